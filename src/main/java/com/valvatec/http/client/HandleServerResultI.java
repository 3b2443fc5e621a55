package com.valvatec.http.client;

/**
 * Receiver of the old command protocol's replies.
 */
public interface HandleServerResultI {

    /**
     * @param result the camera's reply, {@code STATE&key=value&...} ("OK" when the command
     *               succeeded), delivered on the main thread
     */
    void toNetWork(String result);
}
