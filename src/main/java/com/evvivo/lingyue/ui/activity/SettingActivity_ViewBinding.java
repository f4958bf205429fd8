/*
 * Binds SettingActivity's views from an inflated view tree and sends taps on its six setting rows
 * to the activity's single onClick. The constructor looks up the top bar and each row by id. It
 * stores the top bar and two rows in the activity's fields and gives every row a debouncing click
 * listener. unbind undoes all of this in one pass and then clears target, so it can run only once;
 * a second call throws.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.ItemLinearLayout;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * The View fields are kept only so unbind can detach each row's listener, including rows the
   * activity has no field for.
   */
  private View unitView;

  private View contactView;

  private View updateView;

  private View otaView;

  private View aboutView;

  private View quitView;

  /**
   * ButterKnife's required lookups throw when an id is missing from source or the view is the
   * wrong type, and the message names the field or method. A layout that lacks any of these rows
   * therefore fails here, not at the first tap.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    view = Utils.findRequiredView(source, R.id.item_unit, "field 'itemUnit' and method 'onClick'");
    target.itemUnit = Utils.castView(view, R.id.item_unit, "field 'itemUnit'", ItemLinearLayout.class);
    unitView = view;
    // All six listeners call the same onClick with the tapped view, so the activity must tell the
    // rows apart by view id. The debouncing base class suppresses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_contact, "field 'itemContact' and method 'onClick'");
    target.itemContact = Utils.castView(view, R.id.item_contact, "field 'itemContact'", ItemLinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The update, ota, about and quit rows get no activity field, so this binding's own View
    // fields are the only references to them.
    view = Utils.findRequiredView(source, R.id.item_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ota, "method 'onClick'");
    otaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_quit, "method 'onClick'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared so it stops holding views it can no longer use.
    target.mCommonTopBar = null;
    target.itemUnit = null;
    target.itemContact = null;

    unitView.setOnClickListener(null);
    unitView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    otaView.setOnClickListener(null);
    otaView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    quitView.setOnClickListener(null);
    quitView = null;

    this.target = null;
  }
}
