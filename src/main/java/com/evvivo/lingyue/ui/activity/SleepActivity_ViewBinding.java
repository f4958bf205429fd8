/*
 * Binds SleepActivity's toolbar, sleep ring view and the deep, light and wake time text views from
 * the inflated layout; nothing here listens for taps. unbind nulls those five fields and then
 * target, so a second call throws IllegalStateException.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.SleepRoundView;

public class SleepActivity_ViewBinding<T extends SleepActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SleepActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field. A layout missing any of the five views therefore fails at binding time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSleepRoundView = Utils.findRequiredViewAsType(source, R.id.SleepRoundView, "field 'mSleepRoundView'", SleepRoundView.class);
    target.tv_deep_time = Utils.findRequiredViewAsType(source, R.id.tv_deep_time, "field 'tv_deep_time'", TextView.class);
    target.tv_light_time = Utils.findRequiredViewAsType(source, R.id.tv_light_time, "field 'tv_light_time'", TextView.class);
    target.tv_wake_time = Utils.findRequiredViewAsType(source, R.id.tv_wake_time, "field 'tv_wake_time'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mSleepRoundView = null;
    target.tv_deep_time = null;
    target.tv_light_time = null;
    target.tv_wake_time = null;

    this.target = null;
  }
}
