/*
 * Holds the camera's base address and the endpoint paths of its JSON interface. HOST joins
 * CAMERA_IP with port 23021, the same port ClientManager gives GuideHttpClient. Each constant is a
 * path under /api/v1/measure meant to be appended to HOST; ClientManager uses SET_PALETTEID,
 * SET_CUSTOMPALETTEID and SET_LOCK_URL.
 */
package com.valvatec.capp.http;

public class HttpApiUrl {
    /** The camera's address: the system property camera.ip, else the camera's own 192.168.42.1. */
    public static final String CAMERA_IP = System.getProperty("camera.ip", "192.168.42.1");
    /**
     * Built once when the class loads, from whatever CAMERA_IP held then; unlike the paths it is
     * not final, so it can be reassigned at runtime.
     */
    public static String HOST="http://" + CAMERA_IP + ":23021";
    public static final String  SET_EMISS=            "/api/v1/measure/setEmission";
    public static final String  SET_REFLECT_TEMP=     "/api/v1/measure/setReflectTemperature";
    public static final String  SET_DISTANCE=        "/api/v1/measure/setDistance";
    public static final String  SET_HUMIDITY=         "/api/v1/measure/setHumidity";
    public static final String  SET_FOCUS=            "/api/v1/measure/setFocus";

    public static final String  GET_BASEMEASUREPARAM =         "/api/v1/measure/getBaseMeasureParam";
    public static final String  GET_ALLMEASUREPARAM =          "/api/v1/measure/getAllMeasureParam";
    public static final String  GET_MODULE_MEASURE_PARAMS =    "/api/v1/measure/getModuleMeasureParam";
    public static final String  GET_REFRIGERATION_MEASURE_PARAMS =    "/api/v1/measure/getRefrigerationMeasureParam";
    public static final String  SET_RTSP_MODE=        "/api/v1/measure/setRtspStreamMode";
    /**
     * ClientManager posts both lock changes and high/low limits here, with temperatures in tenths
     * of a degree and a lock flag.
     */
    public static final String  SET_LOCK_URL=         "/api/v1/measure/dimWithLock";
    public static final String  SETISOTHERM=          "/api/v1/measure/setIsotherm";

    public static final String  SET_GDEM_MODE=        "/api/v1/measure/setGDEMSwitch";
    public static final String  SET_STANDINGLIST =     "/api/v1/measure/setStandingList";
    public static final String  GET_STANDINGLIST =     "/api/v1/measure/getStandingList";
    public static final String  SET_PALETTEID=         "/api/v1/measure/setPaletteId";
    /**
     * Serves both the id-with-adjustments palette request and the RGB list request, which sends a
     * serialized InfoList.
     */
    public static final String  SET_CUSTOMPALETTEID=   "/api/v1/measure/setCustomPaletteId";
    public static final String  SET_FTP_INFO=          "/api/v1/measure/getFtpConfigInfo";
    public static final String  SET_EXTENDED_LENS =   "/api/v1/measure/setExtendedLensTempCoefficient";
    public static final String  SET_CUSPALETTE =       "/api/v1/measure/setCusPalette";
    public static final String  GET_CUSPALETTE =       "/api/v1/measure/getCusPalette";
    public static final String  GET_DEVICE_INFO =       "/api/v1/measure/getDeviceInfo";
    public static final String  GET_TASKLIST =       "/api/v1/measure/getTaskList";
    public static final String  SET_TASK_LIST =       "/api/v1/measure/setTaskList";


}
