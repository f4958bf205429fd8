/*
 * Signs the user in and sends them on to the next screen. Email login and registration post the
 * form through HttpApi; on success, as after a social authorization or a skip, signIn stores the
 * user locally, makes it the signed-in one and reloads the cache before the next activity starts
 * and this one finishes. Failures only show a toast. HttpApi tags requests with this activity and
 * answers on the main thread, so the callbacks can show toasts and start activities directly.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.api.ResultCallback;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.ui.widget.TwitterLoginBtn;
import com.umeng.socialize.UMShareAPI;
import com.vise.baseble.utils.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in screen: e-mail login, registration (then the profile steps), password reset, the social
 * sign-in buttons and a local user without an account.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Filled by the view binding; readForm reads this field and the password field.
     */
    @BindView(R.id.email)
    AutoCompleteTextView mEmailView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.btn_twitter)
    TwitterLoginBtn mBtnTwitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The binding gives the Twitter button no listener.
        mBtnTwitter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go:
            case R.id.tv_register:
                // Both buttons share one path; register decides the endpoint and whether the
                // profile steps follow.
                final boolean register = v.getId() == R.id.tv_register;
                // Login and registration need email and password; a null result means a field was
                // marked empty and nothing is sent.
                final Map<String, String> params = readForm(true);
                if (params == null) {
                    return;
                }
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onSucc(String uid) {
                        // The email stands in as the name too, so a new account's name is its
                        // email.
                        signIn(uid, params.get("email"), params.get("email"));
                        // A new account goes through sex, height and weight before the main screen.
                        startActivity(new Intent(mContext, register ? SexActivity.class : MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                };
                if (register) {
                    HttpApi.register(this, params, callback);
                } else {
                    HttpApi.login(this, params, callback);
                }
                break;
            case R.id.tv_forget:
                // A reset needs only the email, so the password field is neither checked nor sent.
                Map<String, String> resetParams = readForm(false);
                if (resetParams != null) {
                    HttpApi.resetPassword(this, resetParams, new ResultCallback<String>() {
                        @Override
                        public void onSucc(String message) {
                            toast(message);
                        }

                        @Override
                        public void onFail(String message) {
                            toast(message);
                        }
                    });
                }
                break;
            case R.id.wechat:
                // The string names the platform for UMShareAPI.
                authorize("WEIXIN");
                break;
            case R.id.qq:
                authorize("QQ");
                break;
            case R.id.weibo:
                authorize("SINA");
                break;
            case R.id.facebook:
                authorize("FACEBOOK");
                break;
            case R.id.other:
                authorize("MORE");
                break;
            case R.id.btn_twitter:
                authorize("TWITTER");
                break;
            case R.id.skip:
                // A local user has no account on the backend.
                signIn("local" + System.currentTimeMillis(), getString(R.string.login_local_user), "");
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns email (and password) as request parameters, or null after marking an empty field.
     */
    private Map<String, String> readForm(boolean withPassword) {
        // Only the email is trimmed; spaces in the password are sent as typed.
        String email = mEmailView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // The email is checked first, so when both are empty only it gets the error and focus.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.login_field_required));
            mEmailView.requestFocus();
            return null;
        }
        if (withPassword && TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.login_field_required));
            mPasswordView.requestFocus();
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        if (withPassword) {
            params.put("password", password);
        }
        return params;
    }

    private void authorize(String platform) {
        UMShareAPI.get(this).authorize(this, platform, new UMShareAPI.AuthListener() {
            @Override
            public void onComplete(String platform, String uid) {
                // A social user is named after its platform, such as "QQ", and has no email.
                signIn(uid, platform, "");
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onError(String platform, String message) {
                toast(message);
            }
        });
    }

    /**
     * Stores the user if new and makes it the signed-in one.
     */
    private void signIn(String uid, String name, String email) {
        // The row is written before the uid preference and the reload, so init finds both and puts
        // this user in signedInUsers; an already-known uid keeps its stored profile.
        DbManager.instance.addUser(uid, name, email);
        PrefsUtil.put("uid", uid);
        DbManager.init();
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
