/*
 * Connects MainActivity to its layout: the constructor looks up each required view, stores
 * thirteen of them in the activity's fields and gives six clickable views a debouncing listener
 * that forwards to target.onClick. unbind undoes that once, clearing the fields, removing the
 * listeners and dropping the target, so the activity's views no longer point back at it. The
 * source view must already hold every id looked up here.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.BottomNavigationViewEx;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * Binds MainActivity's views and routes the four bottom tabs and the two date arrows to its
 * single onClick, which tells them apart by view id.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * Views given listeners are kept so unbind can remove them.
   */
  private View homeView;

  private View recordView;

  private View settingsView;

  private View myView;

  private View leftView;

  private View rightView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from its description
    // string, when the id is absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bnve = Utils.findRequiredViewAsType(source, R.id.bnve, "field 'bnve'", BottomNavigationViewEx.class);
    target.img_signal = Utils.findRequiredViewAsType(source, R.id.img_signal, "field 'img_signal'", AppCompatImageView.class);
    target.img_home = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'img_home'", AppCompatImageView.class);
    target.img_record = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'img_record'", AppCompatImageView.class);
    target.img_settings = Utils.findRequiredViewAsType(source, R.id.img_settings, "field 'img_settings'", AppCompatImageView.class);
    target.img_my = Utils.findRequiredViewAsType(source, R.id.img_my, "field 'img_my'", AppCompatImageView.class);
    target.img_bt_right = Utils.findRequiredViewAsType(source, R.id.img_bt_right, "field 'img_bt_right'", AppCompatImageView.class);
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SegmentTabLayout.class);
    target.linear_date = Utils.findRequiredViewAsType(source, R.id.linear_date, "field 'linear_date'", LinearLayout.class);
    target.linear_data = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linear_data'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // bt_right is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.bt_right, "field 'bt_right' and method 'onClick'");
    target.bt_right = Utils.castView(view, R.id.bt_right, "field 'bt_right'", AppCompatImageView.class);
    rightView = view;
    // The debouncing listener drops clicks that arrive before a reset it posts to the main thread
    // has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tabs and the back arrow have no target field; the binding keeps them to detach later.
    view = Utils.findRequiredView(source, R.id.linear_home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_record, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_my, "method 'onClick'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bt_left is bound for clicks only; unlike bt_right, no field receives it.
    view = Utils.findRequiredView(source, R.id.bt_left, "method 'onClick'");
    leftView = view;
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
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views after unbinding.
    target.toolbar = null;
    target.bnve = null;
    target.img_signal = null;
    target.img_home = null;
    target.img_record = null;
    target.img_settings = null;
    target.img_my = null;
    target.img_bt_right = null;
    target.stl = null;
    target.linear_date = null;
    target.linear_data = null;
    target.tv_date = null;
    target.bt_right = null;

    // Removing listeners breaks the path from each view back to the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    myView.setOnClickListener(null);
    myView = null;
    leftView.setOnClickListener(null);
    leftView = null;

    // Marks the binding as spent for the check above.
    this.target = null;
  }
}
