/*
 * Binds PersonalGoalsActivity's top bar and its two goal labels to fields, and routes taps on the
 * step row, the sleep row and the OK button to its onClick through debouncing listeners. The three
 * tapped views have no target fields, so they are kept privately for unbind. unbind may run once:
 * it nulls the fields, removes the listeners and releases the target.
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

public class PersonalGoalsActivity_ViewBinding<T extends PersonalGoalsActivity> implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  protected T target;

  private View viewLinearStep;

  private View viewLinearSleep;

  private View viewBtOk;

  @UiThread
  public PersonalGoalsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must contain all three elements.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    target.tv_step_goals = Utils.findRequiredViewAsType(source, R.id.tv_step_goals, "field 'tv_step_goals'", TextView.class);
    target.tv_sleep_goals = Utils.findRequiredViewAsType(source, R.id.tv_sleep_goals, "field 'tv_sleep_goals'", TextView.class);
    // This binding is for the click method only: the view is stored here solely so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.linear_step, "method 'onClick'");
    viewLinearStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sleep, "method 'onClick'");
    viewLinearSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.tv_step_goals = null;
    target.tv_sleep_goals = null;

    // Removing the listeners drops their captured reference to the activity.
    viewLinearStep.setOnClickListener(null);
    viewLinearStep = null;
    viewLinearSleep.setOnClickListener(null);
    viewLinearSleep = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
