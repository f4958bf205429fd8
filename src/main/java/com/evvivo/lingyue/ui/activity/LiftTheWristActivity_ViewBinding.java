/*
 * Binds LiftTheWristActivity's four views and sends clicks on the rl row to its onClick through a
 * debouncing listener. Unbind nulls the fields and detaches that listener. The rl view is looked
 * up once and serves as both the field and the click source, so the error text names both.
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

public class LiftTheWristActivity_ViewBinding<T extends LiftTheWristActivity> implements Unbinder {
  protected T target;

  private View rlView;

  @UiThread
  public LiftTheWristActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.liftSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'liftSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl, "field 'rl' and method 'onClick'");
    target.rl = Utils.castView(view, R.id.rl, "field 'rl'", RelativeLayout.class);
    // Kept here so unbind can still reach the row and remove its listener after target.rl is
    // nulled.
    rlView = view;
    // The debouncing listener drops taps that come in quick succession, so a burst of taps does
    // not send several commands to the bracelet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_lift = Utils.findRequiredViewAsType(source, R.id.img_lift, "field 'img_lift'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.liftSwitch = null;
    target.rl = null;
    target.img_lift = null;

    // The listener is removed before the reference is dropped; once this field is null, the row
    // could no longer be reached to detach it.
    rlView.setOnClickListener(null);
    rlView = null;

    this.target = null;
  }
}
