package com.valvatec.http.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the camera's old command protocol over HTTP: a command with a number is
 * {@code GET http://host:port/<command>?value=<n>}, a command with a body is
 * {@code POST http://host:port/<command>} with the body as JSON. Commands go out one at a time in
 * the order they were given; each reply text ({@code OK&key=value&...}) is handed to the
 * {@link HandleServerResultI} on the main thread. When the camera cannot be reached, or answers
 * with an HTTP error, the handler gets {@code FAIL&<command>=-1}.
 */
public class GuideHttpClient {
    private static final String TAG = "GuideHttpClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String mHost;
    private final int mPort;
    private final HandleServerResultI mResultHandler;
    private final OkHttpClient mClient;
    private final ExecutorService mSender;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public GuideHttpClient(String host, int port, HandleServerResultI resultHandler) {
        mHost = host;
        mPort = port;
        mResultHandler = resultHandler;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mSender = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "GuideHttpClient");
            t.setDaemon(true);
            return t;
        });
    }

    /** Sends a command with one number. */
    public void httpGet(final String command, final int value) {
        HttpUrl url = baseUrl(command).newBuilder()
                .addQueryParameter("value", String.valueOf(value))
                .build();
        send(command, new Request.Builder().url(url).get().build());
    }

    /** Sends a command whose argument is an object, as JSON. */
    public void httpPost(final String command, final Object body) {
        String json = body == null ? "{}" : mGson.toJson(body);
        send(command, new Request.Builder().url(baseUrl(command))
                .post(RequestBody.create(JSON, json)).build());
    }

    private HttpUrl baseUrl(String command) {
        return new HttpUrl.Builder().scheme("http").host(mHost).port(mPort)
                .addPathSegment(command).build();
    }

    private void send(final String command, final Request request) {
        mSender.execute(() -> {
            String reply;
            try (Response response = mClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    reply = body.string().trim();
                } else {
                    Log.w(TAG, command + ": HTTP " + response.code());
                    reply = "FAIL&" + command + "=-1";
                }
            } catch (IOException e) {
                Log.w(TAG, command + ": " + e);
                reply = "FAIL&" + command + "=-1";
            }
            final String result = reply;
            if (mResultHandler != null) {
                mMainHandler.post(() -> mResultHandler.toNetWork(result));
            }
        });
    }
}
