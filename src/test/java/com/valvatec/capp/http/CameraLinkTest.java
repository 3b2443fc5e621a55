package com.valvatec.capp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.bean.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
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

    private static String post(String path) throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        HttpManager.getInstance().sendJsonData(path, null, new HttpCallBack() {
            @Override
            public void onFailure(Call call, Exception e) {
                reply.set("failure: " + e);
            }

            @Override
            public void onResponse(String result) {
                reply.set(result);
            }
        });
        TestSupport.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void deviceInfoNamesTheDevice() throws Exception {
        startCamera("K640");
        String reply = post(HttpApiUrl.GET_DEVICE_INFO);
        String message = new JSONObject(reply).getJSONObject("message").toString();
        DeviceInfo info = GsonUtils.fromJson(message, DeviceInfo.class);
        assertEquals("K640", info.getDevice_name());
    }

    @Test
    public void paletteAndLockReachTheCamera() throws Exception {
        startCamera("K640");
        ClientManager client = ClientManager.getInstance();
        client.setDeviceType("K640");
        client.sendPalletOrder(3);
        client.sendLock(true, 50.56f, -12.34f);
        TestSupport.waitFor(() -> "1".equals(camera.getSetting("lock_flag")));
        assertEquals("3", camera.getSetting("palette_id"));
        assertEquals("505", camera.getSetting("high_temp"));
        assertEquals("-123", camera.getSetting("low_temp"));

        client.sendLock(false);
        TestSupport.waitFor(() -> "0".equals(camera.getSetting("lock_flag")));
        assertEquals("0", camera.getSetting("high_temp"));
    }

    @Test
    public void oldProtocolReplyIsParsed() throws Exception {
        startCamera("C400");
        ClientManager client = ClientManager.getInstance();
        AtomicReference<String> type = new AtomicReference<>();
        client.setSendRequestListerner(() -> type.set(client.getDeviceType()));
        client.sendDeviceTypeRequest();
        TestSupport.waitFor(() -> type.get() != null);
        assertEquals("C400", type.get());
    }

    @Test
    public void failedRequestIsReported() throws Exception {
        String reply = post(HttpApiUrl.GET_DEVICE_INFO);
        assertNotNull(reply);
        assertTrue(reply, reply.startsWith("failure"));
    }
}
