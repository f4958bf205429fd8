/*
 * Lets the first signed-in user pick a sex from two icons, then moves on to HeightActivity.
 * Tapping an icon tints it (blue for man, magenta for woman), tints the other black, and saves the
 * choice to the database at once. The top bar's "next" option only opens HeightActivity and
 * finishes this screen, so it saves nothing itself. mCommonTopBar must already be bound when
 * initTitleBar runs.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;

public class SexActivity extends BaseActivity {
    @BindView(R.id.man)
    AppCompatImageView man;
    @BindView(R.id.woman)
    AppCompatImageView woman;
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_sex);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_person_sex);
        // If no icon was tapped, "next" leaves the stored sex unchanged.
        mCommonTopBar.setUpTextOption(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HeightActivity.class));
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.man, R.id.woman})
    public void onClick(View v) {
        // Both icons are reloaded and retinted on every tap, so each tap sets both images whatever
        // was shown before.
        Drawable manIcon = getResources().getDrawable(R.drawable.man);
        Drawable womanIcon = getResources().getDrawable(R.drawable.woman);
        switch (v.getId()) {
            case R.id.man:
                man.setImageDrawable(tintDrawable(manIcon, ColorStateList.valueOf(Color.BLUE)));
                woman.setImageDrawable(tintDrawable(womanIcon, ColorStateList.valueOf(Color.BLACK)));
                // Stored as "0" for man and "1" for woman. get(0) needs at least one signed-in user.
                DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),"sex","0");
                break;
            case R.id.woman:
                man.setImageDrawable(tintDrawable(manIcon, ColorStateList.valueOf(Color.BLACK)));
                woman.setImageDrawable(tintDrawable(womanIcon, ColorStateList.valueOf(Color.MAGENTA)));
                DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),"sex","1");
                break;
            default:
                break;
        }
    }

    /**
     * DrawableCompat.wrap lets the tint list apply on older platform versions as well. The
     * returned wrapper, not the original drawable, is what carries the tint, so callers must set
     * the wrapper on the view.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
