/*
 * Binds SearchBraceletActivity. The constructor looks up the required title bar and search button
 * and attaches a debounced click listener that calls the activity's onClick. The button is kept so
 * that unbind can detach that listener. unbind clears the activity's field, removes the listener
 * and nulls the target, so a second call throws IllegalStateException.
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

public class SearchBraceletActivity_ViewBinding<T extends SearchBraceletActivity> implements Unbinder {
  protected T target;

  private View viewIbSearchBracelet;

  @UiThread
  public SearchBraceletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    // The description names only the method because the search button has no field in the
    // activity. A missing id throws with this text.
    view = Utils.findRequiredView(source, R.id.ib_search_bracelet, "method 'onClick'");
    viewIbSearchBracelet = view;
    view.setOnClickListener(new SearchClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;

    // Removing the listener stops later taps from reaching the activity once it is unbound.
    viewIbSearchBracelet.setOnClickListener(null);
    viewIbSearchBracelet = null;

    this.target = null;
  }

  static class SearchClickListener extends DebouncingOnClickListener {
    final SearchBraceletActivity_ViewBinding binding;

    final SearchBraceletActivity target;

    SearchClickListener(SearchBraceletActivity_ViewBinding binding,
        SearchBraceletActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}
