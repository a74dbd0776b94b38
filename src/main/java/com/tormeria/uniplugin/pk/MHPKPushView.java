/*
 * Hosts a camera live-streaming view as a JS-callable component: a full-size preview for the local
 * pusher and a small overlay for a remote player used during PK. Construction posts config loading
 * and SDK licence and beauty setup to the main thread. initPusher, called directly or through
 * startPreview or startInitPush, must then build the pusher, because the preview and push calls
 * check the pusher for null and otherwise do nothing. Each captured frame passes through the
 * custom-process callback, where MhDataManager renders the state that the beauty setters below
 * change. Starting PK plays the opponent's stream and sets a two-tile mix config on the pusher,
 * and stopPK and destroy undo this.
 */
package com.tormeria.uniplugin.pk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.beauty.bean.MeiYanValueBean;
import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.beauty.utils.DensityUtils;
import com.tormeria.beauty.utils.MhDataManager;
import com.tormeria.beauty.utils.ToastUtil;
import com.tormeria.beautylibrary.MHSDK;
import com.tormeria.beautylibrary.R;
import com.tormeria.uniplugin.log.L;
import com.tormeria.uniplugin.utils.AddressUtils;
import com.tormeria.uniplugin.utils.ConfigUtils;
import com.tormeria.uniplugin.utils.MeiYanUtils;
import com.tormeria.uniplugin.utils.TXLiveUtils;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Component whose public JS methods share one pusher, one player, the own user and stream ids, and
 * the PK and front-camera flags.
 */
public class MHPKPushView extends UniComponent<FrameLayout> {

    private final String TAG = MHPKPushView.class.getName();
    /**
     * Kept so that initData, which runs later on the handler, can pass the component data to
     * ConfigUtils.setConfig.
     */
    private AbsComponentData mAbsComponentData;


    public MHPKPushView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mAbsComponentData = basicComponentData;
        // Posting to the main looper defers initData and initSDK until after the constructor
        // returns. initData runs first because initSDK reads the licence URL and keys that
        // ConfigUtils.setConfig fills in.
        mHandler = new Handler(getContext().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initData();
                initSDK();
            }
        });
        L.e(TAG, "MHPKPushView: ");
    }

    /**
     * Created by initPusher and set back to null by destroy. That null check is what lets
     * initPusher build a new pusher after destroy.
     */
    private V2TXLivePusher mLivePusher;
    /**
     * Created on the first startPK through startPlay, then reused for every later PK; only the
     * play URL changes.
     */
    private V2TXLivePlayer mLivePlayer;

    private TXCloudVideoView mPushRenderView;
    private TXCloudVideoView mPlayRenderView;

    /**
     * Own ids, set only by the id-based startPush and startInitPush overloads and read by
     * createConfig for the first mix tile. After a push started from a raw URL they keep whatever
     * they held before, null if never set.
     */
    private String mUserId;
    private String mStreamId;

    private final V2TXLiveDef.V2TXLiveAudioQuality mAudioQuality = V2TXLiveDef.V2TXLiveAudioQuality
            .V2TXLiveAudioQualityDefault;

    /**
     * Final and assigned in the constructor. onActivityDestroy clears its queue, so an init post
     * that has not run yet is dropped.
     */
    private final Handler mHandler;
    /**
     * True only after startPK got 0 from setMixTranscodingConfig. pk() reads it to choose between
     * stopPK and startPK.
     */
    private boolean mPKFlag;

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // Two stacked views: the push preview fills the frame, and the play view is added second,
        // so it draws over the preview's bottom-right corner.
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        mPushRenderView = new TXCloudVideoView(context);
        TXCloudVideoView.LayoutParams pushLayoutParams = new TXCloudVideoView.LayoutParams(TXCloudVideoView.LayoutParams
                .MATCH_PARENT, TXCloudVideoView.LayoutParams.MATCH_PARENT);
        mPushRenderView.setLayoutParams(pushLayoutParams);
        frameLayout.addView(mPushRenderView);
        mPlayRenderView = new TXCloudVideoView(context);
        // Example: the overlay is 90 by 160 dp, a 9:16 box, inset 30 dp from the right and 100 dp
        // from the bottom. DensityUtils converts each dp value to device pixels.
        FrameLayout.LayoutParams playLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 90),
                DensityUtils.dp2px(getContext(), 160));
        playLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 30);
        playLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 100);
        playLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mPlayRenderView.setLayoutParams(playLayoutParams);
        frameLayout.addView(mPlayRenderView);
        L.e(TAG, "initComponentHostView: ");
        return frameLayout;
    }

    /**
     * Static pass-through to MHSDK, which setSticker uses to decide whether a download is needed
     * before applying a sticker.
     */
    public static boolean isTieZhiDownloaded(String tiezhiName) {
        return MHSDK.isTieZhiDownloaded(tiezhiName);
    }

    /**
     * 初始化所有相关数据
     */
    private void initData() {
        Context context = getContext();
        // Must run before initSDK, which reads ConfigUtils.TX_LIVE_LICENCEURL, TX_LIVE_KEY and
        // MH_KEY.
        ConfigUtils.setConfig(context, mAbsComponentData);
        MeiYanUtils.initMeiYanData(context);
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // Sets the live SDK licence, logs the licence info, initialises MHSDK with its key, then
        // creates the beauty manager. onActivityResume and a granted permission result create it
        // as well.
        TXLiveBase.getInstance().setLicence(getContext(), ConfigUtils.TX_LIVE_LICENCEURL, ConfigUtils.TX_LIVE_KEY);
        String info = TXLiveBase.getInstance().getLicenceInfo(getContext());
        L.e(TAG, "initSDK: " + info);
        MHSDK.init(getContext(), ConfigUtils.MH_KEY);
        initMHBeautyManager();
    }

    @UniJSMethod
    public void initPusher(JSONObject jsonObject) {
        // A second call is ignored while a pusher exists, so its options only take effect on the
        // first call or after destroy.
        if (mLivePusher != null) {
            return;
        }
        // fastjson's getIntValue yields 0 for a missing key, so each absent option reaches
        // TXLiveUtils as 0.
        int liveMode = jsonObject.getIntValue("liveMode");
        int renderRotation = jsonObject.getIntValue("orientation");
        int resolution = jsonObject.getIntValue("resolution");
        int renderMirror = jsonObject.getIntValue("renderMirror");
        int encoderMirror = jsonObject.getIntValue("encoderMirror");
        int resolutionMode = jsonObject.getIntValue("resolutionMode");

        mLivePusher = new V2TXLivePusherImpl(getContext(), TXLiveUtils.getLiveMode(liveMode));
        mLivePusher.setRenderRotation(TXLiveUtils.getRenderOrientation(renderRotation));
        mLivePusher.setRenderMirror(TXLiveUtils.getRenderMirror(renderMirror));
        V2TXLiveDef.V2TXLiveVideoEncoderParam videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(TXLiveUtils
                .getVideoResolution(resolution));
        videoEncoderParam.videoResolutionMode = TXLiveUtils.getVideoResolutionMode(resolutionMode);
        mLivePusher.setVideoQuality(videoEncoderParam);
        mLivePusher.setAudioQuality(mAudioQuality);
        mLivePusher.setRenderView(mPushRenderView);
        mLivePusher.setEncoderMirror(TXLiveUtils.getEncoderMirror(encoderMirror));
        // Texture mode means the callback below receives and returns an OpenGL texture id rather
        // than pixel buffers.
        mLivePusher.enableCustomVideoProcess(true, V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D, V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture);
        mLivePusher.setObserver(new V2TXLivePusherObserver() {

            @Override
            public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
                // Every outgoing frame is handed to MhDataManager with its size. The returned
                // texture id replaces the destination frame's texture, so the pushed and previewed
                // image is the beauty-rendered one.
                dstFrame.texture.textureId = MhDataManager.getInstance().render(srcFrame.texture.textureId, srcFrame.width, srcFrame.height);
                return 0;
            }

            @Override
            public void onGLContextCreated() {

            }

            @Override
            public void onGLContextDestroyed() {

            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status,
                                           String msg,
                                           Bundle extraInfo) {
                super.onPushStatusUpdate(status, msg, extraInfo);
                // Forwards every push status change to the JS side through TXLiveUtils.
                firePushStatusEvent(status, msg, extraInfo);
            }


            @Override
            public void onSetMixTranscodingConfig(int code, String msg) {
                super.onSetMixTranscodingConfig(code, msg);
            }

            @Override
            public void onSnapshotComplete(Bitmap image) {
                // snapshot() ends here: the image is saved under the app files directory, and the
                // path, or null when saving failed, is only logged.
                L.e(TAG, "onSnapshotComplete: " + saveBitmap(getContext(), image));
            }
        });
    }

    private void firePushStatusEvent(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        // Both event helpers pass this component, so TXLiveUtils can fire the event on it.
        TXLiveUtils.firePushStatusEvent(this, status, msg, extraInfo);
    }

    private void firePushResultEvent(int code, String msg) {
        TXLiveUtils.firePushResultEvent(this, code, msg);
    }

    @UniJSMethod
    public void pk(String pkStreamId, String pkUserId, int urlType) {
        // A toggle: with PK running it stops PK, otherwise it starts PK with the given opponent
        // ids and URL type.
        if (mPKFlag) {
            stopPK();
        } else {
            startPK(pkStreamId, pkUserId, urlType);
        }
    }

    @UniJSMethod
    public void startPK(String pkStreamId, String pkUserId, int urlType) {
        // Both opponent ids are required; an empty one is logged and nothing starts.
        if (TextUtils.isEmpty(pkStreamId)) {
            L.e(TAG, "startPK: pkStreamId");
            return;
        }
        if (TextUtils.isEmpty(pkUserId)) {
            L.e(TAG, "startPK: pkUserid");
            return;
        }
        // Playback starts before the mix is set. When setMixTranscodingConfig returns non-zero,
        // the opponent's stream keeps playing while mPKFlag stays false, so the next pk() call
        // tries startPK again.
        startPlay(pkStreamId, pkUserId, urlType);
        V2TXLiveDef.V2TXLiveTranscodingConfig config = createConfig(pkStreamId, pkUserId);
        int result = mLivePusher.setMixTranscodingConfig(config);
        if (result == 0) {
            mPKFlag = true;
        } else {
            L.e(TAG, "startPK: result" + result);
        }

    }

    @UniJSMethod
    public void stopPK() {
        // The mix is cleared by passing null, but only while the pusher reports 1 from isPushing.
        // The player is stopped only while isPlaying reports 1. mPKFlag is reset in every case.
        if (mLivePusher != null && mLivePusher.isPushing() == 1) {
            mLivePusher.setMixTranscodingConfig(null);
        }
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            mLivePlayer.stopPlay();
        }
        mPKFlag = false;
    }

    private void startPlay(String pkStreamId, String pkUserId, int urlType) {

        // AddressUtils builds the opponent's play URL from the stream id, user id and urlType.
        String playUrl = AddressUtils.generatePlayUrl(pkStreamId, pkUserId, urlType);
        // The player and its observer are created once. Later calls reuse the same player and
        // render view and only start a new URL.
        if (mLivePlayer == null) {
            mLivePlayer = new V2TXLivePlayerImpl(getContext());
            mLivePlayer.setRenderView(mPlayRenderView);
            mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    // The player observer only logs errors and status changes; nothing is
                    // forwarded to JS.
                    Log.e(TAG, "[Player] onError: player-"
                            + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
                }

                @Override
                public void onVideoPlayStatusUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayStatus status,
                                                    V2TXLiveDef.V2TXLiveStatusChangeReason reason, Bundle extraInfo) {
                    Log.i(TAG, "[Player] onVideoPlayStatusUpdate: player-"
                            + player + ", status-" + status + ", reason-" + reason);
                }
            });
        }
        // The result code is only logged; startPK does not check it.
        int result = mLivePlayer.startPlay(playUrl);
        Log.d(TAG, "startPlay : " + result);
    }

    private V2TXLiveDef.V2TXLiveTranscodingConfig createConfig(String pkStreamId, String pkUserId) {
        // Worked layout: the canvas is 750 by 640 px. The own tile spans x 10 to 370 and the
        // opponent tile x 380 to 740, both full height, leaving 10 px at the left edge, between
        // the tiles and at the right edge.
        V2TXLiveDef.V2TXLiveTranscodingConfig config = new V2TXLiveDef.V2TXLiveTranscodingConfig();
        config.videoWidth = 750;  // 合流后的画面分辨率 ，或称画布的分辨率
        config.videoHeight = 640;  // 合流后的画面高度 ，或称画布的高度
        config.videoBitrate = 900;  // 合流后的画面编码码率，内部编码器处理码率的编码码率，单位是 kbps，填0则有编码器自动计算
        config.videoFramerate = 15;  //合流后的画面编码帧率
        config.videoGOP = 2;   //合流后的画面编码GOP大小，单位秒。
        config.backgroundColor = 0x000000;  //画布的颜色，默认黑色。格式0xRRGGBB ，如，红色是0xFF0000，默认值为0x000000（黑色） 。
        config.backgroundImage = null;    // 画布的背景图设置，backgroundImage为图片地址
        config.audioSampleRate = 48000;    //混流后的音频采样率，默认48000 。
        config.audioBitrate = 64;    //混流后的音频码率，内部编码器处理码率的编码码率，单位是kbps，填0则由编码器自动计算
        config.audioChannels = 1;    //混流后的音频声道类型。audioChannels，取值为 1 表示单声道，为2表示双声道
        config.outputStreamId = null;   // 混流输出的流 ID


        config.mixStreams = new ArrayList<>();
        // 第一个混流
        V2TXLiveDef.V2TXLiveMixStream mainVideoStream = new V2TXLiveDef.V2TXLiveMixStream();
        // zOrder 0 places this tile under the opponent's zOrder 1 tile, though with these x ranges
        // the tiles do not overlap.
        mainVideoStream.userId = mUserId;   // 将哪个用户的实时画面混流进来
        mainVideoStream.streamId = mStreamId;   // mUserId 对应的流 ID
        mainVideoStream.x = 10;    // 图像在画布上的水平位置，单位是像素
        mainVideoStream.y = 0;  //图像在画布上的垂直位置，单位是像素
        mainVideoStream.width = 360;   // 图像在画布上的显示宽度，单位是像素
        mainVideoStream.height = 640;   // 图像在画布上的显示高度，单位是像素
        mainVideoStream.zOrder = 0;   // 图像的图层位置
        mainVideoStream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureVideo; // 图像的类型
        config.mixStreams.add(mainVideoStream);
        // 第二个混流
        V2TXLiveDef.V2TXLiveMixStream pkVideoStream = new V2TXLiveDef.V2TXLiveMixStream();
        // The opponent tile has the same 360 by 640 size and is placed after the own tile,
        // starting at x 380.
        pkVideoStream.userId = pkUserId;
        pkVideoStream.streamId = pkStreamId;
        pkVideoStream.x = 380;
        pkVideoStream.y = 0;
        pkVideoStream.width = 360;
        pkVideoStream.height = 640;
        pkVideoStream.zOrder = 1;
        pkVideoStream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureVideo;
        config.mixStreams.add(pkVideoStream);

        return config;
    }

    private boolean mIsFrontCamera;


    @UniJSMethod
    public void startPreview(int cameraType) {
        // Only cameraType 1 sets the front-camera flag; any other value means rear. The camera
        // opens through the pusher, so it needs initPusher to have run.
        mIsFrontCamera = cameraType == 1;
        // Permissions are requested first, but startCamera runs right afterwards without waiting
        // for the user's answer.
        requestPermissions();
        if (mLivePusher != null) {
            mLivePusher.startCamera(mIsFrontCamera);
        }
    }

    @UniJSMethod
    public void startPreview(JSONObject jsonObject, int cameraType) {
        // Builds the pusher from the options on first use, then opens the camera. Later calls
        // reuse the existing pusher and ignore the options.
        initPusher(jsonObject);
        startPreview(cameraType);
    }

    private void requestPermissions() {
        //6.0 动态申请权限
        boolean permissionsGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager
                .PERMISSION_GRANTED;
        // When both camera and microphone are already granted, nothing is requested.
        if (permissionsGranted) {
            L.e(TAG, "requestInitMHBeautyManager: ");
            return;
        }
        // The context is cast to Activity, so this component needs an Activity context. Request
        // code 1001 is the one onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO},
                1001);
    }

    @UniJSMethod
    public void stopPreview() {
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
        }
    }

    @UniJSMethod
    public void switchCamera() {
        if (mLivePusher != null) {
            // The flag is flipped before the device manager lookup and stays flipped even when no
            // manager is returned.
            mIsFrontCamera = !mIsFrontCamera;
            TXDeviceManager deviceManager = mLivePusher.getDeviceManager();
            if (deviceManager != null) {
                deviceManager.switchCamera(mIsFrontCamera);
            }
        }
    }

    @UniJSMethod
    public void setMirror(int mirror) {
        if (mLivePusher != null) {
            // Changes the render mirror only; the encoder mirror chosen in initPusher is left as
            // it is.
            mLivePusher.setRenderMirror(TXLiveUtils.getRenderMirror(mirror));
        }
    }

    /**
     * 开始推流
     *
     * @param pushingUrl 推流地址
     */
    @UniJSMethod
    public void startPush(String pushingUrl) {
        if (mLivePusher != null) {
            // The result code is sent to JS with an empty message, and the microphone is started
            // whatever the code was.
            int result = mLivePusher.startPush(pushingUrl);
            L.e(TAG, "startPush: " + result);
            firePushResultEvent(result, "");
            mLivePusher.startMicrophone();
        }
    }

    /**
     * 开始推流
     *
     * @param streamId 流 ID
     * @param userId   用户 ID
     * @param urlType  推流地址类型
     */
    @UniJSMethod
    public void startPush(String streamId, String userId, int urlType) {
        // Stores the ids so that a later startPK can put this stream into the mix as the first
        // tile.
        mStreamId = streamId;
        mUserId = userId;
        String pushUrl = AddressUtils.generatePushUrl(streamId, userId, urlType);
        startPush(pushUrl);
    }

    @UniJSMethod
    public void startInitPush(JSONObject jsonObject, String pushingUrl, int cameraType) {
        initPusher(jsonObject);
        // Preview and push run only when initPusher left a pusher in place, either a new one or
        // one from an earlier call.
        if (mLivePusher != null) {
            mIsFrontCamera = cameraType == 1;
            startPreview(cameraType);
            startPush(pushingUrl);
        }
    }

    @UniJSMethod
    public void startInitPush(JSONObject jsonObject, String streamId, String userId, int urlType, int cameraType) {
        // Same id bookkeeping as the id-based startPush; the URL overload then does the rest.
        mStreamId = streamId;
        mUserId = userId;
        String pushUrl = AddressUtils.generatePushUrl(streamId, userId, urlType);
        startInitPush(jsonObject, pushUrl, cameraType);
    }

    @UniJSMethod
    public void pausePush() {
        if (mLivePusher != null) {
            // Pause and resume act on video and audio together. The pusher object is kept, so
            // resumePush can continue it.
            mLivePusher.pauseVideo();
            mLivePusher.pauseAudio();
        }
    }

    @UniJSMethod
    public void resumePush() {
        if (mLivePusher != null) {
            mLivePusher.resumeVideo();
            mLivePusher.resumeAudio();
        }
    }

    @UniJSMethod
    public void stopPush() {
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
    }

    @Override
    @UniJSMethod()
    public void destroy() {
        // Camera and microphone stop first, then the push only if isPushing reports 1, then the
        // reference is dropped. The player is likewise stopped only when playing. mPKFlag is not
        // reset here.
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher = null;
        }
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying() == 1) {
                mLivePlayer.stopPlay();
            }
            mLivePlayer = null;
        }
    }

    /**
     * Component是否初始化完毕，此时可以操作Component 属性和 事件
     */
    @Override
    public void onRenderFinish(int instanceId) {
        super.onRenderFinish(instanceId);
        L.e(TAG, "onRenderFinish: ");
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        L.e(TAG, "onActivityStart: ");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1001, from requestPermissions, is handled. Two results must be present
        // and both granted before the beauty manager is created again; otherwise a toast is shown.
        switch (requestCode) {
            case 1001:
                if (
                        grantResults.length > 1
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    initMHBeautyManager();
                } else {
                    // 提示用户没有授权，不能进行推流
                    ToastUtil.show(getContext(), "相机权限未授权");
                }
                break;
        }
    }

    private String saveBitmap(Context context, Bitmap bitmap) {
        //文件保存路径
        String absolutePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        // Files go to the app's files directory, in a tormeria subfolder, named by the current
        // time in milliseconds with a .jpg extension.
        String path = absolutePath + File.separator + "tormeria" + File.separator;
        File bitmapPath = null;
        try {
            bitmapPath = new File(path + System.currentTimeMillis() + ".jpg");
            //判断文件夹是否存在,不存在就创建
            if (!bitmapPath.exists()) {
                // mkdirs creates the tormeria folder on first use. JPEG quality 100 is the
                // maximum. On IOException null is returned, which onSnapshotComplete logs as the
                // path.
                bitmapPath.getParentFile().mkdirs();
                bitmapPath.createNewFile();
            }
            FileOutputStream bos = new FileOutputStream(bitmapPath);
            //压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmapPath.getAbsolutePath();
    }

    @UniJSMethod
    public void snapshot() {
        // Asynchronous: the image arrives later in the pusher observer's onSnapshotComplete.
        mLivePusher.snapshot();
    }

    /**
     * 动态贴纸
     */
    @UniJSMethod
    public void setSticker(String jsonStr) {
        // Expects a JSON string with name, resource and key fields; resource is the download URL.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        String name = jsonObject.getString("name");
        String url = jsonObject.getString("resource");
        String key = jsonObject.getString("key");
        // An empty name goes straight to setTieZhi with no download, as does a name MHSDK already
        // has. Otherwise the sticker is fetched from url first and applied only on success, with a
        // toast on failure.
        if (TextUtils.isEmpty(name)) {
            MhDataManager.getInstance().setTieZhi(name, key);
        } else if (isTieZhiDownloaded(name)) {
            MhDataManager.getInstance().setTieZhi(name, key);
        } else {
            MHSDK.downloadSticker(name, url, new MHSDK.TieZhiDownloadCallback() {
                @Override
                public void tieZhiDownload(String downloadedName, boolean success) {
                    // The callback applies the name and key captured above; downloadedName is not
                    // used.
                    if (success) {
                        L.e(TAG, "贴纸下载成功");
                        MhDataManager.getInstance().setTieZhi(name, key);
                    } else {
                        ToastUtil.show(getContext(), "贴纸下载失败");
                    }
                }
            });
        }

    }

    /**
     * 美颜原始值
     */
    @UniJSMethod
    public void setBeautyOrigin() {
        // 美颜
        MeiYanValueBean meiYanValueBean = MhDataManager.getInstance().getMeiYanValue();
        if (meiYanValueBean == null) {
            return;
        }
        // Sets MeiBai, MoPi and HongRun to 0, notifies MhDataManager that the values changed, then
        // sets LiangDu to 50. Nothing happens when no value bean exists yet.
        meiYanValueBean.setMeiBai(0);
        meiYanValueBean.setMoPi(0);
        meiYanValueBean.setHongRun(0);
        MhDataManager.getInstance().useMeiYan().notifyMeiYanChanged();
        MhDataManager.getInstance().setLiangDu(50);
    }

    /**
     * 美白
     *
     * @param whiteDegree 美白值
     */
    @UniJSMethod
    public void setSkinWhiting(int whiteDegree) {
        // This and the single-value setters below pass their value straight to the matching
        // MhDataManager setter, with no range check here.
        MhDataManager.getInstance().setMeiBai(whiteDegree);
    }

    /**
     * 磨皮
     *
     * @param smoothDegree 磨皮值
     */
    @UniJSMethod
    public void setSkinSmooth(int smoothDegree) {
        MhDataManager.getInstance().setMoPi(smoothDegree);
    }

    /**
     * 嫩肤
     *
     * @param tendernessDegree 嫩肤值
     */
    @UniJSMethod
    public void setSkinTenderness(int tendernessDegree) {
        MhDataManager.getInstance().setHongRun(tendernessDegree);
    }

    /**
     * 亮度
     *
     * @param brightnessDegree 亮度值
     */
    @UniJSMethod
    public void setBrightness(int brightnessDegree) {
        MhDataManager.getInstance().setLiangDu(brightnessDegree);
    }

    /**
     * 美型原始值
     */
    @UniJSMethod
    public void setShapeOrigin(int value) {
        // 美颜
        MeiYanValueBean meiYanValueBean = MhDataManager.getInstance().getMeiYanValue();
        if (meiYanValueBean == null) {
            return;
        }
        // The int argument is not read. DaYan, ShouLian and XueLian reset to 0 and the other nine
        // fields to 50, then one notify applies all twelve together.
        meiYanValueBean.setDaYan(0);
        meiYanValueBean.setMeiMao(50);
        meiYanValueBean.setYanJu(50);
        meiYanValueBean.setYanJiao(50);
        meiYanValueBean.setShouLian(0);
        meiYanValueBean.setZuiXing(50);
        meiYanValueBean.setShouBi(50);
        meiYanValueBean.setXiaBa(50);
        meiYanValueBean.setETou(50);
        meiYanValueBean.setChangBi(50);
        meiYanValueBean.setXueLian(0);
        meiYanValueBean.setKaiYanJiao(50);
        MhDataManager.getInstance().useMeiYan().notifyMeiYanChanged();
    }

    /**
     * 大眼
     *
     * @param eyeSizeDegree 大眼值
     */
    @UniJSMethod
    public void setBigEye(int eyeSizeDegree) {
        MhDataManager.getInstance().setDaYan(eyeSizeDegree);
    }

    /**
     * 眉毛
     *
     * @param eyeBrowDegree 眉毛值
     */
    @UniJSMethod
    public void setEyeBrow(int eyeBrowDegree) {
        MhDataManager.getInstance().setMeiMao(eyeBrowDegree);
    }

    /**
     * 眼距
     *
     * @param eyeDistanceDegree 眼距值
     */
    @UniJSMethod
    public void setEyeLength(int eyeDistanceDegree) {
        // The JS method name and the manager field differ here: the eye-distance value goes to
        // setYanJu.
        MhDataManager.getInstance().setYanJu(eyeDistanceDegree);
    }

    /**
     * 眼角
     *
     * @param eyeCornerDegree 眼角值
     */
    @UniJSMethod
    public void setEyeCorner(int eyeCornerDegree) {
        MhDataManager.getInstance().setYanJiao(eyeCornerDegree);
    }

    /**
     * 瘦脸
     *
     * @param thinningDegree 瘦脸值
     */
    @UniJSMethod
    public void setFaceLift(int thinningDegree) {
        MhDataManager.getInstance().setShouLian(thinningDegree);
    }

    /**
     * 嘴形
     *
     * @param mouthShapeDegree 嘴形值
     */
    @UniJSMethod
    public void setMouseLift(int mouthShapeDegree) {
        // Mouth-shape values go to setZuiXing.
        MhDataManager.getInstance().setZuiXing(mouthShapeDegree);
    }

    /**
     * 鼻翼
     *
     * @param noseWingDegree 鼻翼值
     */
    @UniJSMethod
    public void setNoseLift(int noseWingDegree) {
        // Nose-wing values go to setShouBi.
        MhDataManager.getInstance().setShouBi(noseWingDegree);
    }

    /**
     * 下巴
     *
     * @param chinDegree 下巴值
     */
    @UniJSMethod
    public void setChinLift(int chinDegree) {
        MhDataManager.getInstance().setXiaBa(chinDegree);
    }

    /**
     * 额头
     *
     * @param foreheadDegree 额头值
     */
    @UniJSMethod
    public void setForeheadLift(int foreheadDegree) {
        MhDataManager.getInstance().setETou(foreheadDegree);
    }

    /**
     * 长鼻
     *
     * @param noseLengthDegree 长鼻值
     */
    @UniJSMethod
    public void setLengthenNoseLift(int noseLengthDegree) {
        MhDataManager.getInstance().setChangBi(noseLengthDegree);
    }

    /**
     * 削脸
     *
     * @param lowerJawDegree 削脸值
     */
    @UniJSMethod
    public void setFaceShave(int lowerJawDegree) {
        MhDataManager.getInstance().setXueLian(lowerJawDegree);
    }

    /**
     * 开眼角
     *
     * @param eyeAngleDegree 开眼角值
     */
    @UniJSMethod
    public void setEyeAlat(int eyeAngleDegree) {
        MhDataManager.getInstance().setKaiYanJiao(eyeAngleDegree);
    }

    /**
     * 一键美妆
     *
     * @param quickSelect 一键美妆类型
     */
    @UniJSMethod
    public void setQuick(String quickSelect) {
        // Only shows a toast; the quickSelect argument is not used.
        ToastUtil.show(getContext(), "功能开发中");
    }

    /**
     * 滤镜
     *
     * @param filterItem 滤镜item
     */
    @UniJSMethod
    public void setFilter(String filterItem) {
        // MeiYanUtils turns the filter name into the id that MhDataManager expects.
        int filterId = MeiYanUtils.getFilterId(filterItem);
        MhDataManager.getInstance().setFilter(filterId);
    }

    /**
     * 特效
     *
     * @param specialItem 特效item
     */
    @UniJSMethod
    public void setSpecially(String specialItem) {
        // Same name-to-value lookup for effects, but MeiYanUtils returns an index.
        int index = MeiYanUtils.getSpeciallyIndex(specialItem);
        MhDataManager.getInstance().setTeXiao(index);
    }

    /**
     * 水印
     *
     * @param watermarkItem 水印item
     */
    @UniJSMethod
    public void setWaterMark(String watermarkItem) {
        // 无水印
        if (TextUtils.isEmpty(watermarkItem) || watermarkItem.equals(getContext().getResources().getString(R.string.beauty_origin)) || watermarkItem.equals(getContext().getResources().getString(R.string.filter_no))) {
            // An empty name, or either of the two no-watermark resource strings, turns the
            // watermark off by passing res 0 with pos 2000.
            MhDataManager.getInstance().setWater(0, 2000);
            return;
        }
        List<WatermarkBean> watermarks = MeiYanUtils.getWatermarks();
        WatermarkBean watermarkBean = null;
        // Linear search by exact name; the first match wins.
        for (WatermarkBean item : watermarks) {
            if (item.getName().equals(watermarkItem)) {
                watermarkBean = item;
                break;
            }
        }
        // A name that matches no watermark leaves the current one as it is.
        if (watermarkBean == null) {
            return;
        }
        // Each WatermarkBean carries the resource and position values that setWater takes
        // together.
        int res = watermarkBean.getRes();
        int pos = watermarkBean.getPos();
        MhDataManager.getInstance().setWater(res, pos);
    }

    /**
     * 哈哈镜
     *
     * @param distortionItem 哈哈镜item
     */
    @UniJSMethod
    public void setDistortion(String distortionItem) {
        int index = MeiYanUtils.getDistortionIndex(distortionItem);
        // The flag true is passed with every index.
        MhDataManager.getInstance().setHaHa(index, true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        L.e(TAG, "onActivityResume: ");
        // Paired with onActivityPause: the beauty manager is created on each resume and released
        // on each pause, in addition to the create in initSDK.
        initMHBeautyManager();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        L.e(TAG, "onActivityPause: ");
        unInitMHBeautyManager();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        L.e(TAG, "onActivityStop: ");

    }

    @Override
    public void onActivityDestroy() {
        if (null != mHandler) {
            // Removing all pending posts drops the constructor's init runnable if it has not run
            // yet.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onActivityDestroy();
        L.e(TAG, "onActivityDestroy: ");
    }

    // 初始化美颜相关资源
    private void initMHBeautyManager() {
        MhDataManager.getInstance().create(getContext());
        L.e(TAG, "initMHBeautyManager: ");
    }

    //释放美颜相关资源
    private void unInitMHBeautyManager() {
        MhDataManager.getInstance().release();
        L.e(TAG, "unInitMHBeautyManager: ");
    }
}
