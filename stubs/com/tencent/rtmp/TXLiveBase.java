/*
 * Stand-in for the Tencent live SDK's licence entry. It logs the URL that it is given;
 * there is no licence server here, so the licence never verifies and its info stays empty.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        Log.i("TXLiveBase", "setLicence url=" + url + " key set=" + !TextUtils.isEmpty(key));
    }

    public String getLicenceInfo(Context context) {
        return "";
    }
}
