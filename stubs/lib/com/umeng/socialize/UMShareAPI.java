/*
 * Stand-in for the sign-in/share service: no platform app is reachable here, so it signs nobody
 * in; every authorization ends in AuthListener.onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    /** Sign-in result of a platform ("WEIXIN", "QQ", "SINA", "FACEBOOK", "TWITTER", ...). */
    public interface AuthListener {
        void onComplete(String platform, String uid);

        void onError(String platform, String message);
    }

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Asks platform to sign the user in; no platform is available, so it reports an error. */
    public void authorize(Activity activity, String platform, AuthListener listener) {
        listener.onError(platform, platform + " sign-in is not available");
    }

    /** Results of a platform's sign-in screen; none is ever started, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
