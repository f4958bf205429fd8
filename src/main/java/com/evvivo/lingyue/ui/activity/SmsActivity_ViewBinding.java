/*
 * Binds SmsActivity's top bar, switch, row and image into its fields and forwards the row's taps
 * to onClick through a debouncing listener. unbind nulls all four fields, removes the row's
 * listener and clears target, so a repeated call throws.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.CommonTopBar;

/**
 * Only the row rl is clickable. smsSwitch gets no listener and is flipped from SmsActivity.onClick.
 */
public class SmsActivity_ViewBinding<T extends SmsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the row's listener.
   */
  private View rlView;

  @UiThread
  public SmsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'smsSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl, "field 'rl' and method 'onClick'");
    target.rl = Utils.castView(view, R.id.rl, "field 'rl'", RelativeLayout.class);
    rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_sms = Utils.findRequiredViewAsType(source, R.id.img_sms, "field 'img_sms'", AppCompatImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this fires on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.smsSwitch = null;
    target.rl = null;
    target.img_sms = null;

    rlView.setOnClickListener(null);
    rlView = null;

    this.target = null;
  }
}
