/*
 * Checks the mapping helpers directly, without a component: addresses from ConfigUtils values,
 * beauty names to indexes and watermarks from resources, page integers to live SDK enums, and SDK
 * statuses to the strings sent to the page. Robolectric supplies the application whose resources
 * MeiYanUtils reads.
 */
package com.tormeria.uniplugin.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMirrorType;
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLivePushStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode;
import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.beautylibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void addressesFollowTheLiveMode() {
        // The numeric sdkAppId 14 is stored as text and appears unchanged in the TRTC query.
        ConfigUtils.setConfig(RuntimeEnvironment.getApplication(), new AbsComponentData(JSON.parseObject(
                "{pushDomain: 'push.local', playDomain: 'play.local', sdkAppId: 14, userSig: 'sig'}")));
        // Types 1 and 0 give RTMP from the push or play domain; type 2 gives TRTC, with push or
        // play as the action.
        assertEquals("rtmp://push.local/live/s1", AddressUtils.generatePushUrl("s1", "u1", 1));
        assertEquals("rtmp://play.local/live/s1", AddressUtils.generatePlayUrl("s1", "u1", 0));
        assertEquals("trtc://cloud.tencent.com/push/s1?sdkappid=14&userid=u1&usersig=sig", AddressUtils.generatePushUrl("s1", "u1", 2));
        assertEquals("trtc://cloud.tencent.com/play/s1?sdkappid=14&userid=u1&usersig=sig", AddressUtils.generatePlayUrl("s1", "u1", 2));
    }

    @Test
    public void beautyNamesGiveTheirIndexAndUnknownGivesNone() {
        MeiYanUtils.initMeiYanData(RuntimeEnvironment.getApplication());
        assertEquals(2, MeiYanUtils.getFilterId("Fresh"));
        // None is the first filter name, so it and an unknown name both give 0.
        assertEquals(0, MeiYanUtils.getFilterId("None"));
        assertEquals(0, MeiYanUtils.getFilterId("Unknown"));
        assertEquals(3, MeiYanUtils.getSpeciallyIndex("Flash"));
        // A null name is not in the list, so indexOf gives -1 and the result is 0.
        assertEquals(0, MeiYanUtils.getSpeciallyIndex(null));
        assertEquals(1, MeiYanUtils.getDistortionIndex("Alien"));
        // The third watermark; its raw position has already gone through getWatermarkPos.
        WatermarkBean last = MeiYanUtils.getWatermarks().get(2);
        assertEquals("Orange", last.getName());
        assertEquals(R.drawable.watermark_orange, last.getRes());
        assertEquals(2004, last.getPos());
    }

    @Test
    public void pusherSettingsMapFromPageValues() {
        // 2 selects RTC and 0 gives RTMP.
        assertEquals(V2TXLiveMode.TXLiveMode_RTC, TXLiveUtils.getLiveMode(2));
        assertEquals(V2TXLiveMode.TXLiveMode_RTMP, TXLiveUtils.getLiveMode(0));
        assertEquals(V2TXLiveRotation.V2TXLiveRotation180, TXLiveUtils.getRenderOrientation(3));
        // A value such as 9 gives Rotation0.
        assertEquals(V2TXLiveRotation.V2TXLiveRotation0, TXLiveUtils.getRenderOrientation(9));
        assertEquals(V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto, TXLiveUtils.getRenderMirror(1));
        assertEquals(V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable, TXLiveUtils.getRenderMirror(0));
        assertEquals(V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720, TXLiveUtils.getVideoResolution(11));
        assertEquals(V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540, TXLiveUtils.getVideoResolution(0));
        assertEquals(V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape, TXLiveUtils.getVideoResolutionMode(1));
        assertEquals(V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait, TXLiveUtils.getVideoResolutionMode(0));
        // getEncoderMirror(1) is false even though getRenderMirror(1) is Auto.
        assertEquals(false, TXLiveUtils.getEncoderMirror(1));
        // Raw watermark position 7 maps to 2000.
        assertEquals(2000, TXLiveUtils.getWatermarkPos(7));
    }

    @Test
    public void statusesMapToTheirEventStrings() {
        assertEquals("ConnectSuccess", TXLiveUtils.getPushStatus(V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess));
        // A null status gives the fallback spelled UnKown, which reaches the page as is.
        assertEquals("UnKown", TXLiveUtils.getPushStatus(null));
        assertEquals("Loading", TXLiveUtils.getPlayStatus(V2TXLivePlayStatus.V2TXLivePlayStatusLoading));
        assertEquals("Stopped", TXLiveUtils.getPlayStatus(V2TXLivePlayStatus.V2TXLivePlayStatusStopped));
        // Reasons map to play statuses: local start to Playing, an internal reason to Stopped, and
        // local stop to Loading.
        assertEquals("Playing", TXLiveUtils.getPlayStatusReason(V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted));
        assertEquals("Stopped", TXLiveUtils.getPlayStatusReason(V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonInternal));
        assertEquals("Loading", TXLiveUtils.getPlayStatusReason(V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped));
        assertEquals("UnKown", TXLiveUtils.getPlayStatusReason(null));
    }
}
