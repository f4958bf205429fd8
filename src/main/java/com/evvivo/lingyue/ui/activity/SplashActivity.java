/*
 * Shows a splash image that fades in and grows, then requests a fixed set of runtime permissions
 * and routes to the main or login screen. onCreate sets up the database and starts the animation.
 * The animation's end listener makes the permission request, and the system's answer arrives in
 * onRequestPermissionsResult, which hands it to PermissionHelper.handleResult. A denial opens the
 * settings page and sets toSettings; onRestart then replays the same animatorSet, which asks
 * again. onDestroy detaches the listener before cancelling, so an unfinished animation cannot lead
 * to a request or a new screen.
 */
package com.evvivo.lingyue.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.util.PermissionHelper;
import com.vise.baseble.utils.PrefsUtil;

public class SplashActivity extends BaseActivity {
    /**
     * 申请的权限
     */
    public static final int APPLY_PERMISSION = 1;

    @BindView(R.id.img)
    ImageView img;

    /**
     * Kept in a field so onRestart can replay it and onDestroy can cancel it.
     */
    AnimatorSet animatorSet;

    private static final long ALPHA_DURATION=1500;

    /** Set when a denial opened the app's settings page. */
    private boolean toSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The database is set up here, before the animation's end can lead to redirectTo.
        DbManager.init();
        beginAlpha();
    }

    /*进入动画*/
    private void beginAlpha() {
        // Over 1500 ms the image goes from 0.3 to full opacity and from 1x to 1.13x on both axes,
        // speeding up toward the end.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",1,1.13f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",1,1.13f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(img, alpha,scaleX,scaleY);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(ALPHA_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The same array is requested on every animation end, including each replay after
                // onRestart.
                String[] permissions = new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE"
                        ,"android.permission.ACCESS_COARSE_LOCATION"
                        ,"android.permission.CAMERA"
                        ,"android.permission.WRITE_EXTERNAL_STORAGE"
                        ,"android.permission.READ_PHONE_STATE"
                        ,"android.permission.RECEIVE_SMS"
                        ,"android.permission.READ_CONTACTS"
                        ,"android.permission.SEND_SMS"
                        ,"android.permission.CALL_PHONE"
                        ,"android.permission.GET_ACCOUNTS"
                        ,"android.permission.ACCESS_FINE_LOCATION"
                };
                PermissionHelper.request(SplashActivity.this, permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        redirectTo();
                    }
                    @Override
                    public void onPermissionDenied() {
                        // On denial redirectTo() is not called; PermissionHelper.openSettings runs
                        // instead, and onRestart asks again when the user comes back.
                        toSettings = true;
                        PermissionHelper.openSettings(SplashActivity.this);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This is the only path shown by which the system's grant results reach PermissionHelper.
        PermissionHelper.handleResult(requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 动画结束后进行跳转
     */
    final void redirectTo() {
        // MainActivity opens only when users exist and PrefsUtil.get("uid", null) is non-null. Every other
        // case opens LoginActivity.
        if (UserDataCache.users.size() > 0) {
            if (PrefsUtil.get("uid",null)!=null)
            startActivity(new Intent(mContext, MainActivity.class));
            else
                startActivity(new Intent(mContext, LoginActivity.class));

        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        // finish removes the splash screen from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }


    /**
     * Back from the settings page that a denial opened: the animation plays again, and its end
     * asks for the permissions again and routes once they are granted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the replay, so a later restart for any other reason does not
        // replay the animation.
        if (toSettings) {
            toSettings = false;
            animatorSet.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without its listener, the cancel below cannot end the animation into a permission
        // request and a new screen.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
    }
}
