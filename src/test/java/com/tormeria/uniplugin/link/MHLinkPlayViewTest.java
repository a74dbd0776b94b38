/*
 * Drives the mh-link-play-view component through ExampleHost. It checks that play goes to an RTMP
 * address built from the stream id, that linking requests permissions, moves the player to the
 * second child view and pushes the camera over TRTC, that a second link undoes this, and that
 * destroy silences later calls. Assertions read the log lines of the component and SDK classes,
 * the runtime's recorded events and the latest toast.
 */
package com.tormeria.uniplugin.link;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.tormeria.uniplugin.example.ExampleHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tormeria.uniplugin.example.ExampleHost;
import com.tormeria.uniplugin.utils.MeiYanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MHLinkPlayViewTest {
    private final ExampleHost host = new ExampleHost();
    /**
     * Mutable and handed to the host by reference, so a test can change which permissions the next
     * request gets.
     */
    private final List<Object> grants = new ArrayList<>(Arrays.asList(RECORD_AUDIO, CAMERA));

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the numeric sdkAppId 7 ends up as text in the TRTC addresses.
        host.start("mh-link-play-view", JSON.parseObject("{licenceUrl: 'http://127.0.0.1/licence', pushDomain: '127.0.0.1',"
                + " playDomain: '127.0.0.1', sdkAppId: 7, userSig: 'sig'}"), grants);
    }

    /**
     * fromEnd 0 is the newest event; returns its type and detail.status, e.g. onPlayStatus
     * Loading.
     */
    private String event(int fromEnd) {
        List<io.dcloud.feature.uniapp.UniSDKInstance.Event> events = host.instance.events;
        io.dcloud.feature.uniapp.UniSDKInstance.Event event = events.get(events.size() - 1 - fromEnd);
        return event.type + " " + ((Map<?, ?>) event.params.get("detail")).get("status");
    }

    /**
     * Matches how View.toString begins, full class name, brace and identity hash in hex, so a log
     * line shows which child view the player renders into.
     */
    private String view(int index) {
        return "TXCloudVideoView{" + Integer.toHexString(System.identityHashCode(((ViewGroup) host.component.getHostView()).getChildAt(index)));
    }

    @Test
    public void createsViewsAndInitialisesTheSdks() {
        // Two child views, the licence from the attributes and the loaded distortion names show
        // that start initialised everything.
        assertEquals(2, ((ViewGroup) host.component.getHostView()).getChildCount());
        assertTrue(logged("TXLiveBase: setLicence url=http://127.0.0.1/licence"));
        assertEquals(3, MeiYanUtils.getDistortionIndex("BigMouth"));
    }

    @Test
    public void playsByStreamAndByUrlAndReportsABadUrl() throws Exception {
        host.call("startPlay", "anchor1", "user1", 1);
        // Stream type 1 gives the RTMP play address, played in the first child view.
        assertTrue(logged("startPlay rtmp://127.0.0.1/live/anchor1 in com.tencent.rtmp.ui." + view(0)));
        assertEquals("onPlayResult 0", event(1));
        assertEquals("onPlayStatus Loading", event(0));
        // A single argument is taken as a full address; the unsupported scheme tried next reports
        // -2.
        host.call("startPlay", "http://127.0.0.1/live/anchor1.flv");
        assertEquals("onPlayResult 0", event(1));
        host.call("startPlay", "ftp://127.0.0.1/anchor1");
        assertEquals("onPlayResult -2", event(0));
    }

    @Test
    public void pausesResumesAndStopsPlay() throws Exception {
        host.call("startPlay", "anchor1", "user1", 1);
        host.call("pausePlay");
        assertTrue(logged("V2TXLivePlayer: pauseVideo") && logged("V2TXLivePlayer: pauseAudio"));
        host.call("resumePlay");
        assertTrue(logged("V2TXLivePlayer: resumeVideo") && logged("V2TXLivePlayer: resumeAudio"));
        host.call("stopPlay");
        assertEquals("onPlayStatus Stopped", event(0));
    }

    @Test
    public void linkPushesTheCameraAndTheToggleEndsIt() throws Exception {
        host.call("startPlay", "anchor1", "user1", 1);
        host.call("link", "viewer1", "user9", 2);
        // Linking asks for four permissions at once, though the page grants only audio and camera.
        assertEquals(4, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions.length);
        // While linked, the anchor's stream plays in the second child view.
        assertTrue(logged("startPlay rtmp://127.0.0.1/live/anchor1 in com.tencent.rtmp.ui." + view(1)));
        assertTrue(logged("startCamera front=true") && logged("startMicrophone"));
        // Type 2 gives the TRTC push address; the logged push result here is -5.
        assertTrue(logged("startPush trtc://cloud.tencent.com/push/viewer1?sdkappid=7&userid=user9&usersig=sig -> -5"));
        assertTrue(logged("startPush return: -5"));
        ShadowLog.clear();
        // The same call again acts as a toggle: the camera stops and the stream goes back to the
        // first view.
        host.call("link", "viewer1", "user9", 2);
        assertTrue(logged("stopCamera"));
        assertTrue(logged("startPlay rtmp://127.0.0.1/live/anchor1 in com.tencent.rtmp.ui." + view(0)));
        assertEquals("onPlayStatus Loading", event(0));
    }

    @Test
    public void linkBeforePlayPushesAndARepeatedLinkStopsTheFirstCamera() throws Exception {
        host.call("startLink", "viewer1", "user9", 2);
        assertTrue(logged("startPush trtc://cloud.tencent.com/push/viewer1?sdkappid=7&userid=user9&usersig=sig -> -5"));
        ShadowLog.clear();
        // A second startLink stops the first pusher's camera before pushing the new stream.
        host.call("startLink", "viewer2", "user9", 2);
        assertTrue(logged("V2TXLivePusher: stopCamera"));
        assertTrue(logged("startPush trtc://cloud.tencent.com/push/viewer2"));
    }

    @Test
    public void permissionResultChecksAudioAndCamera() throws Exception {
        // The list is changed in place, so the next permission answer denies audio and camera and
        // a toast follows.
        grants.clear();
        grants.addAll(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE));
        host.call("startPlay", "anchor1", "user1", 1);
        host.call("startLink", "viewer1", "user9", 2);
        assertEquals("相机权限未授权", ShadowToast.getTextOfLatestToast());
        host.call("stopLink");
        grants.clear();
        grants.addAll(Arrays.asList(RECORD_AUDIO, CAMERA));
        // The latest toast text survives until reset, so it is cleared before checking that no
        // toast follows.
        ShadowToast.reset();
        host.call("startLink", "viewer1", "user9", 2);
        assertTrue(logged("onRequestPermissionsResult: "));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyStopsThePlayer() throws Exception {
        host.call("startPlay", "anchor1", "user1", 1);
        host.call("destroy");
        assertTrue(logged("V2TXLivePlayer: stopPlay"));
        ShadowLog.clear();
        // After destroy pausePlay logs nothing; the log was cleared just before so the check sees
        // only this call.
        host.call("pausePlay");
        assertFalse(logged("pauseVideo"));
    }
}
