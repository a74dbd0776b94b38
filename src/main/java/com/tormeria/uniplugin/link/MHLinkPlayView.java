/*
 * Hosts a uni-app native component that plays a live stream and can switch into a link mode that
 * also pushes the local camera and microphone. The host view stacks a full-size render view under
 * a smaller bottom-right one. Outside link mode the player draws into the full-size view. During a
 * link the player moves to the small view and the pusher previews into the full-size one.
 * Configuration and licence setup are posted to the main thread from the constructor. JS calls
 * drive playback through startPlay, pausePlay, resumePlay and stopPlay, switch modes through link,
 * startLink and stopLink using mLinkFlag, and release both SDK objects through destroy.
 */
package com.tormeria.uniplugin.link;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormeria.beauty.utils.DensityUtils;
import com.tormeria.beauty.utils.ToastUtil;
import com.tormeria.uniplugin.log.L;
import com.tormeria.uniplugin.utils.AddressUtils;
import com.tormeria.uniplugin.utils.ConfigUtils;
import com.tormeria.uniplugin.utils.MeiYanUtils;
import com.tormeria.uniplugin.utils.TXLiveUtils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class MHLinkPlayView extends UniComponent<FrameLayout> {

    private final String TAG = MHLinkPlayView.class.getName();
    private AbsComponentData mAbsComponentData;
    /**
     * Small overlay view; the player renders here only while a link is active.
     */
    private TXCloudVideoView mPlayRenderView;
    /**
     * Full-size view added first, so it sits under the overlay; it shows the played stream outside
     * a link and the camera preview during one.
     */
    private TXCloudVideoView mPushRenderView;
    private V2TXLivePlayer mLivePlayer;
    private V2TXLivePusher mLivePusher;
    /**
     * Set to true when a startPlay call returns 0.
     */
    private boolean mPlayFlag;
    /**
     * True between startLink and stopLink; link reads it to choose which of the two to call.
     */
    private boolean mLinkFlag;
    private final Handler mHandler;

    /**
     * Last play parameters, kept so stopLink can restart playback after a link; a non-empty
     * mPlayUrl takes priority over an address built from the ids.
     */
    private String mStreamId;
    private int mStreamType;
    private String mUserId;
    private String mPlayUrl;


    /**
     * initData and initSDK are posted to the main looper rather than run inline, so they run on
     * the main thread after construction returns; the component data is stored because initData
     * reads it at that later point.
     */
    public MHLinkPlayView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mAbsComponentData = basicComponentData;
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initData();
                initSDK();
            }
        });

        L.e(TAG, "MHLinkPlayView: ");
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added before the play view, so the 90x160 dp play view below is drawn on top of it, 30
        // dp from the right edge and 100 dp from the bottom.
        mPushRenderView = new TXCloudVideoView(context);
        mPushRenderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPushRenderView.setBackgroundColor(Color.BLUE);
        frameLayout.addView(mPushRenderView);

        mPlayRenderView = new TXCloudVideoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 90),
                DensityUtils.dp2px(getContext(), 160));
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 30);
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 100);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mPlayRenderView.setLayoutParams(layoutParams);
        mPlayRenderView.setBackgroundColor(Color.RED);
        frameLayout.addView(mPlayRenderView);

        L.e(TAG, "initComponentHostView: ");
        return frameLayout;
    }

    /**
     * Runs before initSDK, which reads the licence URL and key from ConfigUtils.
     */
    private void initData() {
        Context context = getContext();
        ConfigUtils.setConfig(context, mAbsComponentData);
        MeiYanUtils.initMeiYanData(context);
    }

    private void initSDK() {
        TXLiveBase.getInstance().setLicence(getContext(), ConfigUtils.TX_LIVE_LICENCEURL, ConfigUtils.TX_LIVE_KEY);
        // The returned licence info is only logged.
        String sdkVersion = TXLiveBase.getInstance().getLicenceInfo(getContext());
        L.e(TAG, "initSDK: " + sdkVersion);
    }

    /**
     * When audio and camera are both already granted nothing is requested; otherwise all four
     * permissions are asked for under request code 1001. The cast requires the component's context
     * to be an Activity.
     */
    private void requestPermissions() {
        boolean permissionsGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (permissionsGranted) {
            L.e(TAG, "requestInitMHBeautyManager: ");
        } else {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };
            ActivityCompat.requestPermissions((Activity) getContext(), permissions, 1001);
        }
    }

    /**
     * Indices 2 and 3 are RECORD_AUDIO and CAMERA, matching the order of the array in
     * requestPermissions; the two storage results are not checked. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                L.e(TAG, "onRequestPermissionsResult: ");
            } else {
                ToastUtil.show(getContext(), "相机权限未授权");
            }
        }
    }


    /**
     * Creates the player at most once; later calls return at once, so an existing player keeps
     * whatever render view it currently has. A new player starts on the full-size view.
     */
    @UniJSMethod
    public void initPlayer() {
        if (mLivePlayer != null) {
            return;
        }

        mLivePlayer = new V2TXLivePlayerImpl(getContext());
        mLivePlayer.setRenderView(mPushRenderView);
        // Of these callbacks, only video play status changes are forwarded to the JS side; the
        // rest just call the default implementations.
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
            }

            @Override
            public void onVideoPlayStatusUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayStatus status, V2TXLiveDef.V2TXLiveStatusChangeReason reason, Bundle extraInfo) {
                super.onVideoPlayStatusUpdate(player, status, reason, extraInfo);
                firePlayStatusEvent(status, reason, extraInfo);
            }

            @Override
            public void onAudioPlayStatusUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayStatus status, V2TXLiveDef.V2TXLiveStatusChangeReason reason, Bundle extraInfo) {
                super.onAudioPlayStatusUpdate(player, status, reason, extraInfo);
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap bitmap) {
                super.onSnapshotComplete(player, bitmap);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
            }
        });

    }


    private void firePlayStatusEvent(V2TXLiveDef.V2TXLivePlayStatus status, V2TXLiveDef.V2TXLiveStatusChangeReason reason, Bundle bundle) {
        TXLiveUtils.firePlayStatusEvent(this, status, reason, bundle);
    }

    /**
     * Reports the raw startPlay return code, where 0 means the player accepted the URL.
     */
    private void firePlayResultEvent(int result, String msg) {
        TXLiveUtils.firePlayResultEvent(this, result, msg);
    }

    /**
     * Builds the address from stream id, user id and type through AddressUtils and saves them for
     * stopLink. mPlayUrl is left unchanged, so a URL stored earlier by the other overload still
     * wins when stopLink restarts playback.
     */
    @UniJSMethod
    public void startPlay(String streamId, String userId, int streamType) {
        initPlayer();
        if (mLivePlayer != null) {
            mStreamId = streamId;
            mUserId = userId;
            mStreamType = streamType;
            //播放
            String playUrl = AddressUtils.generatePlayUrl(mStreamId, mUserId, mStreamType);
            int result = mLivePlayer.startPlay(playUrl);
            L.e(TAG, "start: " + result);
            // The result goes to JS whether or not it is 0; only 0 sets mPlayFlag.
            firePlayResultEvent(result, "");
            if (result == 0) {
                mPlayFlag = true;
            }
        }
    }

    /**
     * Once set, the stored URL overrides the id-based address in both startLink and stopLink.
     */
    @UniJSMethod
    public void startPlay(String playUrl) {
        initPlayer();
        if (mLivePlayer != null) {
            mPlayUrl = playUrl;
            //播放
            int result = mLivePlayer.startPlay(playUrl);
            L.e(TAG, "start: " + result);
            firePlayResultEvent(result, "");
            if (result == 0) {
                mPlayFlag = true;
            }
        }
    }

    /**
     * Pauses both tracks without stopping the stream; resumePlay undoes this.
     */
    @UniJSMethod
    public void pausePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.pauseVideo();
            mLivePlayer.pauseAudio();
        }
    }

    @UniJSMethod
    public void resumePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.resumeVideo();
            mLivePlayer.resumeAudio();
        }
    }

    /**
     * The player object is kept, so a later startPlay reuses it without calling initPlayer's setup
     * again.
     */
    @UniJSMethod
    public void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
    }

    /**
     * While linked, the arguments are ignored and the link is ended; otherwise they are passed to
     * startLink.
     */
    @UniJSMethod
    public void link(String streamId, String userId, int streamType) {
        if (mLinkFlag) {
            stopLink();
        } else {
            startLink(streamId, userId, streamType);
        }
    }

    /**
     * An empty stream or user id aborts before any state changes. Otherwise playback is restarted
     * in the overlay view, the local camera is pushed with the given ids, and the link flag is
     * set.
     */
    @UniJSMethod
    public void startLink(String streamId, String userId, int streamType) {
        if (TextUtils.isEmpty(streamId)) {
            L.e(TAG, "startLink: linkStreamId");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            L.e(TAG, "startLink: linkUserid");
            return;
        }

        //停止播放
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            mLivePlayer.stopPlay();
        }

        //开始播放
        // With no player yet (no startPlay before the link) there is nothing to play; the push
        // still starts.
        if (mLivePlayer != null) {
            // Replays the same stream as before the link, either the URL stored by
            // startPlay(String) or the address rebuilt from the ids saved by the other overload.
            // The link arguments are not used for playback.
            String playUrl = !TextUtils.isEmpty(mPlayUrl) ? mPlayUrl : AddressUtils.generatePlayUrl(mStreamId, mUserId, mStreamType);
            mLivePlayer.setRenderView(mPlayRenderView);
            int startPlayResult = mLivePlayer.startPlay(playUrl);
            Log.d(TAG, "startPlay : " + startPlayResult);
        }

        //开始推流
        requestPermissions();
        startPush(streamId, userId, streamType);

        //标记连麦状态
        mLinkFlag = true;
    }

    /**
     * The pusher runs in RTC mode, previewing the camera selected by startCamera(true) in the
     * full-size view. The push result is only logged, and the microphone starts whatever that
     * result is.
     */
    private void startPush(String streamId, String userId, int streamType) {
        String pushUrl = AddressUtils.generatePushUrl(streamId, userId, streamType);
        // A pusher left from a link still active is stopped before it is replaced.
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
        }
        mLivePusher = new V2TXLivePusherImpl(getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        mLivePusher.setRenderView(mPushRenderView);
        mLivePusher.startCamera(true);
        int startPushReturn = mLivePusher.startPush(pushUrl);
        Log.i(TAG, "startPush return: " + startPushReturn);
        mLivePusher.startMicrophone();
    }

    /**
     * Stops play and push, then moves the player back to the full-size view. Playback restarts
     * through whichever startPlay overload matches the saved state.
     */
    @UniJSMethod
    public void stopLink() {
        //停止播放
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            mLivePlayer.stopPlay();
        }

        //停止推流
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            // Clearing the field lets destroy skip it and makes the next startPush build a fresh
            // pusher.
            mLivePusher = null;
        }

        //继续播放
        if (mLivePlayer != null) {
            mLivePlayer.setRenderView(mPushRenderView);
        }
        // startPlay calls initPlayer first, so a player exists after this even if none did before
        // the link.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            startPlay(mPlayUrl);
        } else {
            startPlay(mStreamId, mUserId, mStreamType);
        }
        //标记连麦状态
        mLinkFlag = false;
    }

    /**
     * Releases the pusher, then the player, stopping each only if it is active. Both fields are
     * nulled, so a later startPlay creates a new player through initPlayer.
     */
    @Override
    @UniJSMethod
    public void destroy() {
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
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
     * This hook and the activity hooks that follow add only a log line to the base behaviour.
     */
    @Override
    public void onRenderFinish(int ms) {
        super.onRenderFinish(ms);
        L.e(TAG, "onRenderFinish: ");
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        L.e(TAG, "onActivityStart: ");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        L.e(TAG, "onActivityResume: ");
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        L.e(TAG, "onActivityPause: ");
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        L.e(TAG, "onActivityStop: ");
    }

    @Override
    public void onActivityDestroy() {
        // Removes every pending message and callback on this handler, including the init runnable
        // if it has not run yet, before the base class handles the destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onActivityDestroy();
        L.e(TAG, "onActivityDestroy: ");
    }


}
