package com.evvivo.lingyue.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on tv_run to RunActivity.onClick; DebouncingOnClickListener suppresses rapid
 * repeated clicks.
 */
class RunActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final RunActivity_ViewBinding this$0;

  final RunActivity val$target;

  RunActivity_ViewBinding$2(RunActivity_ViewBinding this$0, RunActivity val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override
  public void doClick(View p0) {
    val$target.onClick(p0);
  }
}
