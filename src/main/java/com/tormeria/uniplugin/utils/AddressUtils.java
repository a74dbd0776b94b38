/*
 * Builds stream addresses from the values ConfigUtils.setConfig stored, so setConfig must run
 * first; TXLiveUtils.getLiveMode picks which form.
 */
package com.tormeria.uniplugin.utils;

import com.tencent.live2.V2TXLiveDef.V2TXLiveMode;

/**
 * Builds push and play addresses. The type follows TXLiveUtils.getLiveMode: 2 is RTC, any other
 * value RTMP.
 */
public class AddressUtils {

    public static String generatePushUrl(String streamId, String userId, int type) {
        return generateUrl("push", ConfigUtils.PUSH_DOMAIN, streamId, userId, type);
    }

    public static String generatePlayUrl(String streamId, String userId, int type) {
        return generateUrl("play", ConfigUtils.PLAY_DOMAIN, streamId, userId, type);
    }

    private static String generateUrl(String action, String domain, String streamId, String userId, int type) {
        // With stream s1, user u1 and type 2 this gives the trtc form with push or play in the
        // path and sdkappid, userid and usersig as query values.
        if (TXLiveUtils.getLiveMode(type) == V2TXLiveMode.TXLiveMode_RTC) {
            return "trtc://cloud.tencent.com/" + action + "/" + streamId + "?sdkappid=" + ConfigUtils.SDK_APP_ID
                    + "&userid=" + userId + "&usersig=" + ConfigUtils.USER_SIG;
        }
        // The RTMP form uses only the domain and the stream id; userId plays no part here.
        return "rtmp://" + domain + "/live/" + streamId;
    }
}
