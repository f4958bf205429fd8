/*
 * Wires PersonInfoActivity's views to its fields and its click handler, and later undoes that
 * wiring. The constructor finds each view by id under source and casts it into the matching field
 * on target. For each clickable view it installs a listener that forwards to target.onClick, and
 * keeps that view in a private field. unbind may run only once after construction: it clears the
 * target's fields, detaches every listener through the kept views, and then drops the target
 * reference.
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
import com.evvivo.lingyue.ui.widget.RunningCircle;

/**
 * Set by the constructor and nulled at the end of unbind; a null here is how a repeated unbind is
 * detected.
 */
public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here as well as on the target because bt_ok has no target field, and
   * unbind needs every one of them to detach its listener.
   */
  private View viewImg;

  private View viewItemName;

  private View viewItemSex;

  private View viewItemBirth;

  private View viewItemHeight;

  private View viewItemWeight;

  private View viewItemUnit;

  private View viewBtOk;

  @UiThread
  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    // castView throws when the found view is not a RunningCircle, so the layout element and the
    // field type must agree.
    target.img = Utils.castView(view, R.id.img, "field 'img'", RunningCircle.class);
    viewImg = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding. Every clickable
    // view calls the same target.onClick, so only the view's id tells them apart there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_name, "field 'itemName' and method 'onClick'");
    target.itemName = Utils.castView(view, R.id.item_name, "field 'itemName'", ItemLinearLayout.class);
    viewItemName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sex, "field 'itemSex' and method 'onClick'");
    target.itemSex = Utils.castView(view, R.id.item_sex, "field 'itemSex'", ItemLinearLayout.class);
    viewItemSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_birth, "field 'itemBirth' and method 'onClick'");
    target.itemBirth = Utils.castView(view, R.id.item_birth, "field 'itemBirth'", ItemLinearLayout.class);
    viewItemBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_height, "field 'itemHeight' and method 'onClick'");
    target.itemHeight = Utils.castView(view, R.id.item_height, "field 'itemHeight'", ItemLinearLayout.class);
    viewItemHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_weight, "field 'itemWeight' and method 'onClick'");
    target.itemWeight = Utils.castView(view, R.id.item_weight, "field 'itemWeight'", ItemLinearLayout.class);
    viewItemWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_unit, "field 'item_unit' and method 'onClick'");
    target.item_unit = Utils.castView(view, R.id.item_unit, "field 'item_unit'", ItemLinearLayout.class);
    viewItemUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top bar is bound as a field only, with no click handler, so no private view reference is
    // kept for it.
    target.mCommonTopBar = Utils.findRequiredViewAsType(source, R.id.common_top_bar, "field 'mCommonTopBar'", CommonTopBar.class);
    // bt_ok binds a click method but no field, so viewBtOk is the only reference that unbind can
    // use to remove its listener.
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
    // The first unbind nulls target, so a second call fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.itemName = null;
    target.itemSex = null;
    target.itemBirth = null;
    target.itemHeight = null;
    target.itemWeight = null;
    target.item_unit = null;
    target.mCommonTopBar = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity.
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewItemName.setOnClickListener(null);
    viewItemName = null;
    viewItemSex.setOnClickListener(null);
    viewItemSex = null;
    viewItemBirth.setOnClickListener(null);
    viewItemBirth = null;
    viewItemHeight.setOnClickListener(null);
    viewItemHeight = null;
    viewItemWeight.setOnClickListener(null);
    viewItemWeight = null;
    viewItemUnit.setOnClickListener(null);
    viewItemUnit = null;
    viewBtOk.setOnClickListener(null);
    viewBtOk = null;

    this.target = null;
  }
}
