/*
 * Converts the small integer option codes that arrive from the uni-app side into Tencent live SDK
 * enums, flags and watermark positions, and turns SDK push and play status values back into
 * readable strings. The mapping methods are stateless statics, and an unrecognised code falls back
 * to a default value instead of throwing. The four fire methods each wrap a status and message in
 * a nested {"detail": {...}} map, fire it on the given UniComponent under one of the event-name
 * constants, and then log the same map as JSON. The status fire methods pass their SDK values
 * through the string mappers before sending.
 */
package com.tormeria.uniplugin.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tormeria.uniplugin.log.L;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMirrorType;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class TXLiveUtils {
    private static final String TAG = TXLiveUtils.class.getName();
    /**
     * Event names handed to UniComponent.fireEvent; the script side must listen for exactly these
     * strings to receive the payloads.
     */
    public static final String PLAY_RESULT = "onPlayResult";
    public static final String PLAY_STATUS = "onPlayStatus";
    public static final String PUSH_RESULT = "onPushResult";
    public static final String PUSH_STATUS = "onPushStatus";

    /**
     * Only novice == 1 turns this on; 0, 2 or any other value returns false.
     */
    public static boolean getEnableAEC(int novice) {
        return novice == 1;
    }

    /**
     * Inverse of the AEC flag for the same input: novice 1 gives AEC true and a value of 0 here,
     * and anything else gives AEC false and 1.
     */
    public static int getHardwareAcceleration(int novice) {
        return novice == 1 ? 0 : 1;
    }

    /**
     * Also keyed on novice == 1, but inverted: 1 gives false and every other value gives true.
     */
    public static boolean getEncoderMirror(int novice) {
        return novice != 1;
    }

    /**
     * Code 1 maps to auto and 2 to enabled. Code 3 and any unlisted value (0, negatives, 4 and up)
     * all yield disabled, because the initial value already is disabled.
     */
    public static V2TXLiveMirrorType getRenderMirror(int mirror) {
        V2TXLiveMirrorType realMirror = V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable;
        if (mirror == 1) {
            realMirror = V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
        } else if (mirror == 2) {
            realMirror = V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable;
        } else if (mirror == 3) {
            realMirror = V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable;
        }

        return realMirror;
    }

    /**
     * Codes 1 to 4 select 0, 90, 180 or 270 degrees, so 3 gives 180. Any other code keeps the
     * 0-degree default, which is the same result as code 1.
     */
    public static V2TXLiveRotation getRenderOrientation(int orientation) {
        V2TXLiveRotation rotation = V2TXLiveRotation.V2TXLiveRotation0;
        switch (orientation) {
            case 1:
                rotation = V2TXLiveRotation.V2TXLiveRotation0;
                break;
            case 2:
                rotation = V2TXLiveRotation.V2TXLiveRotation90;
                break;
            case 3:
                rotation = V2TXLiveRotation.V2TXLiveRotation180;
                break;
            case 4:
                rotation = V2TXLiveRotation.V2TXLiveRotation270;
                break;
        }

        return rotation;
    }

    /**
     * Each listed code works out to 2000 plus the code, so 3 gives 2003. Values outside 0 to 4
     * return 2000, the same as code 0.
     */
    public static int getWatermarkPos(int watermarkPos) {
        int pos = 2000;
        switch (watermarkPos) {
            case 0:
                pos = 2000;
                break;
            case 1:
                pos = 2001;
                break;
            case 2:
                pos = 2002;
                break;
            case 3:
                pos = 2003;
                break;
            case 4:
                pos = 2004;
                break;
        }

        return pos;
    }

    /**
     * Codes 1 to 12 each pick one resolution, so 11 gives 1280x720. Zero, negatives and codes
     * above 12 keep the 960x540 default, which is also what code 10 returns.
     */
    public static V2TXLiveVideoResolution getVideoResolution(int resolution) {
        V2TXLiveVideoResolution setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
        switch (resolution) {
            case 1:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution160x160;
                break;
            case 2:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution270x270;
                break;
            case 3:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution480x480;
                break;
            case 4:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution320x240;
                break;
            case 5:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution480x360;
                break;
            case 6:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution640x480;
                break;
            case 7:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                break;
            case 8:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution480x270;
                break;
            case 9:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                break;
            case 10:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
                break;
            case 11:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
                break;
            case 12:
                setResolution = V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;
                break;
        }

        return setResolution;
    }

    /**
     * Only mode 1 gives landscape; 2 and every unlisted value give portrait.
     */
    public static V2TXLiveVideoResolutionMode getVideoResolutionMode(int mode) {
        V2TXLiveVideoResolutionMode setMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        if (mode == 1) {
            setMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        } else if (mode == 2) {
            setMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        }

        return setMode;
    }

    /**
     * Only mode 2 selects RTC; 1 and every other value give RTMP.
     */
    public static V2TXLiveMode getLiveMode(int mode) {
        V2TXLiveMode setMode = V2TXLiveMode.TXLiveMode_RTMP;
        if (mode == 1) {
            setMode = V2TXLiveMode.TXLiveMode_RTMP;
        } else if (mode == 2) {
            setMode = V2TXLiveMode.TXLiveMode_RTC;
        }

        return setMode;
    }

    /**
     * Enum identity checks with == do not throw on null, so a null status and any status not
     * listed both return "UnKown", spelled exactly as it appears here.
     */
    public static String getPushStatus(V2TXLivePushStatus status) {
        String str = "UnKown";
        if (status == V2TXLivePushStatus.V2TXLivePushStatusDisconnected) {
            str = "Disconnected";
        } else if (status == V2TXLivePushStatus.V2TXLivePushStatusConnecting) {
            str = "Connecting";
        } else if (status == V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess) {
            str = "ConnectSuccess";
        } else if (status == V2TXLivePushStatus.V2TXLivePushStatusReconnecting) {
            str = "Reconnecting";
        }

        return str;
    }

    /**
     * Only the three listed states have names; a null or unlisted status returns "UnKown".
     */
    public static String getPlayStatus(V2TXLivePlayStatus status) {
        String str = "UnKown";
        if (status == V2TXLivePlayStatus.V2TXLivePlayStatusStopped) {
            str = "Stopped";
        } else if (status == V2TXLivePlayStatus.V2TXLivePlayStatusPlaying) {
            str = "Playing";
        } else if (status == V2TXLivePlayStatus.V2TXLivePlayStatusLoading) {
            str = "Loading";
        }

        return str;
    }

    /**
     * Turns a change reason into the state string sent as the play event's msg. Internal maps to
     * "Stopped", and buffering begin, local or remote start, and remote offline map to "Playing".
     * Any reason outside all three groups, including null, ends as "UnKown", since null is unequal
     * to each excluded value.
     */
    public static String getPlayStatusReason(V2TXLiveStatusChangeReason reason) {
        // Buffering end and the stopped reasons keep "Loading"
        String str = "Loading";
        if (reason == V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonInternal) {
            str = "Stopped";
        } else if (reason == V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingBegin ||
                reason == V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted ||
                reason == V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteStarted ||
                reason == V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteOffline) {
            str = "Playing";
        } else if (reason != V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingEnd &&
                reason != V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped &&
                reason != V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteStopped) {
            str = "UnKown";
        }

        return str;
    }

    /**
     * Sends {"detail": {"status", "msg"}} as PUSH_STATUS. The status goes out as a string from
     * getPushStatus, whereas the result events send the raw int.
     */
    public static void firePushStatusEvent(UniComponent component, V2TXLivePushStatus status, String msg, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // The status is passed through getPushStatus, so a null or unlisted status is sent as
        // "UnKown".
        data.put("status", getPushStatus(status));
        data.put("msg", msg);
        map.put("detail", data);
        component.fireEvent(PUSH_STATUS, map);
        // Logging happens after fireEvent and serialises the same map with fastjson, so the log
        // shows exactly the payload that was sent.
        L.e(TAG, JSON.toJSONString(map));
    }

    /**
     * The status is an int chosen by the caller and sent as-is, and msg is passed through
     * unchanged. Together these let the script side tell result events apart from the
     * string-valued status events that have the same shape.
     */
    public static void firePushResultEvent(UniComponent component, int status, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("msg", msg);
        map.put("detail", data);
        component.fireEvent(PUSH_RESULT, map);
        L.e(TAG, JSON.toJSONString(map));
    }

    /**
     * The "msg" field carries the mapped reason string, not free text.
     */
    public static void firePlayStatusEvent(UniComponent component, V2TXLivePlayStatus status, V2TXLiveStatusChangeReason reason, Bundle extraInfo) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // Both fields are mapped strings: status comes from getPlayStatus and msg from
        // getPlayStatusReason, so a null status or reason becomes "UnKown" instead of failing.
        data.put("status", getPlayStatus(status));
        data.put("msg", getPlayStatusReason(reason));
        map.put("detail", data);
        component.fireEvent(PLAY_STATUS, map);
        L.e(TAG, JSON.toJSONString(map));
    }

    /**
     * Builds the same payload as firePushResultEvent, but fires it under PLAY_RESULT.
     */
    public static void firePlayResultEvent(UniComponent component, int status, String msg) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("msg", msg);
        map.put("detail", data);
        component.fireEvent(PLAY_RESULT, map);
        L.e(TAG, JSON.toJSONString(map));

    }
}
