/*
 * Copies seven page attributes into static fields that AddressUtils reads, so the last component
 * to call setConfig sets them for every reader in the process.
 */
package com.tormeria.uniplugin.utils;

import android.content.Context;

import java.util.Map;

import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * Keeps the component's attributes from the page: the Tencent licence, the beauty key and what
 * AddressUtils builds the stream addresses from.
 */
public class ConfigUtils {
    public static String TX_LIVE_LICENCEURL = "";
    public static String TX_LIVE_KEY = "";
    public static String MH_KEY = "";
    public static String PUSH_DOMAIN = "";
    public static String PLAY_DOMAIN = "";
    public static String SDK_APP_ID = "";
    public static String USER_SIG = "";

    /**
     * Every field is overwritten on each call, so an attribute missing from this page resets its
     * field.
     */
    public static void setConfig(Context context, AbsComponentData data) {
        Map<String, Object> attrs = data.getAttrs();
        TX_LIVE_LICENCEURL = getAttr(attrs, "licenceUrl");
        TX_LIVE_KEY = getAttr(attrs, "licenceKey");
        MH_KEY = getAttr(attrs, "mhKey");
        PUSH_DOMAIN = getAttr(attrs, "pushDomain");
        PLAY_DOMAIN = getAttr(attrs, "playDomain");
        SDK_APP_ID = getAttr(attrs, "sdkAppId");
        USER_SIG = getAttr(attrs, "userSig");
    }

    /**
     * A missing or null attribute gives an empty string; any other value goes through
     * String.valueOf, so a numeric sdkAppId of 7 is stored as the text 7.
     */
    private static String getAttr(Map<String, Object> attrs, String name) {
        Object value = attrs.get(name);
        return value == null ? "" : String.valueOf(value);
    }
}
