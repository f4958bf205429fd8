package com.evvivo.lingyue.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on ib_search_bracelet to SearchBraceletActivity.onClick;
 * DebouncingOnClickListener collapses rapid repeated taps into one.
 */
class SearchBraceletActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final SearchBraceletActivity_ViewBinding this$0;

  final SearchBraceletActivity val$target;

  SearchBraceletActivity_ViewBinding$1(SearchBraceletActivity_ViewBinding this$0,
      SearchBraceletActivity val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override
  public void doClick(View p0) {
    val$target.onClick(p0);
  }
}
