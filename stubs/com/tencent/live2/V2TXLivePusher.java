/*
 * Stand-in for the Tencent live SDK's pusher: the calls that the plug-in makes.
 */
package com.tencent.live2;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * This stub declares just a subset of the SDK's pusher interface. Each call still returns an int
 * code such as V2TXLIVE_OK.
 */
public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);

    int setEncoderMirror(boolean mirror);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    int enableCustomVideoProcess(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType);

    int startCamera(boolean frontCamera);

    int stopCamera();

    int startMicrophone();

    int stopMicrophone();

    int pauseVideo();

    int resumeVideo();

    int pauseAudio();

    int resumeAudio();

    int startPush(String url);

    int stopPush();

    int isPushing();

    int snapshot();

    int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);

    TXDeviceManager getDeviceManager();
}
