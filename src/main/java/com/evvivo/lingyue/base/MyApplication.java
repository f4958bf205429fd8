/*
 * Application start-up: it configures the share platforms, loosens the VM policy, and starts the
 * Bracelet BLE layer. It then creates the AppHelper singleton, installs an OkHttp client with
 * logging and 10-second timeouts, and registers the crash handler.
 */
package com.evvivo.lingyue.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.evvivo.lingyue.helper.AppHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vise.baseble.Bracelet;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    {

        // Instance initializer, so these share keys are set while the object is built, before
        // onCreate.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setTwitter("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Bracelet.create();
        Bracelet.init(this);
        // Builds AppHelper only when none exists yet.
        if (AppHelper.instance == null) {
            AppHelper.instance = new AppHelper(this);
        }
        // 初始化网络请求框架
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("okhttp"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // The crash handler is installed last, so failures earlier in onCreate happen before it is
        // registered.
        CrashHandler.getInstance().init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


}
