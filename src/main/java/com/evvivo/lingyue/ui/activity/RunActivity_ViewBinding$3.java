package com.evvivo.lingyue.ui.activity;

import android.view.View;

/**
 * Forwards long presses on tv_run without debouncing; the returned boolean decides whether the
 * press is consumed.
 */
class RunActivity_ViewBinding$3 implements View.OnLongClickListener {
  final RunActivity_ViewBinding this$0;

  final RunActivity val$target;

  RunActivity_ViewBinding$3(RunActivity_ViewBinding this$0, RunActivity val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override
  public boolean onLongClick(View p0) {
    return val$target.onLongClick(p0);
  }
}
