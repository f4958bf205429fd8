package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.RoundButton;
import com.evvivo.lingyue.ui.widget.WaveView;

/**
 * Binds RunActivity's views and handlers. unbind reverses this and may run only once.
 */
public class RunActivity_ViewBinding<T extends RunActivity> implements Unbinder {
  protected T target;

  /**
   * These view references are kept only so unbind can detach their listeners.
   */
  private View view2131427604;

  private View view2131427603;

  private View view2131427596;

  private View view2131427597;

  @UiThread
  public RunActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWaveView'", WaveView.class);
    view = Utils.findRequiredView(source, R.id.tv_gps, "field 'tvGps' and method 'onClick'");
    target.tvGps = Utils.castView(view, R.id.tv_gps, "field 'tvGps'", TextView.class);
    view2131427596 = view;
    view.setOnClickListener(new RunActivity_ViewBinding$1(this, target));
    target.tvDis = Utils.findRequiredViewAsType(source, R.id.tv_dis, "field 'tvDis'", TextView.class);
    // tv_run gets both listeners, so it reaches onClick and onLongClick.
    view = Utils.findRequiredView(source, R.id.tv_run, "field 'tvRun', method 'onClick', and method 'onLongClick'");
    target.tvRun = Utils.castView(view, R.id.tv_run, "field 'tvRun'", RoundButton.class);
    view2131427603 = view;
    view.setOnClickListener(new RunActivity_ViewBinding$2(this, target));
    view.setOnLongClickListener(new RunActivity_ViewBinding$3(this, target));
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_his, "method 'onClick'");
    view2131427604 = view;
    view.setOnClickListener(new RunActivity_ViewBinding$4(this, target));
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'onClick'");
    view2131427597 = view;
    view.setOnClickListener(new RunActivity_ViewBinding$5(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.mWaveView = null;
    target.tvGps = null;
    target.tvDis = null;
    target.tvRun = null;
    target.tvTime = null;
    target.tvSpeed = null;

    // Listeners are detached before the references drop, so the views stop calling into the
    // activity.
    view2131427604.setOnClickListener(null);
    view2131427604 = null;
    view2131427603.setOnClickListener(null);
    view2131427603.setOnLongClickListener(null);
    view2131427603 = null;
    view2131427596.setOnClickListener(null);
    view2131427596 = null;
    view2131427597.setOnClickListener(null);
    view2131427597 = null;

    this.target = null;
  }
}
