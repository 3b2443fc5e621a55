/*
 * Bridges the app and a thermal camera's command server by sending settings such as palette,
 * temperature lock, high/low limits, isotherm, focus and emissivity. When
 * DeviceUtils.isHttpNewer() holds, many of these go as JSON through HttpManager; otherwise they go
 * through GuideHttpClient as named commands that the constructor registers with numbers. Replies
 * from GuideHttpClient come back to toNetWork, which splits them into a map, picks a handler from
 * the number registered for the reply's last key, and updates palette views, device type, voice
 * setting or human parameters. The isSetLock, isSetHighLow and isSetIsotherm flags mark a command
 * in flight, and delayed runnables on a private handler thread clear them. The palette views,
 * adapter and sync listener must be set before replies that use them arrive.
 */
package com.valvatec.capp.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.InfoList;
import com.valvatec.capp.colorpick.SlideEntity;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.http.CommandManager;
import com.valvatec.http.client.GuideHttpClient;
import com.valvatec.http.client.HandleServerResultI;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandleServerResultI so that the GuideHttpClient built in the constructor can deliver
 * every reply to toNetWork.
 */
public class ClientManager implements HandleServerResultI {
    private static final String TAG = "ClientManager";
    private GuideHttpClient mHttpClient;
    /**
     * Gates the verbose logs; sendPalletOrderRGB and sendLowHighTemperatureCall log whatever its
     * value.
     */
    private boolean DEBUG = false;
    private PalletGLAdapter mPalletGLAdapter;

    /**
     * Last palette id, written both when a palette is requested and when a reply reports one.
     */
    private int mPalletIndex;

    private ImageView mPalletView;
    private ColoredTapeView mColoredTapeView;
    /**
     * Single shared instance; getInstance creates it on first use and destory drops it.
     */
    private static ClientManager mManager;
    /**
     * KEY_TYPE and KEY_STATE are keys that parseResult itself adds to the reply map, beside the
     * reply's own key/value pairs.
     */
    private static final String KEY_TYPE = "keyType";
    private static final String KEY_STATE = "keyState";
    /**
     * Used only to end the isotherm confirmation window 3 seconds after sendEqualTempLine.
     */
    private Timer timer;
    /**
     * Last isotherm sent; toNetWork compares the echoed bounds against it while isNeedCheckReceive
     * is true.
     */
    private EqualTempLine equalTempLine;


    /**
     * Each flag is true from the moment its command is sent until a delayed runnable clears it;
     * the public isSet... getters expose them.
     */
    private boolean isSetLock = false;
    private boolean isSetHighLow = false;
    private boolean isSetIsotherm = false;


    //send result execute in this thread : OrderHandlerThread
    private Handler mOrderHandler;
    /**
     * Stays empty until a get_device reply (type 11) arrives or setDeviceType is called.
     */
    private String deviceType = new String();
    private SendRequestListerner sendRequestListerner;

    private int mFocusIndex;
    /**
     * Set from the emissMode value of a get_device reply; it keeps its old value (0 at start) when
     * that value is missing or not numeric.
     */
    private int emissMode = 0;

    //notify modules which listen change event update ui by sync data
    private NotifySyncInterface notifySyncInterfaceListener;
    //Determine whether synchronization is needed
    private volatile boolean isNeedCheckReceive = false;
    private OrderHandlerThread mOrderThread;
    private TimerTask timerTask;

    public interface SendRequestListerner {
        /**
         * descripe get device type success
         */
        void getDeviceTypeSuccess();
    }

    /**
     * The first call runs the private constructor, which registers the commands, creates the
     * client and starts the order thread.
     */
    public static ClientManager getInstance() {
        if (null == mManager) {
            mManager = new ClientManager();
        }
        return mManager;
    }

    private ClientManager() {
        /**
         * init command maps
         */
        try {
            // Clearing first leaves exactly these 18 names in the map; the numbers are the types
            // toNetWork switches on (0 init params, 1 palette, 3 limits, 4 lock, 5 isotherm, 11
            // device, 12 voice, 17 human params).
            CommandManager.getInstance().clearCommandMaps();
            CommandManager.getInstance()
                    .appendCommand("get_params", 0)
                    .appendCommand("set_color_palette", 1)
                    .appendCommand("set_shutter", 2)
                    .appendCommand("set_low_high_temp", 3)
                    .appendCommand("set_lock", 4)
                    .appendCommand("set_equal_line", 5)
                    .appendCommand("get_fix_params_efficacy", 6)
                    .appendCommand("get_rtsp_mode", 7)
                    .appendCommand("get_fix_params", 8)
                    .appendCommand("get_gps", 9)
                    .appendCommand("set_focus", 10)
                    .appendCommand("get_device", 11)
                    .appendCommand("get_voice", 12)
                    .appendCommand("set_emiss", 13)
                    .appendCommand("set_reflect_temp", 14)
                    .appendCommand("set_obj_distance", 15)
                    .appendCommand("set_humidity", 16)
                    .appendCommand("get_human_param", 17);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
        // Passing this as the result handler routes each server reply to toNetWork.
        mHttpClient = new GuideHttpClient(HttpApiUrl.CAMERA_IP, 23021, this);

        mOrderThread = new OrderHandlerThread("OrderManager");
        // The thread must be started before getLooper is called.
        mOrderThread.start();
        // This handler is used only for postDelayed runnables, so the flag-clearing code runs on
        // the order thread and not on the UI thread.
        mOrderHandler = new Handler(mOrderThread.getLooper(), mOrderThread);
    }

    public void setmPalletView(ImageView mPalletView) {
        this.mPalletView = mPalletView;
    }

    public void setGlPalletAdapter(PalletGLAdapter adapter) {
        this.mPalletGLAdapter = adapter;
    }

    public void setmColoredTapeView(ColoredTapeView mColoredTapeView) {
        this.mColoredTapeView = mColoredTapeView;
    }

    public void sendEmissRequest(int value) {

        if (DEBUG)
            Log.v(TAG, "发送发射率 emiss->" + value);
        mHttpClient.httpGet("set_emiss", value);

    }

    public void sendReflectTempRequest(int value) {

        if (DEBUG)
            Log.v(TAG, "发送反射温度 reflectTemp->" + value);
        mHttpClient.httpGet("set_reflect_temp", value);

    }

    public void sendObjDistanceRequest(int value) {

        if (DEBUG)
            Log.v(TAG, "发送目标距离 distance->" + value);
        mHttpClient.httpGet("set_obj_distance", value);

    }

    public void sendHumidityRequest(int value) {

        if (DEBUG)
            Log.v(TAG, "发送湿度 humidity->" + value);
        mHttpClient.httpGet("set_humidity", value);

    }

    public void sendInitParamsRequest() {
        // The reply is type 0, which handleInitParams turns into a palette update.
        mHttpClient.httpGet("get_params", 0);
    }

    public void sendDeviceTypeRequest() {
        // The reply is type 11, which stores the device type and then calls the
        // SendRequestListerner.
        mHttpClient.httpGet("get_device", 11);
    }

    public void setSendRequestListerner(SendRequestListerner mListerner) {
        this.sendRequestListerner = mListerner;
    }

    public void sendVoiceStatusRequest() {
        mHttpClient.httpGet("get_voice", 12);
    }

    /**
     * send focus request
     *
     * @param value
     */
    public void sendFocusRequest(int value) {
        if (DEBUG)
            Log.v(TAG, "发送调焦 value->" + value);
        mFocusIndex = value;
        mHttpClient.httpGet("set_focus", value);
    }

    public void sendPalletOrder(int paletteId) {
        if (DEBUG)
            Log.v(TAG, "发送色带命令 value->" + paletteId);
        // The index is stored before sending, so it matches the request even before any reply
        // arrives.
        mPalletIndex = paletteId;
        if (DeviceUtils.isHttpNewer()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put(HttpParam.PALETTE, "" + paletteId);
            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_PALETTEID, params, null);
        } else {
            mHttpClient.httpGet("set_color_palette", mPalletIndex);
        }
    }

    /**
     * On the older client the blue, brightness and saturability values are dropped, and only the
     * palette id is sent.
     */
    public void sendPalletOrder(int paletteId, int blue, int brightness, int saturability) {
        this.mPalletIndex = paletteId;
        if (DeviceUtils.isHttpNewer()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put(HttpParam.PALETTE, "" + paletteId);
            params.put(HttpParam.BLUE, "" + blue);
            params.put(HttpParam.BRIGHTNESS, "" + brightness);
            params.put(HttpParam.SATURABILITY, "" + saturability);
            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_CUSTOMPALETTEID, params, null);
        } else {
            mHttpClient.httpGet("set_color_palette", mPalletIndex);
        }
    }

    public void sendPalletOrderRGB(int paletteId, String PaletteList, HttpCallBack listener) {
        this.mPalletIndex = paletteId;
        if (DeviceUtils.isHttpNewer()) {
            // PaletteList must be a JSON array of SlideEntity. Only entries whose isVis is true
            // become CustomPseudoIRGB(index, color), and they are wrapped in a single InfoList.
            // For example, three entries with two visible send a list holding one InfoList of two
            // colors.
            ArrayList<SlideEntity> colorlist = GsonUtils.fromJson(PaletteList, new TypeToken<ArrayList<SlideEntity>>() {
            }.getType());
            ArrayList<CustomPseudoIRGB> visColorlist = new ArrayList<>();
            for (SlideEntity bean : colorlist) {
                if (bean.isVis()) {
                    visColorlist.add(new CustomPseudoIRGB(bean.getIndex(), bean.getColor()));
                }
            }
            ArrayList<InfoList> infoList = new ArrayList<>();
            infoList.add(new InfoList(visColorlist));
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put(HttpParam.PALETTE_LIST, "" + GsonUtils.toJson(infoList));
            // The listener, which may be null, is handed to HttpManager for the request's result.
            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_CUSTOMPALETTEID, params, listener);
            Log.d(TAG, "sendPalletOrderRGB  " + GsonUtils.toJson(params));
        } else {
            mHttpClient.httpGet("set_color_palette", mPalletIndex);
        }
    }

    /**
     * descripe shutter / scene compensation request
     *
     * @param type 1 - shutter, otherwise scene compensation
     */
    public void sendShutterChangeOrder(int type) {
        if (DEBUG)
            Log.v(TAG, type == 1 ? "发送打快门命令" : "发送场景补偿命令");
        mHttpClient.httpGet("set_shutter", type);
    }

    /**
     * send higher/lower temperature request
     *
     * @param high -highest temperature
     * @param low  -lowest temperature
     */
    public void sendLowHighTemperature(float high, float low) {
        if (DEBUG)
            Log.v(TAG, "发送高最低温限制 max->" + high + " min=>" + low);
        // This DimmingParam is posted only on the older-client path; the JSON path builds its own
        // string map.
        DimmingParam params = new DimmingParam();
        params.setMaxTemp(high);
        params.setMinTemp(low);
        params.setLock(true);

        if (DeviceUtils.isHttpNewer()) {
            LinkedHashMap<String, String> httpParams = new LinkedHashMap<String, String>();
            // Temperatures go in tenths of a degree, truncated toward zero by the int cast: 35.67
            // becomes "356" and -5.25 becomes "-52".
            httpParams.put(HttpParam.HIGH_TEMP, "" + (int) (high * 10));
            httpParams.put(HttpParam.LOW_TEMP, "" + (int) (low * 10));
            httpParams.put(HttpParam.LOCK_FLAG, "2");

            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_LOCK_URL, httpParams, null);
        } else {
            // This flag is cleared only when a type-3 reply reaches toNetWork.
            isSetHighLow = true;
            mHttpClient.httpPost("set_low_high_temp", params);
        }
    }

    /**
     * Always uses the JSON endpoint, with lock flag "1" instead of the "2" used by
     * sendLowHighTemperature, and returns the okhttp Call from doPostJsonExcute to the caller.
     */
    public Call sendLowHighTemperatureCall(float high, float low) {
        Log.d(TAG, "发送高最低温限制 max->" + high + " min=>" + low);
        DimmingParam params = new DimmingParam();
        params.setMaxTemp(high);
        params.setMinTemp(low);
        params.setLock(true);
        LinkedHashMap<String, String> httpParams = new LinkedHashMap<String, String>();
        httpParams.put(HttpParam.HIGH_TEMP, "" + (int) (high * 10));
        httpParams.put(HttpParam.LOW_TEMP, "" + (int) (low * 10));
        httpParams.put(HttpParam.LOCK_FLAG, "1");
        return HttpManager.getInstance().doPostJsonExcute(HttpApiUrl.SET_LOCK_URL, httpParams);
    }

    public void getHumanRequest() {
        mHttpClient.httpGet("get_human_param", 17);
    }

    public void sendWifiParam(String ssid, String pws) {
        WifiParam params = new WifiParam();
        params.setSsid(ssid);
        params.setPassword(pws);
        // set_wifi_info is not among the command names registered in the constructor.
        mHttpClient.httpPost("set_wifi_info", params);
    }

    /**
     * descripe send lock msg
     *
     * @param type     true - lock, false - unlock
     * @param highTemp upper temperature in ℃, sent in units of 0.1 ℃
     * @param lowTemp  lower temperature in ℃, sent in units of 0.1 ℃
     */
    public void sendLock(final boolean type, float highTemp, float lowTemp) {
        // The lock flag depends on the model: isNewC sends 2 or 0, ZC08/ZC16/ZC12 send "1" or "0",
        // and any other model gets no flag entry.
        if (DeviceUtils.isHttpNewer()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put(HttpParam.HIGH_TEMP, "" + (int) (highTemp * 10));
            params.put(HttpParam.LOW_TEMP, "" + (int) (lowTemp * 10));
            if (DeviceUtils.isNewC()) {
                params.put(HttpParam.LOCK_FLAG, "" + (type ? 2 : 0));
            } else if (DeviceUtils.isZC08() || DeviceUtils.isZC16() || DeviceUtils.isZC12()) {
                params.put(HttpParam.LOCK_FLAG, (type ? "1" : "0"));
            }

            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_LOCK_URL, params, null);
        } else {
            isSetLock = type;
            mHttpClient.httpGet("set_lock", (type ? 1 : 0));
        }

        //clear the lock flag after a short delay
        mOrderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetLock = false;
            }
        }, 1200L);
    }

    public void sendLock(final boolean isLock) {
        if (DEBUG)
            Log.v(TAG, "发送锁定高低温 isLock->" + isLock);
        // Unlike the three-argument overload, this one raises the flag on both paths and sends 0
        // for both temperatures.
        isSetLock = true;
        if (DeviceUtils.isHttpNewer()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put(HttpParam.HIGH_TEMP, "0");
            params.put(HttpParam.LOW_TEMP, "0");
            if (DeviceUtils.isNewC()) {
                params.put(HttpParam.LOCK_FLAG, "" + (isLock ? 2 : 0));
            } else if (DeviceUtils.isZC08() || DeviceUtils.isZC16() || DeviceUtils.isZC12()) {
                params.put(HttpParam.LOCK_FLAG, (isLock ? "1" : "0"));
            }

            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_LOCK_URL, params, null);
        } else {
            mHttpClient.httpGet("set_lock", (isLock ? 1 : 0));
        }

        mOrderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetLock = false;
            }
        }, 1200L);
    }

    public void sendEqualTempLine(EqualTempLine equalTempLine, boolean isNeedCheckReceive) {
        if (DEBUG)
            Log.v(TAG, "发送等温线");
        isSetIsotherm = true;
        // Isotherms always go through the older client as a POST of the EqualTempLine object;
        // there is no isHttpNewer branch.
        mHttpClient.httpPost("set_equal_line", equalTempLine);
        mOrderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetIsotherm = false;
            }
        }, 1200L);

        this.equalTempLine = equalTempLine;
        this.isNeedCheckReceive = isNeedCheckReceive;

        // Any pending expiry task is cancelled, so each new send gets a fresh 3-second window in
        // which toNetWork compares the echoed bounds.
        if (isNeedCheckReceive) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //stop waiting for the server's confirmation after 3s
                    ClientManager.this.isNeedCheckReceive = false;
                }
            };
            timer.schedule(timerTask, 3000);

        }
    }

    public void sendCheckEfficacy() {
        mHttpClient.httpGet("get_fix_params_efficacy", 0);
    }

    /**
     * Returns [high, low] read from the isotherm JSON. Each value stays -1000 when the input is
     * null, not JSON or missing that key; a missing lowTemperature still keeps a high already
     * read. For example, {"highTemperature":40.5,"lowTemperature":20} gives [40.5, 20.0].
     */
    public float[] getHighLowT(String equaljson) {
        float[] temp = new float[2];
        double highTemperatureing = -1000;
        double lowTemperatureing = -1000;
        if (equaljson != null) {
            try {
                JSONObject mjson = new JSONObject(equaljson);
                highTemperatureing = mjson.getDouble("highTemperature");
                lowTemperatureing = mjson.getDouble("lowTemperature");
            } catch (JSONException e) {
            }
        }
        temp[0] = (float) highTemperatureing;
        temp[1] = (float) lowTemperatureing;
        return temp;
    }

    @Override
    public void toNetWork(String result) {
        if (DEBUG)
            Log.v(TAG, " result=>" + result);
        HashMap<String, String> map = parseResult(result);
        // KEY_STATE holds the reply's first segment without "="; any state other than "OK" clears
        // the lock and isotherm flags.
        if (map.get(KEY_STATE).equals("OK")) {
            String type = map.get(KEY_TYPE);
            String isotherm = map.get("set_equal_line");//get isotherm data
            //Effectiveness detection
            if (isNeedCheckReceive) {
                float[] IsothermHighLow = getHighLowT(isotherm);
                // The isotherm type selects what must match: 1 the high bound only, 2 the low
                // bound only, 3 and 4 both. Floats are compared exactly, and a match notifies the
                // listener and ends checking. Other types never match, so only the timer ends
                // checking for them.
                switch (equalTempLine.type) {
                    case 1:
                        if (IsothermHighLow[0] == equalTempLine.highTemperature) {
                            notifySyncInterfaceListener.onSyncChange();
                            isNeedCheckReceive = false;
                        }
                        break;
                    case 2:
                        if (IsothermHighLow[1] == equalTempLine.lowTemperature) {
                            notifySyncInterfaceListener.onSyncChange();
                            isNeedCheckReceive = false;
                        }
                        break;
                    case 3:
                        if (IsothermHighLow[0] == equalTempLine.highTemperature && IsothermHighLow[1] == equalTempLine.lowTemperature) {
                            notifySyncInterfaceListener.onSyncChange();
                            isNeedCheckReceive = false;
                        }
                        break;
                    case 4:
                        if (IsothermHighLow[0] == equalTempLine.highTemperature && IsothermHighLow[1] == equalTempLine.lowTemperature) {
                            notifySyncInterfaceListener.onSyncChange();
                            isNeedCheckReceive = false;
                        }
                        break;
                }
            }

            // A type that fails to parse leaves 0 and is handled as an init-params reply.
            int intType = 0;
            try {
                intType = Integer.parseInt(type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (DEBUG)
                Log.v(TAG, " Type=>" + intType);
            switch (intType) {
                case 4://响应高低温锁定指令
                    handlerLock(map);
                    break;
                case 3://响应设置高低温度限制指令
                    isSetHighLow = false;
                    break;
                case 5://响应发送等温线指令
                    handlerIsotherm(map);
                    break;
                case 1://响应服务端发送色带指令
                    handlePallet(map);
                    break;
                case 17: // Response with human infrared monitoring parameters
                    try {
                        // The JSON under get_human_param is stored on MainApp, and parse errors
                        // are ignored.
                        HumanParam humanParam = new Gson().fromJson(map.get("get_human_param"), HumanParam.class);
                        MainApp.getMainApp().setHumanParam(humanParam);
                    } catch (Exception e) {
                    }
                    break;
                case 0: // Response with init params
                    handleInitParams(map);
                    break;
                case 11: // Response with device type
                    // The type is stored before the listener runs, so the listener can read it
                    // through getDeviceType.
                    deviceType = map.get("get_device");
                    if (sendRequestListerner != null) {
                        sendRequestListerner.getDeviceTypeSuccess();
                    }
                    String emissModeStr = map.get("emissMode");
                    if (StringUtils.isNotEmpty(emissModeStr)) {
                        try {
                            emissMode = Integer.parseInt(emissModeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 12:
                    // Response with voice status
                    String voice_status = map.get("get_voice");
                    // Stored as the raw string, which may be null if the key is absent.
                    XmlSettingUtils.getInstance().put("voice_status", voice_status);
                    break;
            }
        } else {
            isSetLock = false;
            isSetIsotherm = false;
        }

    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public int getEmissMode() {
        return emissMode;
    }

    /**
     * Splits on "&"; a first segment without "=" becomes KEY_STATE, and each key=value segment is
     * stored as-is. Only the last segment sets KEY_TYPE, from the command number registered for
     * its key. For example, "OK&set_color_palette=3" gives state "OK", type "1" and
     * set_color_palette "3". A segment like "a=" splits to one part, so its value is skipped,
     * though it can still set the type.
     */
    private HashMap<String, String> parseResult(String result) {
        String[] resultArr = result.split("&");
        HashMap<String, String> resultMap = new HashMap<>();
        int len = resultArr.length;
        for (int i = 0; i < len; i++) {
            String temp = resultArr[i];
            if (temp.contains("=")) {
                String[] keyValue = temp.split("=");
                if (i == len - 1) {
                    resultMap.put(KEY_TYPE, String.valueOf(CommandManager.getInstance().getRequestMaps().get(keyValue[0])));
                }
                if (keyValue.length == 2) {
                    resultMap.put(keyValue[0], keyValue[1]);
                }
            } else {//state
                if (i == 0) {
                    resultMap.put(KEY_STATE, temp);
                }
            }
        }
        return resultMap;
    }

    private void handleInitParams(HashMap map) {
        handlePallet(map);
    }

    private void handlePallet(HashMap map) {
        String index = (String) map.get("set_color_palette");
        if (DEBUG)
            Log.v(TAG, " 服务端返回的色带index=>" + index);
        // A reply without a palette key leaves the views untouched.
        if (null != index) {
            int ID = Integer.parseInt(index);
            mPalletIndex = ID;
            // IDs below 1 show the normal palette icon and any other ID shows the pressed one; the
            // adapter and tape view are then moved to the same ID.
            if (ID < 1) {
                mPalletView.setImageResource(R.drawable.color_normal);
            } else {
                mPalletView.setImageResource(R.drawable.color_pressed);
            }
            mPalletGLAdapter.setCurrentItem(ID);
            mColoredTapeView.setPalletBitmap(ID);

        }
    }

    private void handlerIsotherm(HashMap map) {
        // The map is not read; the flag is cleared 3 s after the reply arrives.
        mOrderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetIsotherm = false;
            }
        }, 3000L);
    }

    private void handlerLock(HashMap map) {
        mOrderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSetLock = false;
            }
        }, 3000L);
    }

    public interface NotifySyncInterface {
        void onSyncChange();
    }

    public boolean isSetLock() {
        return isSetLock;
    }

    public boolean isSetHighLow() {
        return isSetHighLow;
    }

    public boolean isSetIsotherm() {
        return isSetIsotherm;
    }

    /**
     * The next getInstance call builds a fresh manager, with a new client, order thread and
     * command registration.
     */
    public static void destory() {
        mManager = null;
    }

    public void setNotifySyncInterfaceListener(NotifySyncInterface listener) {
        this.notifySyncInterfaceListener = listener;
    }

    /**
     * handleMessage consumes every message without acting; the work on this thread is done only by
     * the runnables that ClientManager posts.
     */
    private static class OrderHandlerThread extends HandlerThread implements Handler.Callback {

        public OrderHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    }
}
