/*
 * Stand-in for the Tencent live SDK's licence entry. It keeps the URL and key that it is given;
 * there is no licence server here, so the licence never verifies and its info stays empty.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String mLicenceUrl;
    private String mLicenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        mLicenceUrl = url;
        mLicenceKey = key;
        Log.i("TXLiveBase", "setLicence url=" + mLicenceUrl + " key set=" + !TextUtils.isEmpty(mLicenceKey));
    }

    public String getLicenceInfo(Context context) {
        return "";
    }
}
