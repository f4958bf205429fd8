/*
 * Binds LoginActivity's email, password and Twitter button fields, and routes clicks from nine
 * views to the activity's single onClick. Those views are go, forget, register, wechat, qq, other,
 * weibo, facebook and skip, and each gets its own debouncing listener. Because all nine share
 * onClick, the activity must tell them apart by the view it receives. The clickable views are
 * never assigned to the activity; this binding keeps them in its own fields only so unbind can
 * detach their listeners.
 */
package com.evvivo.lingyue.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.widget.TwitterLoginBtn;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these nine fields holds a click source, so unbind can clear that view's listener
   * later.
   */
  private View btGoView;

  private View tvForgetView;

  private View tvRegisterView;

  private View wechatView;

  private View qqView;

  private View otherView;

  private View weiboView;

  private View facebookView;

  private View skipView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A temporary reused for each click view in turn; its value is saved into the matching field
    // before the next lookup overwrites it.
    View view;
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", AutoCompleteTextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
    target.mBtnTwitter = Utils.findRequiredViewAsType(source, R.id.btn_twitter, "field 'mBtnTwitter'", TwitterLoginBtn.class);
    // The description says only "method 'onClick'" because no field is bound to this view; the
    // text appears in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.bt_go, "method 'onClick'");
    btGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "method 'onClick'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The skip view is wired the same way as the others, so the shared onClick handles it as well.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
    skipView = view;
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
    // Calling unbind a second time throws, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailView = null;
    target.mPasswordView = null;
    target.mBtnTwitter = null;

    // Each listener is cleared before its reference is dropped. Reversing the order would leave
    // the view holding a listener that still points at the activity.
    btGoView.setOnClickListener(null);
    btGoView = null;

    tvForgetView.setOnClickListener(null);
    tvForgetView = null;

    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;

    wechatView.setOnClickListener(null);
    wechatView = null;

    qqView.setOnClickListener(null);
    qqView = null;

    otherView.setOnClickListener(null);
    otherView = null;

    weiboView.setOnClickListener(null);
    weiboView = null;

    facebookView.setOnClickListener(null);
    facebookView = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
