/*
 * Starts a camera that reports the device name C400 and checks that ClientManager's device-type
 * request turns the reply into that name. The result is delivered through the send-request
 * listener, so the test stores getDeviceType() there and waits for it. After each test, tearDown
 * stops the camera and calls ClientManager.destory().
 */
package com.valvatec.capp.http;

import static org.junit.Assert.assertEquals;

import com.valvatec.capp.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.camera.CameraStandIn;


/** The app's camera link against the camera stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {

    private CameraStandIn camera;

    private void startCamera(String deviceName) throws Exception {
        camera = TestSupport.startCamera(deviceName, null);
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
        ClientManager.destory();
    }

    @Test
    public void oldProtocolReplyIsParsed() throws Exception {
        startCamera("C400");
        ClientManager client = ClientManager.getInstance();
        AtomicReference<String> type = new AtomicReference<>();
        client.setSendRequestListerner(() -> type.set(client.getDeviceType()));
        client.sendDeviceTypeRequest();
        // The result of waitFor is not asserted: on a timeout, type stays null and the
        // assertEquals below fails instead.
        TestSupport.waitFor(() -> type.get() != null);
        assertEquals("C400", type.get());
    }
}
