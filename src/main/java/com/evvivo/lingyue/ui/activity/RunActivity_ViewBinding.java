/*
 * Connects RunActivity's views and handlers. The constructor looks up each required view by id,
 * casts it, stores it in the activity's field, and attaches listeners that forward to the
 * activity's onClick or onLongClick. Views that carry listeners are also kept here. unbind then
 * clears the activity's fields, detaches those listeners and nulls the target, so it works only
 * once.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.RoundButton;
import com.evvivo.lingyue.ui.widget.WaveView;

public class RunActivity_ViewBinding<T extends RunActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These views are kept only so that unbind can remove the listeners attached to them.
   */
  private View viewTvHis;

  private View viewTvRun;

  private View viewTvGps;

  private View viewTvLocation;

  @UiThread
  public RunActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted description in its message, when the id is missing
    // or the view is of another type.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWaveView'", WaveView.class);
    view = Utils.findRequiredView(source, R.id.tv_gps, "field 'tvGps' and method 'onClick'");
    target.tvGps = Utils.castView(view, R.id.tv_gps, "field 'tvGps'", TextView.class);
    viewTvGps = view;
    view.setOnClickListener(new GpsClickListener(this, target));
    target.tvDis = Utils.findRequiredViewAsType(source, R.id.tv_dis, "field 'tvDis'", TextView.class);
    // The run button gets both a click listener and a long-click listener, and only the click
    // listener is debounced.
    view = Utils.findRequiredView(source, R.id.tv_run, "field 'tvRun', method 'onClick', and method 'onLongClick'");
    target.tvRun = Utils.castView(view, R.id.tv_run, "field 'tvRun'", RoundButton.class);
    viewTvRun = view;
    view.setOnClickListener(new RunClickListener(this, target));
    view.setOnLongClickListener(new RunLongClickListener(this, target));
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_his, "method 'onClick'");
    viewTvHis = view;
    view.setOnClickListener(new HistoryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'onClick'");
    viewTvLocation = view;
    view.setOnClickListener(new LocationClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of hitting the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.mWaveView = null;
    target.tvGps = null;
    target.tvDis = null;
    target.tvRun = null;
    target.tvTime = null;
    target.tvSpeed = null;

    // Each listener is removed before its view reference is dropped, so later taps no longer reach
    // the activity.
    viewTvHis.setOnClickListener(null);
    viewTvHis = null;
    viewTvRun.setOnClickListener(null);
    viewTvRun.setOnLongClickListener(null);
    viewTvRun = null;
    viewTvGps.setOnClickListener(null);
    viewTvGps = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;

    this.target = null;
  }

  /**
   * ButterKnife's DebouncingOnClickListener ignores clicks until a re-enable it posts to the main
   * thread has run, so a double tap within one frame fires once. All four click listeners call the
   * same RunActivity.onClick, which dispatches on the view id.
   */
  static class GpsClickListener extends DebouncingOnClickListener {
    final RunActivity_ViewBinding binding;

    final RunActivity target;

    GpsClickListener(RunActivity_ViewBinding binding, RunActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static class RunClickListener extends DebouncingOnClickListener {
    final RunActivity_ViewBinding binding;

    final RunActivity target;

    RunClickListener(RunActivity_ViewBinding binding, RunActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  /**
   * Returns the activity's own result, so its true return consumes the long press.
   */
  static class RunLongClickListener implements View.OnLongClickListener {
    final RunActivity_ViewBinding binding;

    final RunActivity target;

    RunLongClickListener(RunActivity_ViewBinding binding, RunActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public boolean onLongClick(View v) {
      return target.onLongClick(v);
    }
  }

  static class HistoryClickListener extends DebouncingOnClickListener {
    final RunActivity_ViewBinding binding;

    final RunActivity target;

    HistoryClickListener(RunActivity_ViewBinding binding, RunActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static class LocationClickListener extends DebouncingOnClickListener {
    final RunActivity_ViewBinding binding;

    final RunActivity target;

    LocationClickListener(RunActivity_ViewBinding binding, RunActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}
