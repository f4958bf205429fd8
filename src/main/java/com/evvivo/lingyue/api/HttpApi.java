/*
 * Sends the app's backend requests on OkHttpUtils' shared client and delivers each outcome to a
 * ResultCallback. The JSON calls all go through post, which turns a params map into a form body,
 * enqueues the call, checks the answer's code and hands a code-0 answer to a Parser chosen by the
 * public method. downloadFirmware skips that envelope, fetches raw bytes and judges by the HTTP
 * status alone. Every outcome, from network error to parsed result, ends in succeed or fail, which
 * move it onto the main thread. baseUrl is shared by all calls and filled on the first one.
 */
package com.evvivo.lingyue.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.model.VersionResp;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend calls. Requests are form posts to baseUrl + path; answers are JSON
 * {"code": 0 for success, "msg": text, "data": object}. Each request is tagged with its Context,
 * so OkHttpUtils.getInstance().cancelTag(context) cancels it.
 */
public final class HttpApi {
    /** The backend's address; null until the first call reads R.string.api_base_url. */
    public static String baseUrl;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private HttpApi() {
    }

    /** Reads the newest published version. */
    public static void checkVersion(Context context, Map<String, ?> params, final ResultCallback<VersionResp> callback) {
        post(context, "checkVersion", params, new Parser<VersionResp>() {
            @Override
            public VersionResp parse(JSONObject answer) throws JSONException {
                // getJSONObject throws when data is absent, which post reports through onFail,
                // whereas a missing field inside data only becomes "".
                JSONObject data = answer.getJSONObject("data");
                return new VersionResp(data.optString("versionName"), data.optString("versionInfo"),
                        data.optString("versionUrl"));
            }
        }, callback);
    }

    /** Signs in with email and password; gives the account's uid. */
    public static void login(Context context, Map<String, ?> params, ResultCallback<String> callback) {
        // Login and register share the UID parser, so both deliver data.uid as the result.
        post(context, "login", params, UID, callback);
    }

    /** Creates an account from email and password; gives its uid. */
    public static void register(Context context, Map<String, ?> params, ResultCallback<String> callback) {
        post(context, "register", params, UID, callback);
    }

    /** Asks for a password reset of the email; gives the backend's message. */
    public static void resetPassword(Context context, Map<String, ?> params, ResultCallback<String> callback) {
        // MESSAGE takes the top-level msg of a code-0 answer, the same field a failing answer
        // reports.
        post(context, "resetPassword", params, MESSAGE, callback);
    }

    /** Downloads the bracelet firmware file. */
    public static void downloadFirmware(Context context, final ResultCallback<byte[]> callback) {
        // No method is set, so OkHttp sends a GET; the call bypasses post and its code check.
        Request request = new Request.Builder().url(url(context, "firmware")).tag(context).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers status 200 to 299; a 404, for example, fails with the
                // response body text as the message.
                if (response.isSuccessful()) {
                    succeed(callback, response.body().bytes());
                } else {
                    fail(callback, response.body().string());
                }
            }
        });
    }

    /** Reads the result out of a successful answer. */
    private interface Parser<T> {
        T parse(JSONObject answer) throws JSONException;
    }

    private static final Parser<String> UID = new Parser<String>() {
        @Override
        public String parse(JSONObject answer) throws JSONException {
            return answer.getJSONObject("data").getString("uid");
        }
    };

    private static final Parser<String> MESSAGE = new Parser<String>() {
        @Override
        public String parse(JSONObject answer) throws JSONException {
            return answer.getString("msg");
        }
    };

    /**
     * The base address is read from resources once and then reused; the path is appended with no
     * separator, so the resource value must end where the path begins.
     */
    private static String url(Context context, String path) {
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.api_base_url);
        }
        return baseUrl + path;
    }

    /** Posts params; an answer with a code other than 0 fails with its message. */
    private static <T> void post(Context context, String path, Map<String, ?> params,
                                 final Parser<T> parser, final ResultCallback<T> callback) {
        // Each value becomes its String.valueOf text, so 5 is sent as "5" and a null value as
        // "null".
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        Request request = new Request.Builder().url(url(context, path)).post(body.build()).tag(context).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status is not checked here; a body that is not JSON throws
                    // JSONException and ends in onFail with that exception's message.
                    JSONObject json = new JSONObject(response.body().string());
                    // A missing code defaults to -1 and so counts as failure: {"msg":"x"} fails
                    // with "x".
                    if (json.optInt("code", -1) != 0) {
                        fail(callback, json.optString("msg"));
                    } else {
                        // A parser that finds a field missing throws JSONException, which is
                        // caught just below.
                        succeed(callback, parser.parse(json));
                    }
                } catch (JSONException e) {
                    fail(callback, e.getMessage());
                }
            }
        });
    }

    /**
     * OkHttp runs its callbacks on a background thread; posting through a main-looper Handler is
     * what makes ResultCallback run on the main thread.
     */
    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSucc(result);
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
