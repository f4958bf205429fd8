/*
 * Binds SexActivity's top bar and both icons into its fields and sends taps on either icon to the
 * activity's onClick. The constructor also keeps its own references to the two clickable views.
 * unbind nulls the activity's fields, detaches both listeners and clears target, so a repeated
 * call throws IllegalStateException.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.CommonTopBar;

public class SexActivity_ViewBinding<T extends SexActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener; womanView serves the same purpose.
   */
  private View manView;

  private View womanView;

  @UiThread
  public SexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    view = Utils.findRequiredView(source, R.id.man, "field 'man' and method 'onClick'");
    target.man = Utils.castView(view, R.id.man, "field 'man'", AppCompatImageView.class);
    manView = view;
    // Both icons share one onClick, which switches on the view id to choose man or woman.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman, "field 'woman' and method 'onClick'");
    target.woman = Utils.castView(view, R.id.woman, "field 'woman'", AppCompatImageView.class);
    womanView = view;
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
    // target is nulled at the end of unbind, so reaching this with null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonTopBar = null;
    target.man = null;
    target.woman = null;

    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;

    this.target = null;
  }
}
