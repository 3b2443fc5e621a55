/*
 * Classifies a device by its model string, either the one held by the ClientManager singleton or
 * one passed in, using exact, case-sensitive equality against fixed model names. Most checks come
 * in pairs. The no-argument form reads ClientManager.getInstance().getDeviceType() on each call.
 * The String form returns false for null or empty input before comparing. Composite checks such as
 * isHttpNewer, isStandardParameterLine and isPathVideoIrgdD are built by OR-ing family checks, so
 * adding a model to a family list changes every composite that calls it.
 */
package com.valvatec.capp.utils;

import android.text.TextUtils;

import com.valvatec.capp.http.ClientManager;

/**
 * All members are static and no state is kept besides the name fields, so every result is
 * recomputed from the current device type on each call.
 */
public class DeviceUtils {
    /**
     * Reassigning any of these non-final fields changes every check that reads it, but not
     * isChannelVersion, isT664 or isT664SeriesTp, which compare against literal copies of the same
     * strings. S640 and S480 both fall in isZC16A, and S480 is also in isWidth480.
     */
    private static String S640 = "S640";
    private static String S480 = "S480";

    /**
     * These twelve names make up isZC08. The K640 and PT650 pairs form isZC08B. The K1024, PT850,
     * K1280 and PT870 pairs form isZC08A. Each -Z name follows its base model into the same
     * subset.
     */
    private static String PT650 = "PT650";
    private static String K640 = "K640";
    private static String PT850 = "PT850";
    private static String K1024 = "K1024";
    private static String PT870 = "PT870";
    private static String K1280 = "K1280";
    private static String K640_Z = "K640-Z";
    private static String PT650_Z = "PT650-Z";
    private static String K1024_Z = "K1024-Z";
    private static String PT850_Z = "PT850-Z";
    private static String K1280_Z = "K1280-Z";
    private static String PT870_Z = "PT870-Z";

    /**
     * PL610 and PL630 fall in isZC16A, while PL210, PL410 and PL430 below fall in isZC16B, and
     * their EA and -Z variants follow the same split.
     */
    private static String PL610 = "PL610";


    private static String PL630 = "PL630";
    /**
     * A480 and A640 fall in isZC16A, while A256, A320 and A384 fall in isZC16B.
     */
    private static String A480 = "A480";
    private static String A640 = "A640";
    private static String PL210 = "PL210";
    private static String PL410 = "PL410";
    private static String PL430 = "PL430";
    /**
     * Names whose value ends in 256, 320 or 384 fall in isZC16B, and those ending in 480 or 640
     * fall in isZC16A, matching the split of the A names.
     */
    private static String H2 = "H2-256";
    private static String H3 = "H3-320";
    private static String H3ADD = "H3+384";
    private static String H4 = "H4-480";
    private static String H6 = "H6-640";
    private static String A256 = "A256";
    private static String A320 = "A320";
    private static String A384 = "A384";
    /**
     * Each EA variant is in the same isZC16 subset as its base model, and the PL EA names are also
     * accepted by isChannelVersion while the A EA names are not.
     */
    private static String A256EA = "A256EA";
    private static String A320EA = "A320EA";
    private static String A384EA = "A384EA";


    private static String PL210EA = "PL210EA";

    private static String PL410EA = "PL410EA";

    private static String PL430EA = "PL430EA";

    private static String PL610EA = "PL610EA";

    private static String PL630EA = "PL630EA";

    private static String A480EA = "A480EA";

    private static String A640EA = "A640EA";

    //    单通道中性版并机
    private static String A256_Z = "A256-Z";
    /**
     * Every -Z name of the A, PL and H-prefixed models here is matched by isNeutralVersion,
     * together with the -Z names of the K, PT, PR, F and Z-F families.
     */
    private static String A320_Z = "A320-Z";
    private static String A384_Z = "A384-Z";
    private static String PL210_Z = "PL210-Z";
    private static String PL410_Z = "PL410-Z";
    private static String PL430_Z = "PL430-Z";

    private static String A480_Z = "A480-Z";
    private static String A640_Z = "A640-Z";
    private static String PL610_Z = "PL610-Z";
    private static String PL630_Z = "PL630-Z";

    private static String H4_Z = "H4-480-Z";

    private static String H6_Z = "H6-640-Z";

    private static String H2_Z = "H2-256-Z";

    private static String H3_Z = "H3-320-Z";

    private static String H3ADD_Z = "H3+384-Z";

    /**
     * These three names have no -Z form. 256-71N+ is in isZC16B, and the other two are in isZC16A.
     * Of the three, only 480-73N+ is in isWidth480.
     */
    private static String H2_CA = "256-71N+";
    private static String H4_CA = "480-73N+";
    private static String H6_CA = "640-75N+";

    /**
     * Declared public, unlike most names here, so other classes can compare against them directly.
     * These twelve PR, F and Z-F names are exactly the set of both isZC17 and isZC17A.
     */
    public static String PR410 = "PR410";

    public static String PR410_Z = "PR410-Z";

    public static String PR610 = "PR610";

    public static String PR610_Z = "PR610-Z";

    public static String F384 = "F384";

    public static String F384_Z = "F384-Z";

    public static String F640 = "F640";

    public static String F640_Z = "F640-Z";
    public static String Z_F495 = "Z-F495";

    public static String Z_F495_Z = "Z-F495-Z";
    public static String Z_F751 = "Z-F751";

    public static String Z_F751_Z = "Z-F751-Z";

    /**
     * The PS and C names together form the 14 models of isNewC. isPS400 treats PS400 and C400 as
     * one model, and isC1024 groups PS800, PS800Z, C1024 and C1024Z.
     */
    private static String PS400 = "PS400";

    private static String PS600 = "PS600";
    private static String PS610 = "PS610";

    /**
     * The values of these C fields differ from their field names, so a search by the device string
     * must use the value. isElectricNewC accepts these C names and their Z forms but none of the
     * PS names.
     */
    private static String C640 = "640*480-N";
    private static String C400 = "384*288-N";

    private static String PS800 = "PS800";
    private static String C1024 = "C1024-N";

    /**
     * These Z names are in isNewC but not in isNeutralVersion, which lists no PS or C names at
     * all.
     */
    private static String PS400Z = "384*288-PSZ";
    private static String PS600Z = "640*480-PSZ";
    private static String PS610Z = "640*480-PSPZ";

    private static String C640Z = "640*480-NZ";
    private static String C400Z = "384*288-NZ";

    private static String PS800Z = "PS800-Z";
    private static String C1024Z = "C1024-NZ";

    /**
     * PV400 is the only model of isZC12, and it also appears as a literal in isT664 and
     * isT664SeriesTp.
     */
    private static String PV400 = "PV400";

    /**
     * AT160 and AX400 belong to no family list and are read only by isAT160 and isAX400.
     */
    private static String AT160 = "AT160";
    private static String AX400 = "AX400";

    // 电接式新协议机型
    public static boolean isElectricNewC() {
        // Putting the constant first makes a null type return false instead of throwing. The six
        // names accepted are the C entries of isNewC, so PS400 through PS800Z return false here
        // even though isNewC accepts them.
        String model = ClientManager.getInstance().getDeviceType();
        return C640.equals(model) || C400.equals(model) || C400Z.equals(model) || C640Z.equals(model) || C1024.equals(model) || C1024Z.equals(model);
    }

    /**
     * Only P256V matches. This calls equals on the returned type, so it needs a non-null type. The
     * same holds for every no-argument check except isElectricNewC, isNewC, isAT160 and isAX400.
     */
    public static boolean isPSeries() {
        return ClientManager.getInstance().getDeviceType().equals("P256V");
    }

    /**
     * B320V, B256V and B160V appear in no other check, so these devices are outside isHttpNewer
     * and all other family lists.
     */
    public static boolean isBSeries() {
        String model = ClientManager.getInstance().getDeviceType();
        return model.equals("B320V") || model.equals("B256V") || model.equals("B160V");
    }

    /**
     * Each called check reads the device type again, and the chain stops at the first true result,
     * so a PS or C model returns from isNewC without reaching the rest. isNewC turns a null type
     * into false, but isZC08 then calls equals on it, so the type must be non-null here.
     */
    public static boolean isHttpNewer() {
        return isNewC() || isZC08() || isZC16() || isZC17() || isZC12();
    }

    /**
     * Covers 84 names: the 14 of isNewC, 12 of isZC08, 45 of isZC16, 12 of isZC17 and PV400. For
     * example, PS600 stops at isNewC and K640 stops at isZC08, while B320V falls through all five
     * checks and returns false.
     */
    public static boolean isHttpNewer(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return false;
        return isNewC(deviceType) || isZC08(deviceType) || isZC16(deviceType) || isZC17(deviceType) || isZC12(deviceType);
    }

    /**
     * 判断是否为新协议C系列机型，设备类型为空时按空字符串处理
     */
    public static boolean isNewC() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        if (deviceType == null) {
            deviceType = "";
        }
        // An empty string matches none of the 14 names, so a missing type reads as false without
        // an exception. The list is the same as in isNewC(String), and isElectricNewC's names are
        // a subset of it.
        return PS400.equals(deviceType) || PS600.equals(deviceType) || PS610.equals(deviceType)
                || C400.equals(deviceType) || C640.equals(deviceType)
                || C400Z.equals(deviceType) || C640Z.equals(deviceType)
                || PS400Z.equals(deviceType) || PS600Z.equals(deviceType) || PS610Z.equals(deviceType)
                || PS800.equals(deviceType) || PS800Z.equals(deviceType)
                || C1024.equals(deviceType) || C1024Z.equals(deviceType);
    }


    /**
     * PS400 and the C400 value are treated as one model, while the Z forms PS400Z and C400Z return
     * false. getDeviceType is called twice, so both reads must return a non-null value.
     */
    public static boolean isPS400() {
        return ClientManager.getInstance().getDeviceType().equals(PS400) || ClientManager.getInstance().getDeviceType().equals(C400);
    }

    /**
     * Exact match on PS600 only, since PS600Z has its own check in isPS600NZ.
     */
    public static boolean isPS600() {
        return ClientManager.getInstance().getDeviceType().equals(PS600);
    }

    /**
     * The String form returns false for null or empty input before equals runs. Unlike the
     * no-argument form, it therefore cannot throw, and the same pattern holds for every String
     * overload below.
     */
    public static boolean isPS600(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PS600);
    }

    /**
     * Matches the PS600Z name only, and returns false for PS600 itself.
     */
    public static boolean isPS600NZ() {
        return ClientManager.getInstance().getDeviceType().equals(PS600Z);
    }

    public static boolean isPS600NZ(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PS600Z);
    }

    /**
     * Exact match on PS610, while PS610Z is checked separately by isPS610Z.
     */
    public static boolean isPS610() {
        return ClientManager.getInstance().getDeviceType().equals(PS610);
    }

    public static boolean isPS610(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PS610);
    }

    /**
     * Matches only PS610Z, whose value is distinct from both PS610 and PS600Z.
     */
    public static boolean isPS610Z() {
        return ClientManager.getInstance().getDeviceType().equals(PS610Z);
    }

    public static boolean isPS610Z(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PS610Z);
    }

    /**
     * Same 14 names as the no-argument form, but empty input is stopped by the early return rather
     * than converted. For example, C1024-N matches through C1024, while C400M, checked by isC400M,
     * is not in this list.
     */
    public static boolean isNewC(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        boolean isNewCModule = PS400.equals(deviceType) || PS600.equals(deviceType) || PS610.equals(deviceType)
                || C400.equals(deviceType) || C640.equals(deviceType)
                || C400Z.equals(deviceType) || C640Z.equals(deviceType)
                || PS400Z.equals(deviceType) || PS600Z.equals(deviceType) || PS610Z.equals(deviceType)
                || PS800.equals(deviceType) || PS800Z.equals(deviceType)
                || C1024.equals(deviceType) || C1024Z.equals(deviceType);

        return isNewCModule;
    }

    /**
     * Matches only the C400 value and not PS400, even though isPS400 accepts both.
     */
    public static boolean isC400() {
        return ClientManager.getInstance().getDeviceType().equals(C400);
    }

    /**
     * C400M is compared as a literal and has no field. It is outside isNewC, isHttpNewer and every
     * other family list here.
     */
    public static boolean isC400M() {
        return ClientManager.getInstance().getDeviceType().equals("C400M");
    }

    public static boolean isC400(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(C400);
    }

    /**
     * Matches only C640, so C640Z, PS600 and PS610 return false.
     */
    public static boolean isC640() {
        return ClientManager.getInstance().getDeviceType().equals(C640);
    }

    public static boolean isC640(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(C640);
    }

    /**
     * Matches only the Z form of C640, not C640 itself.
     */
    public static boolean isC640Z() {
        return ClientManager.getInstance().getDeviceType().equals(C640Z);
    }

    public static boolean isC640Z(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(C640Z);
    }

    /**
     * Groups PS800 and C1024 with their Z forms, which are the last four names of isNewC's list.
     * Here model.equals runs on the type, so a null type throws.
     */
    public static boolean isC1024() {
        String model = ClientManager.getInstance().getDeviceType();
        return model.equals(PS800) || model.equals(PS800Z) || model.equals(C1024) || model.equals(C1024Z);
    }

    /**
     * Same four names as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isC1024(String model) {
        if (TextUtils.isEmpty(model))
            return false;

        return model.equals(PS800) || model.equals(PS800Z) || model.equals(C1024) || model.equals(C1024Z);
    }

    /**
     * This is the union of isZC08A and isZC08B, each base model with its -Z form. For example,
     * PT850-Z matches here and in isZC08A, but not in isZC08B.
     */
    public static boolean isZC08() {
        String model = ClientManager.getInstance().getDeviceType();
        return model.equals(K640) || model.equals(K640_Z)
                || model.equals(PT650) || model.equals(PT650_Z)
                || model.equals(K1024) || model.equals(K1024_Z)
                || model.equals(PT850) || model.equals(PT850_Z)
                || model.equals(K1280) || model.equals(K1280_Z)
                || model.equals(PT870) || model.equals(PT870_Z);
    }

    /**
     * Same twelve names as the no-argument form, so isHttpNewer(String) and isPathVideoIrgdD
     * accept every K and PT model through this call.
     */
    public static boolean isZC08(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals(K640) || deviceType.equals(K640_Z)
                || deviceType.equals(PT650) || deviceType.equals(PT650_Z)
                || deviceType.equals(K1024) || deviceType.equals(K1024_Z)
                || deviceType.equals(PT850) || deviceType.equals(PT850_Z)
                || deviceType.equals(K1280) || deviceType.equals(K1280_Z)
                || deviceType.equals(PT870) || deviceType.equals(PT870_Z);
    }


    /**
     * These are the eight names of isZC08 not in isZC08B. isStandardParameterLine calls only
     * isZC08B, so these eight return false there.
     */
    public static boolean isZC08A(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals(K1024) || deviceType.equals(K1024_Z)
                || deviceType.equals(PT850) || deviceType.equals(PT850_Z)
                || deviceType.equals(K1280) || deviceType.equals(K1280_Z)
                || deviceType.equals(PT870) || deviceType.equals(PT870_Z);
    }

    /**
     * Same eight names as the String form, read from the current device type.
     */
    public static boolean isZC08A() {
        String model = ClientManager.getInstance().getDeviceType();
        return model.equals(K1024) || model.equals(K1024_Z)
                || model.equals(PT850) || model.equals(PT850_Z)
                || model.equals(K1280) || model.equals(K1280_Z)
                || model.equals(PT870) || model.equals(PT870_Z);
    }


    /**
     * These four K640 and PT650 names are the only part of isZC08 that isStandardParameterLine
     * accepts, so K640 counts there and K1024 does not.
     */
    public static boolean isZC08B(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals(K640) || deviceType.equals(K640_Z) || deviceType.equals(PT650) || deviceType.equals(PT650_Z);
    }

    /**
     * Same four names as the String form, read from the current device type.
     */
    public static boolean isZC08B() {
        String model = ClientManager.getInstance().getDeviceType();
        return model.equals(K640) || model.equals(K640_Z) || model.equals(PT650) || model.equals(PT650_Z);
    }

    /**
     * Matches 45 names, split without overlap into isZC16A (20 names) and isZC16B (25 names). A
     * name added here but not to one of those subsets would match neither.
     */
    public static boolean isZC16() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(PL610) || deviceType.equals(PL630) || deviceType.equals(A480) || deviceType.equals(A640) || deviceType.equals(S640)
                || deviceType.equals(PL210) || deviceType.equals(PL410) || deviceType.equals(PL430) || deviceType.equals(A256) || deviceType.equals(A320)
                || deviceType.equals(A384) || deviceType.equals(A256EA) || deviceType.equals(A320EA) || deviceType.equals(A384EA) || deviceType.equals(A480EA)
                || deviceType.equals(A640EA) || deviceType.equals(PL210EA) || deviceType.equals(PL410EA) || deviceType.equals(PL430EA) || deviceType.equals(PL610EA)
                || deviceType.equals(PL630EA)
                || deviceType.equals(H2) || deviceType.equals(H2_Z) || deviceType.equals(H3) || deviceType.equals(H3_Z)
                || deviceType.equals(H3ADD) || deviceType.equals(H3ADD_Z) || deviceType.equals(H4) || deviceType.equals(H4_Z)
                || deviceType.equals(H6) || deviceType.equals(H2_CA) || deviceType.equals(H6_Z)
                || deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z)
                || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z) || deviceType.equals(PL430_Z)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z) || deviceType.equals(H4_CA)
                || deviceType.equals(H6_CA) || deviceType.equals(S480);
    }

    /**
     * Same 45 names as the no-argument form, listed in a different order, which does not change
     * the result because every comparison is exact.
     */
    public static boolean isZC16(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals(PL610) || deviceType.equals(PL630) || deviceType.equals(A480) || deviceType.equals(A640) || deviceType.equals(S640)
                || deviceType.equals(PL210) || deviceType.equals(PL410) || deviceType.equals(PL430) || deviceType.equals(A256) || deviceType.equals(S480)
                || deviceType.equals(A320) || deviceType.equals(A384) || deviceType.equals(A256EA) || deviceType.equals(A320EA) || deviceType.equals(A384EA)
                || deviceType.equals(A480EA) || deviceType.equals(A640EA) || deviceType.equals(PL210EA) || deviceType.equals(PL410EA) || deviceType.equals(PL430EA)
                || deviceType.equals(PL610EA) || deviceType.equals(PL630EA)
                || deviceType.equals(H2) || deviceType.equals(H2_Z) || deviceType.equals(H3) || deviceType.equals(H3_Z)
                || deviceType.equals(H3ADD) || deviceType.equals(H3ADD_Z) || deviceType.equals(H4) || deviceType.equals(H4_Z) || deviceType.equals(H6_Z)
                || deviceType.equals(H2_CA) || deviceType.equals(H6)
                || deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z) || deviceType.equals(H4_CA)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z) || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z) || deviceType.equals(PL430_Z)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z) || deviceType.equals(H6_CA);
    }

    /**
     * The 20 names whose values end in 480 or 640, plus the PL610 and PL630 families, S640 and
     * S480. Every name in isWidth480 is also in this subset.
     */
    public static boolean isZC16A() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(PL610) || deviceType.equals(PL630) || deviceType.equals(A480) || deviceType.equals(A640) || deviceType.equals(S640)
                || deviceType.equals(A480EA) || deviceType.equals(A640EA) || deviceType.equals(PL610EA) || deviceType.equals(PL630EA)
                || deviceType.equals(H4) || deviceType.equals(H4_Z) || deviceType.equals(H6) || deviceType.equals(H6_Z) || deviceType.equals(S480)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z) || deviceType.equals(H4_CA) || deviceType.equals(H6_CA)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z);
    }

    /**
     * Same 20 names as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isZC16A(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PL610) || deviceType.equals(PL630) || deviceType.equals(A480) || deviceType.equals(A640) || deviceType.equals(S640)
                || deviceType.equals(A480EA) || deviceType.equals(A640EA) || deviceType.equals(PL610EA) || deviceType.equals(PL630EA) || deviceType.equals(H4)
                || deviceType.equals(H4_Z) || deviceType.equals(H6) || deviceType.equals(H6_Z) || deviceType.equals(S480)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z) || deviceType.equals(H4_CA) || deviceType.equals(H6_CA)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z);
    }

    /**
     * The 25 names whose values end in 256, 320 or 384, plus the PL210, PL410 and PL430 families.
     * This includes 256-71N+, which has no -Z form.
     */
    public static boolean isZC16B() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(A256) || deviceType.equals(A320) || deviceType.equals(A384) || deviceType.equals(PL210) || deviceType.equals(PL410) || deviceType.equals(PL430)
                || deviceType.equals(A256EA) || deviceType.equals(A320EA) || deviceType.equals(A384EA) || deviceType.equals(PL210EA) || deviceType.equals(PL410EA) || deviceType.equals(PL430EA)
                || deviceType.equals(H2) || deviceType.equals(H2_Z) || deviceType.equals(H3) || deviceType.equals(H3_Z) || deviceType.equals(H3ADD) || deviceType.equals(H3ADD_Z)
                || deviceType.equals(H2_CA) || deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z)
                || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z) || deviceType.equals(PL430_Z);
    }

    /**
     * Same 25 names as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isZC16B(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(A256) || deviceType.equals(A320) || deviceType.equals(A384) || deviceType.equals(PL210) || deviceType.equals(PL410) || deviceType.equals(PL430)
                || deviceType.equals(A256EA) || deviceType.equals(A320EA) || deviceType.equals(A384EA) || deviceType.equals(PL210EA) || deviceType.equals(PL410EA) || deviceType.equals(PL430EA)
                || deviceType.equals(H2) || deviceType.equals(H2_Z) || deviceType.equals(H3) || deviceType.equals(H3_Z) || deviceType.equals(H3ADD) || deviceType.equals(H3ADD_Z) || deviceType.equals(H2_CA)
                || deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z)
                || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z) || deviceType.equals(PL430_Z);
    }

    /**
     * Matches the twelve PR, F and Z-F names, each with its -Z form.
     */
    public static boolean isZC17() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(PR410) || deviceType.equals(PR410_Z)
                || deviceType.equals(PR610) || deviceType.equals(PR610_Z)
                || deviceType.equals(F384) || deviceType.equals(F384_Z)
                || deviceType.equals(F640) || deviceType.equals(F640_Z)
                || deviceType.equals(Z_F495) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751) || deviceType.equals(Z_F751_Z);
    }

    /**
     * Same twelve names as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isZC17(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return false;
        return deviceType.equals(PR410) || deviceType.equals(PR410_Z)
                || deviceType.equals(PR610) || deviceType.equals(PR610_Z)
                || deviceType.equals(F384) || deviceType.equals(F384_Z)
                || deviceType.equals(F640) || deviceType.equals(F640_Z)
                || deviceType.equals(Z_F495) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751) || deviceType.equals(Z_F751_Z);
    }

    /**
     * Lists the same twelve names as isZC17, so the two return the same result for every device
     * type.
     */
    public static boolean isZC17A() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(PR410) || deviceType.equals(PR410_Z)
                || deviceType.equals(PR610) || deviceType.equals(PR610_Z)
                || deviceType.equals(F384) || deviceType.equals(F384_Z)
                || deviceType.equals(F640) || deviceType.equals(F640_Z)
                || deviceType.equals(Z_F495) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751) || deviceType.equals(Z_F751_Z);
    }

    /**
     * Equivalent to isZC17(String) for every input, including false on null or empty.
     */
    public static boolean isZC17A(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return false;
        return deviceType.equals(PR410) || deviceType.equals(PR410_Z)
                || deviceType.equals(PR610) || deviceType.equals(PR610_Z)
                || deviceType.equals(F384) || deviceType.equals(F384_Z)
                || deviceType.equals(F640) || deviceType.equals(F640_Z)
                || deviceType.equals(Z_F495) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751) || deviceType.equals(Z_F751_Z);
    }


    /**
     * Matches 27 -Z names across the A, PL, PR, F, Z-F, K, PT and H-prefixed families. For
     * example, H2-256-Z returns true, while C400Z and the PS Z names return false because they are
     * not listed.
     */
    public static boolean isNeutralVersion() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z) || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z)
                || deviceType.equals(PL430_Z)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z)
                || deviceType.equals(PR410_Z) || deviceType.equals(PR610_Z) || deviceType.equals(F384_Z) || deviceType.equals(F640_Z) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751_Z) || deviceType.equals(K640_Z) || deviceType.equals(PT650_Z)
                || deviceType.equals(K1024_Z) || deviceType.equals(PT850_Z) || deviceType.equals(K1280_Z) || deviceType.equals(PT870_Z)
                || deviceType.equals(H4_Z) || deviceType.equals(H6_Z) || deviceType.equals(H2_Z) || deviceType.equals(H3_Z) || deviceType.equals(H3ADD_Z);

    }

    /**
     * Same 27 names as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isNeutralVersion(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals(A256_Z) || deviceType.equals(A320_Z) || deviceType.equals(A384_Z) || deviceType.equals(PL210_Z) || deviceType.equals(PL410_Z)
                || deviceType.equals(PL430_Z)
                || deviceType.equals(A480_Z) || deviceType.equals(A640_Z)
                || deviceType.equals(PL610_Z) || deviceType.equals(PL630_Z)
                || deviceType.equals(PR410_Z) || deviceType.equals(PR610_Z) || deviceType.equals(F384_Z) || deviceType.equals(F640_Z) || deviceType.equals(Z_F495_Z)
                || deviceType.equals(Z_F751_Z) || deviceType.equals(K640_Z) || deviceType.equals(PT650_Z)
                || deviceType.equals(K1024_Z) || deviceType.equals(PT850_Z) || deviceType.equals(K1280_Z) || deviceType.equals(PT870_Z)
                || deviceType.equals(H4_Z) || deviceType.equals(H6_Z) || deviceType.equals(H2_Z) || deviceType.equals(H3_Z) || deviceType.equals(H3ADD_Z);
    }

    /**
     * Compares against string literals rather than the fields. It accepts PT650, PT850 and PT870
     * with their -Z forms, plus the PL base and EA names but not the PL -Z names. So PT650-Z
     * returns true and PL210-Z returns false.
     */
    public static boolean isChannelVersion() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals("PT650") || deviceType.equals("PT850") || deviceType.equals("PT870") || deviceType.equals("PT870-Z")
                || deviceType.equals("PL210") || deviceType.equals("PL410") || deviceType.equals("PL430")
                || deviceType.equals("PL610") || deviceType.equals("PT850-Z") || deviceType.equals("PL630")
                || deviceType.equals("PL210EA") || deviceType.equals("PT650-Z") || deviceType.equals("PL410EA") || deviceType.equals("PL430EA")
                || deviceType.equals("PL610EA") || deviceType.equals("PL630EA");
    }

    /**
     * Same 16 literals as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isChannelVersion(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        return deviceType.equals("PT650") || deviceType.equals("PT850") || deviceType.equals("PT870") || deviceType.equals("PT870-Z")
                || deviceType.equals("PL210") || deviceType.equals("PL410") || deviceType.equals("PL430")
                || deviceType.equals("PL610") || deviceType.equals("PT850-Z") || deviceType.equals("PL630")
                || deviceType.equals("PL210EA") || deviceType.equals("PT650-Z") || deviceType.equals("PL410EA") || deviceType.equals("PL430EA")
                || deviceType.equals("PL610EA") || deviceType.equals("PL630EA");
    }

    public static boolean isT664(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        // Checked name by name, this literal list equals the union of isZC08, isZC16, isZC17 and
        // isZC12 plus P256V. A model added to one of those families must also be added here as a
        // literal to keep that match.
        if (deviceType.equals("P256V") || deviceType.equals("K640")
                || deviceType.equals("PT650") || deviceType.equals("K1024")
                || deviceType.equals("PT850") || deviceType.equals("K1280") || deviceType.equals("K1280-Z")
                || deviceType.equals("PT870-Z") || deviceType.equals("K1024-Z") || deviceType.equals("PT870")
                || deviceType.equals("PL610") || deviceType.equals("PL630") || deviceType.equals("A480") || deviceType.equals("A640")
                || deviceType.equals("PL610EA") || deviceType.equals("PL630EA") || deviceType.equals("A480EA") || deviceType.equals("A640EA")
                || deviceType.equals("H4-480") || deviceType.equals("H6-640")
                || deviceType.equals("A256") || deviceType.equals("A256EA")
                || deviceType.equals("PL210") || deviceType.equals("PL210EA") || deviceType.equals("H2-256") || deviceType.equals("H2-256-Z")
                || deviceType.equals("A320") || deviceType.equals("A320EA") || deviceType.equals("PT650-Z") || deviceType.equals("256-71N+")
                || deviceType.equals("PL410") || deviceType.equals("PL410EA") || deviceType.equals("A384") || deviceType.equals("A384EA")
                || deviceType.equals("PL430") || deviceType.equals("PL430EA") || deviceType.equals("H3+384") || deviceType.equals("A256-Z")
                || deviceType.equals("A320-Z") || deviceType.equals("A384-Z")
                || deviceType.equals("A480-Z") || deviceType.equals("A640-Z")
                || deviceType.equals("PL210-Z") || deviceType.equals("PL410-Z")
                || deviceType.equals("PL430-Z") || deviceType.equals("PL610-Z")
                || deviceType.equals("PL630-Z") || deviceType.equals("PR410")
                || deviceType.equals("PR410-Z") || deviceType.equals("PR610")
                || deviceType.equals("PR610-Z") || deviceType.equals("F384")
                || deviceType.equals("F384-Z") || deviceType.equals("F640")
                || deviceType.equals("F640-Z") || deviceType.equals("Z-F495")
                || deviceType.equals("Z-F495-Z")
                || deviceType.equals("Z-F751") || deviceType.equals("Z-F751-Z")
                || deviceType.equals("H3-320") || deviceType.equals("H3-320-Z")
                || deviceType.equals("H3+384-Z") || deviceType.equals("H4-480-Z")
                || deviceType.equals("H6-640-Z") || deviceType.equals("PT850-Z")
                || deviceType.equals("K640-Z") || deviceType.equals("480-73N+")
                || deviceType.equals("640-75N+") || deviceType.equals("PV400")
                || deviceType.equals("S640") || deviceType.equals("S480")) {
            return true;
        }
        return false;
    }

    /**
     * 是否为TP系列机型
     */
    public static boolean isT664SeriesTp(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;

        // Same literals as isT664 without P256V, so this equals the union of isZC08, isZC16,
        // isZC17 and isZC12. K640-Z is listed at the top here rather than near the end, which does
        // not affect the result.
        if (deviceType.equals("K640") || deviceType.equals("PT650")
                || deviceType.equals("K640-Z")
                || deviceType.equals("K1024") || deviceType.equals("PT850") || deviceType.equals("K1280") || deviceType.equals("K1280-Z")
                || deviceType.equals("PT870-Z") || deviceType.equals("K1024-Z") || deviceType.equals("PT870")
                || deviceType.equals("PL610") || deviceType.equals("PL630") || deviceType.equals("A480") || deviceType.equals("A640")
                || deviceType.equals("PL610EA") || deviceType.equals("PL630EA") || deviceType.equals("A480EA") || deviceType.equals("A640EA")
                || deviceType.equals("H4-480") || deviceType.equals("H6-640")
                || deviceType.equals("A256") || deviceType.equals("A256EA")
                || deviceType.equals("PL210") || deviceType.equals("PL210EA") || deviceType.equals("H2-256") || deviceType.equals("H2-256-Z")
                || deviceType.equals("A320") || deviceType.equals("A320EA") || deviceType.equals("PT650-Z") || deviceType.equals("256-71N+")
                || deviceType.equals("PL410") || deviceType.equals("PL410EA") || deviceType.equals("A384") || deviceType.equals("A384EA")
                || deviceType.equals("PL430") || deviceType.equals("PL430EA") || deviceType.equals("H3+384") || deviceType.equals("A256-Z")
                || deviceType.equals("A320-Z") || deviceType.equals("A384-Z")
                || deviceType.equals("A480-Z") || deviceType.equals("A640-Z")
                || deviceType.equals("PL210-Z") || deviceType.equals("PL410-Z")
                || deviceType.equals("PL430-Z") || deviceType.equals("PL610-Z")
                || deviceType.equals("PL630-Z") || deviceType.equals("PR410")
                || deviceType.equals("PR410-Z") || deviceType.equals("PR610")
                || deviceType.equals("PR610-Z") || deviceType.equals("F384")
                || deviceType.equals("F384-Z") || deviceType.equals("F640")
                || deviceType.equals("F640-Z") || deviceType.equals("Z-F495")
                || deviceType.equals("Z-F495-Z")
                || deviceType.equals("Z-F751") || deviceType.equals("Z-F751-Z")
                || deviceType.equals("H3-320") || deviceType.equals("H3-320-Z")
                || deviceType.equals("H3+384-Z") || deviceType.equals("H4-480-Z")
                || deviceType.equals("H6-640-Z") || deviceType.equals("PT850-Z")
                || deviceType.equals("480-73N+")
                || deviceType.equals("640-75N+") || deviceType.equals("PV400")
                || deviceType.equals("S640") || deviceType.equals("S480")) {
            return true;
        }
        return false;
    }

    public static boolean isStandardParameterLine(String deviceType) {

        if (TextUtils.isEmpty(deviceType))
            return false;

        // Accepts isZC16, isZC08B, isZC17 and isZC12 models and leaves out isZC08A and every
        // isNewC model. For example, A256 and K640 return true, while K1024 and PS600 return
        // false.
        return isZC16(deviceType) || isZC08B(deviceType) || isZC17(deviceType) || isZC12(deviceType);
    }

    /// 是否是Path热像仪机型
    public static boolean isPathVideoIrgdD(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return false;

        // True for isZC17 and isZC08 models, the nine D names given as literals, and the 14 PS and
        // C names of isNewC. isZC16 models and PV400 return false, so D400P gives true and A640
        // gives false.
        return isZC17(deviceType) || isZC08(deviceType) || deviceType.equals("D384M") || deviceType.equals("D384F") || deviceType.equals("D384A")
                || deviceType.equals("D192M") || deviceType.equals("D192F") || deviceType.equals("D400P")
                || deviceType.equals("D400") || deviceType.equals("D160P") || deviceType.equals("D160")
                || deviceType.equals(PS400) || deviceType.equals(PS600)
                || deviceType.equals(PS610) || deviceType.equals(C400) || deviceType.equals(C640)
                || deviceType.equals(C400Z) || deviceType.equals(C640Z)
                || deviceType.equals(PS400Z) || deviceType.equals(PS600Z) || deviceType.equals(PS610Z)
                || deviceType.equals(PS800) || deviceType.equals(PS800Z)
                || deviceType.equals(C1024) || deviceType.equals(C1024Z);
    }


    /**
     * PV400 is the only name, and equals runs on the device type, so a null type throws.
     */
    public static boolean isZC12() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        return deviceType.equals(PV400);
    }

    /**
     * Same single name as the no-argument form, with null or empty input returning false first.
     */
    public static boolean isZC12(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        return deviceType.equals(PV400);
    }

    public static boolean isAT160() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        // With the constant first, a null type returns false rather than throwing.
        return AT160.equals(deviceType);
    }

    public static boolean isAX400() {
        String deviceType = ClientManager.getInstance().getDeviceType();
        // With the constant first, a null type returns false rather than throwing.
        return AX400.equals(deviceType);
    }

    /// 共用480视图
    public static boolean isWidth480(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            return false;
        // Ten names: the A480, 480-suffixed and PL610 families with their Z, EA or + variants, and
        // S480. All of them are in isZC16A, while the 640 models of that subset, such as A640,
        // return false.
        return deviceType.equals(A480) || deviceType.equals(A480_Z) || deviceType.equals(A480EA)
                || deviceType.equals(H4) || deviceType.equals(H4_Z) || deviceType.equals(H4_CA)
                || deviceType.equals(PL610) || deviceType.equals(PL610_Z) || deviceType.equals(PL610EA)
                || deviceType.equals(S480);
    }
}
