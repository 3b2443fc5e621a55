package com.valvatec.capp.http;

import okhttp3.Call;

/**
 * Result of one {@link HttpManager} request to the camera's JSON API, delivered on the main
 * thread: either the reply body or the failure.
 */
public interface HttpCallBack {

    /**
     * The request could not be made or the camera answered with an HTTP error.
     *
     * @param call the failed call
     * @param e    what went wrong
     */
    void onFailure(Call call, Exception e);

    /**
     * @param result the reply body as text (normally {@code {"retcode":"0","message":...}})
     */
    void onResponse(String result);
}
