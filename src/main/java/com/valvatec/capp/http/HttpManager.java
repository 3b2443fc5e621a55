package com.valvatec.capp.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the camera's JSON API: every request is a POST of a JSON body to
 * {@link HttpApiUrl#HOST} plus a path. The asynchronous forms hand the reply body to an
 * {@link HttpCallBack} on the main thread; {@link #doPostJsonExcute} returns the call for the
 * caller to run.
 */
public class HttpManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpManager sInstance;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    /**
     * Posts the parameters as a JSON object (all values strings; null sends {@code {}}).
     *
     * @param callBack may be null when the reply does not matter
     */
    public void sendJsonData(String path, Map<String, String> params, HttpCallBack callBack) {
        enqueue(newCall(path, toJson(params)), callBack);
    }

    /**
     * Posts a JSON text as it is.
     *
     * @param callBack may be null when the reply does not matter
     */
    public void sendJsonData2(String path, String json, HttpCallBack callBack) {
        enqueue(newCall(path, json == null ? "{}" : json), callBack);
    }

    /**
     * Builds the POST of the parameters as a JSON object without running it; the caller runs it
     * (execute() on a worker thread, or enqueue()).
     */
    public Call doPostJsonExcute(String path, Map<String, String> params) {
        return newCall(path, toJson(params));
    }

    private String toJson(Map<String, String> params) {
        return params == null ? "{}" : mGson.toJson(params);
    }

    private Call newCall(String path, String json) {
        Request request = new Request.Builder()
                .url(HttpApiUrl.HOST + path)
                .post(RequestBody.create(JSON, json))
                .build();
        return mClient.newCall(request);
    }

    private void enqueue(Call call, final HttpCallBack callBack) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverFailure(callBack, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverFailure(callBack, call, new IOException("HTTP " + response.code()
                                + " for " + call.request().url().encodedPath()));
                        return;
                    }
                    final String result = body == null ? "" : body.string();
                    if (callBack != null) {
                        mMainHandler.post(() -> callBack.onResponse(result));
                    }
                } catch (IOException e) {
                    deliverFailure(callBack, call, e);
                }
            }
        });
    }

    private void deliverFailure(final HttpCallBack callBack, final Call call, final Exception e) {
        if (callBack != null) {
            mMainHandler.post(() -> callBack.onFailure(call, e));
        }
    }
}
