/*
 * Drives the mh-pk-push-view component through ExampleHost: preview and push with the camera,
 * frames passing through the beauty renderer, a PK session that plays a second anchor in the
 * second child view, snapshots, every beauty setter, watermarks, stickers fetched from a local
 * HTTP server, lifecycle callbacks and permission answers. Each test asserts on log lines from the
 * component, the renderer and the SDK classes, on recorded events or on the latest toast.
 * ShadowLog.clear comes before every check that something was not logged.
 */
package com.tormeria.uniplugin.pk;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static com.tormeria.uniplugin.example.ExampleHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tormeria.beautylibrary.R;
import com.tormeria.uniplugin.example.ExampleHost;
import com.tormeria.uniplugin.utils.MeiYanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MHPKPushViewTest {
    /**
     * Page options passed as the first argument of startInitPush and startPreview; call converts
     * the JSON object to the declared parameter type.
     */
    private static final JSONObject OPTIONS = JSON.parseObject("{liveMode: 1, resolution: 10, resolutionMode: 2}");
    private final ExampleHost host = new ExampleHost();
    /**
     * Changed in place by tests, since the host keeps this very list for its permission answers.
     */
    private final List<Object> grants = new ArrayList<>(Arrays.asList(CAMERA, RECORD_AUDIO));

    @Before
    public void setUp() throws Exception {
        host.start("mh-pk-push-view", JSON.parseObject("{licenceUrl: 'http://127.0.0.1/licence', pushDomain: '127.0.0.1',"
                + " playDomain: '127.0.0.1', sdkAppId: 7, userSig: 'sig'}"), grants);
    }

    /**
     * The status in the detail map of the newest event, compared with integers such as -5.
     */
    private Object lastEventStatus() {
        return ((Map<?, ?>) host.instance.events.get(host.instance.events.size() - 1).params.get("detail")).get("status");
    }

    /**
     * The part of View.toString after the class name, naming one child view by its identity hash.
     */
    private String view(int index) {
        return "{" + Integer.toHexString(System.identityHashCode(((ViewGroup) host.component.getHostView()).getChildAt(index)));
    }

    @Test
    public void createsViewsAndInitialisesTheSdks() {
        assertEquals(2, ((ViewGroup) host.component.getHostView()).getChildCount());
        assertTrue(logged("TXLiveBase: setLicence url=http://127.0.0.1/licence"));
        // Romantic at index 1 shows the filter names were loaded during start.
        assertEquals(1, MeiYanUtils.getFilterId("Romantic"));
        // The renderer is created by the resume callback that start sends.
        assertTrue(logged("MhDataManager: create"));
    }

    @Test
    public void pushOpensTheCameraProcessesFramesAndReportsTheResult() throws Exception {
        // Stream type 1 gives the RTMP push address for anchor1.
        host.call("startInitPush", OPTIONS, "anchor1", "user1", 1, 1);
        assertTrue(logged("startCamera front=true"));
        // A rendered texture in the log shows camera frames pass through the renderer on their way
        // to the pusher.
        assertTrue(logged("MhDataManager: render texture 1 540x960"));
        assertTrue(logged("startPush rtmp://127.0.0.1/live/anchor1 -> -5"));
        // The first recorded event is the push result, and its status equals the logged -5.
        assertEquals("onPushResult", host.instance.events.get(0).type);
        assertEquals(-5, lastEventStatus());
        // An unsupported scheme in a full address gives -2.
        host.call("startPush", "ftp://127.0.0.1/anchor1");
        assertEquals(-2, lastEventStatus());
    }

    @Test
    public void previewControl() throws Exception {
        host.call("startPreview", OPTIONS, 0);
        // With 0 as the second argument the preview logs front=false, and switchCamera then flips
        // it to true.
        assertTrue(logged("startCamera front=false"));
        host.call("switchCamera");
        assertTrue(logged("switchCamera front=true"));
        // Mirror value 2 maps to the enabled mirror type, unlike 1 (Auto) and 0 (Disable) in
        // RulesTest.
        host.call("setMirror", 2);
        assertTrue(logged("setRenderMirror V2TXLiveMirrorTypeEnable"));
        host.call("stopPreview");
        assertTrue(logged("stopCamera"));
    }

    @Test
    public void pushControl() throws Exception {
        host.call("startPreview", OPTIONS, 1);
        host.call("pausePush");
        assertTrue(logged("pauseVideo") && logged("pauseAudio"));
        host.call("resumePush");
        assertTrue(logged("resumeVideo") && logged("resumeAudio"));
        host.call("stopPush");
        assertTrue(logged("stopPush -> 0"));
    }

    @Test
    public void pkPlaysInTheSmallViewAndStartsAgainWhileTheMixIsRefused() throws Exception {
        host.call("startInitPush", OPTIONS, "anchor1", "user1", 1, 1);
        host.call("pk", "anchor2", "user2", 1);
        // The second anchor plays in the second child view.
        assertTrue(logged("startPlay rtmp://127.0.0.1/live/anchor2 in com.tencent.rtmp.ui.TXCloudVideoView" + view(1)));
        // The mix names both streams as pure video and is refused with -3, yet play has already
        // gone ahead.
        assertTrue(logged("setMixTranscodingConfig anchor1/user1 V2TXLiveMixInputTypePureVideo anchor2/user2 V2TXLiveMixInputTypePureVideo -> -3"));
        ShadowLog.clear();
        // A repeated pk call starts play again rather than being ignored.
        host.call("pk", "anchor2", "user2", 1);
        assertTrue(logged("startPlay rtmp://127.0.0.1/live/anchor2"));
        ShadowLog.clear();
        // An empty stream id is turned away with a startPK log line and nothing plays.
        host.call("startPK", "", "user2", 1);
        assertTrue(logged("startPK: pkStreamId"));
        assertFalse(logged("startPlay"));
        host.call("stopPK");
        assertTrue(logged("V2TXLivePlayer: stopPlay"));
    }

    @Test
    public void snapshotIsRefusedWhileNotPushing() throws Exception {
        host.call("startPreview", OPTIONS, 1);
        host.call("snapshot");
        // With only a preview running, snapshot returns -3 and no tormeria folder appears in the
        // files directory.
        assertTrue(logged("snapshot -> -3"));
        assertFalse(new File(host.activity.getFilesDir(), "tormeria").exists());
    }

    @Test
    public void basicBeautyReachesTheRenderer() throws Exception {
        host.call("setSkinWhiting", 61);
        host.call("setSkinSmooth", 62);
        host.call("setSkinTenderness", 63);
        host.call("setBrightness", 64);
        // Each basic setter reaches the renderer under its own name, e.g. setSkinSmooth as
        // setMoPi.
        assertTrue(logged("setMeiBai 61") && logged("setMoPi 62") && logged("setHongRun 63") && logged("setLiangDu 64"));
        host.call("setBeautyOrigin");
        // setBeautyOrigin sets three values to 0 and setLiangDu to 50.
        assertTrue(logged("setMeiBai 0") && logged("setMoPi 0") && logged("setHongRun 0") && logged("setLiangDu 50"));
    }

    @Test
    public void faceShapeReachesTheRenderer() throws Exception {
        // Pairs of page setter and the renderer call it must log.
        String[][] setters = {{"setBigEye", "DaYan"}, {"setEyeBrow", "MeiMao"}, {"setEyeLength", "YanJu"},
                {"setEyeCorner", "YanJiao"}, {"setFaceLift", "ShouLian"}, {"setMouseLift", "ZuiXing"},
                {"setNoseLift", "ShouBi"}, {"setChinLift", "XiaBa"}, {"setForeheadLift", "ETou"},
                {"setLengthenNoseLift", "ChangBi"}, {"setFaceShave", "XueLian"}, {"setEyeAlat", "KaiYanJiao"}};
        for (String[] setter : setters) {
            host.call(setter[0], 77);
            // The setter name is the assertion message, so a failure names the pair that broke.
            assertTrue(setter[0], logged("MhDataManager: set" + setter[1] + " 77"));
        }
        // setShapeOrigin sets most values to 0 but setMeiMao and setKaiYanJiao to 50.
        host.call("setShapeOrigin", 0);
        assertTrue(logged("setDaYan 0") && logged("setShouLian 0") && logged("setXueLian 0")
                && logged("setMeiMao 50") && logged("setKaiYanJiao 50"));
    }

    @Test
    public void effectsAndWatermarks() throws Exception {
        host.call("setFilter", "Fresh");
        host.call("setSpecially", "Shake");
        host.call("setDistortion", "Alien");
        // Fresh, Shake and Alien give indexes 2, 2 and 1, and setHaHa also logs true.
        assertTrue(logged("setFilter 2") && logged("setTeXiao 2") && logged("setHaHa 1 true"));
        host.call("setFilter", "Unknown");
        assertTrue(logged("setFilter 0"));
        host.call("setWaterMark", "Green");
        // Green maps to its drawable id and position 2001.
        assertTrue(logged("setWater " + R.drawable.watermark_green + " at 2001"));
        ShadowLog.clear();
        host.call("setWaterMark", "Unknown");
        // An unknown watermark name sets nothing at all, unlike an unknown filter.
        assertFalse(logged("setWater"));
        host.call("setWaterMark", "None");
        // None sets drawable 0 at position 2000.
        assertTrue(logged("setWater 0 at 2000"));
    }

    @Test
    public void stickersAreSetDownloadedOnceAndReportAFailedDownload() throws Exception {
        // An empty name is set directly, with no download.
        host.call("setSticker", "{\"name\": \"\"}");
        assertTrue(logged("setTieZhi "));
        // Port 0 lets the system pick a free port, read back below to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat", exchange -> {
            // The context matches every path starting with /cat, so /cat.zip gets 200 and
            // /cat/dog.zip gets 404; both send the same 3-byte body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/cat.zip") ? 200 : 404, 3);
            exchange.getResponseBody().write("cat".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat";
        try {
            host.call("setSticker", "{\"name\": \"cat\", \"resource\": \"" + url + ".zip\", \"key\": \"k\"}");
            // The download runs off the main thread, so settle is repeated, about 100 ms each, up
            // to 50 times until the sticker is set.
            for (int i = 0; i < 50 && !logged("setTieZhi cat"); i++) {
                host.settle();
            }
            assertTrue(logged("downloadSticker cat from " + url + ".zip -> true") && logged("setTieZhi cat"));
            ShadowLog.clear();
            // The same sticker again is set from what was already downloaded, with no second
            // download.
            host.call("setSticker", "{\"name\": \"cat\", \"resource\": \"" + url + ".zip\", \"key\": \"k\"}");
            assertTrue(logged("setTieZhi cat") && !logged("downloadSticker"));
            host.call("setSticker", "{\"name\": \"dog\", \"resource\": \"" + url + "/dog.zip\", \"key\": \"k\"}");
            // The failed download ends in a toast, waited for the same way.
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
                host.settle();
            }
            assertEquals("贴纸下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void quickBeautyShowsItsToast() throws Exception {
        host.call("setQuick", "natural");
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleAndPermissionResults() throws Exception {
        ShadowLog.clear();
        // Pause releases the renderer and resume creates it again.
        host.component.onActivityPause();
        assertTrue(logged("MhDataManager: release"));
        host.component.onActivityResume();
        assertTrue(logged("MhDataManager: create"));
        // With no grants the preview's permission request is denied and a toast is shown.
        grants.clear();
        host.call("startPreview", OPTIONS, 1);
        assertEquals("相机权限未授权", ShadowToast.getTextOfLatestToast());
        grants.addAll(Arrays.asList(CAMERA, RECORD_AUDIO));
        ShadowLog.clear();
        // Once both are granted, the renderer is created again after the permission answer.
        host.call("startPreview", OPTIONS, 1);
        assertTrue(logged("MhDataManager: create"));
    }

    @Test
    public void destroyStopsTheCameraAndMicrophone() throws Exception {
        host.call("startInitPush", OPTIONS, "anchor1", "user1", 1, 1);
        // destroy stops camera and microphone, and a later stopPush logs nothing.
        host.call("destroy");
        assertTrue(logged("stopCamera") && logged("stopMicrophone"));
        ShadowLog.clear();
        host.call("stopPush");
        assertFalse(logged("stopPush"));
    }
}
