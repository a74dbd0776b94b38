/*
 * Stand-in for the Tencent live SDK's player, which needs a renderer and a stream server. It
 * checks the URL, keeps its state, logs each call and reports the status changes to its
 * observer on the main thread. No server sends a stream here, so a started player stays loading.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus;
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private static final String TAG = "V2TXLivePlayer";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver mObserver;
    private TXCloudVideoView mRenderView;
    private boolean mPlaying;

    public V2TXLivePlayerImpl(Context context) {
        Log.i(TAG, "create");
    }

    private int log(String call, int result) {
        Log.i(TAG, call + " -> " + result);
        return result;
    }

    private void notifyStatus(final V2TXLivePlayStatus status, final V2TXLiveStatusChangeReason reason) {
        final V2TXLivePlayerObserver observer = mObserver;
        if (observer != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onVideoPlayStatusUpdate(V2TXLivePlayerImpl.this, status, reason, null);
                }
            });
        }
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        mObserver = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        // The view is kept only for the log line and nothing is drawn into it, whereas the SDK's
        // player renders the stream there.
        mRenderView = view;
        return log("setRenderView " + view, 0);
    }

    @Override
    public int startPlay(String url) {
        if (url == null || !url.matches("^(rtmp|https?|trtc|webrtc)://.+")) {
            return log("startPlay " + url, V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER);
        }
        mPlaying = true;
        notifyStatus(V2TXLivePlayStatus.V2TXLivePlayStatusLoading, V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStarted);
        return log("startPlay " + url + " in " + mRenderView, V2TXLiveCode.V2TXLIVE_OK);
    }

    @Override
    public int stopPlay() {
        mPlaying = false;
        notifyStatus(V2TXLivePlayStatus.V2TXLivePlayStatusStopped, V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonLocalStopped);
        return log("stopPlay", V2TXLiveCode.V2TXLIVE_OK);
    }

    @Override
    public int isPlaying() {
        return mPlaying ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        // The four pause and resume calls only log and return 0, whereas the SDK's player really
        // holds and restores the stream's sound or picture.
        return log("pauseAudio", 0);
    }

    @Override
    public int resumeAudio() {
        return log("resumeAudio", 0);
    }

    @Override
    public int pauseVideo() {
        return log("pauseVideo", 0);
    }

    @Override
    public int resumeVideo() {
        return log("resumeVideo", 0);
    }
}
