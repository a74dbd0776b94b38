/*
 * Stand-in for the Tencent live SDK's pusher, which needs a device camera and a streaming
 * service. It logs each call and keeps what its frames need. The licence never verifies here, so a
 * push never starts: startPush refuses a well-formed URL with the licence error, and the calls
 * that need a running push are refused.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl implements V2TXLivePusher {
    private static final String TAG = "V2TXLivePusher";
    private final TXDeviceManager mDeviceManager = new TXDeviceManager();
    private V2TXLivePusherObserver mObserver;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoParam =
            new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
    private boolean mCustomProcess;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        Log.i(TAG, "create mode=" + mode);
    }

    private int log(String call, int result) {
        Log.i(TAG, call + " -> " + result);
        return result;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        mObserver = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        // This setter and the mirror, rotation and audio setters below only log and return 0,
        // whereas the SDK's pusher applies each one to its preview or encoder; this stub keeps no
        // view at all.
        return log("setRenderView " + view, 0);
    }

    @Override
    public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        return log("setRenderMirror " + mirrorType, 0);
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        return log("setEncoderMirror " + mirror, 0);
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        return log("setRenderRotation " + rotation, 0);
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        mVideoParam = param;
        return log("setVideoQuality " + param.videoResolution + " " + param.videoResolutionMode, 0);
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        return log("setAudioQuality " + quality, 0);
    }

    @Override
    public int enableCustomVideoProcess(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType) {
        mCustomProcess = enable;
        return log("enableCustomVideoProcess " + enable + " " + pixelFormat + " " + bufferType, 0);
    }

    /** Opens the camera and, with custom processing on, hands its first frame to the observer. */
    @Override
    public int startCamera(boolean frontCamera) {
        mDeviceManager.switchCamera(frontCamera);
        log("startCamera front=" + frontCamera, 0);
        if (mCustomProcess && mObserver != null) {
            String[] size = mVideoParam.videoResolution.name().replace("V2TXLiveVideoResolution", "").split("x");
            boolean landscape = mVideoParam.videoResolutionMode == V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
            V2TXLiveDef.V2TXLiveVideoFrame srcFrame = newFrame(Integer.parseInt(size[landscape ? 0 : 1]), Integer.parseInt(size[landscape ? 1 : 0]));
            V2TXLiveDef.V2TXLiveVideoFrame dstFrame = newFrame(srcFrame.width, srcFrame.height);
            srcFrame.texture.textureId = 1;
            // One frame is handed over, once per startCamera, with source texture 1 and no GL
            // context. The SDK's pusher calls onGLContextCreated and then hands over every camera
            // frame. With the default 960x540 portrait setting, the frame is 540 wide and 960
            // high.
            mObserver.onProcessVideoFrame(srcFrame, dstFrame);
            log("processVideoFrame " + srcFrame.width + "x" + srcFrame.height + " texture " + srcFrame.texture.textureId
                    + " to " + dstFrame.texture.textureId, 0);
        }
        return 0;
    }

    private V2TXLiveDef.V2TXLiveVideoFrame newFrame(int width, int height) {
        V2TXLiveDef.V2TXLiveVideoFrame frame = new V2TXLiveDef.V2TXLiveVideoFrame();
        frame.texture = new V2TXLiveDef.V2TXLiveTexture();
        frame.width = width;
        frame.height = height;
        return frame;
    }

    @Override
    public int stopCamera() {
        // The camera, microphone, pause and resume calls below only log and return 0, whereas the
        // SDK's pusher opens, closes or holds the real devices and stream.
        return log("stopCamera", 0);
    }

    @Override
    public int startMicrophone() {
        return log("startMicrophone", 0);
    }

    @Override
    public int stopMicrophone() {
        return log("stopMicrophone", 0);
    }

    @Override
    public int pauseVideo() {
        return log("pauseVideo", 0);
    }

    @Override
    public int resumeVideo() {
        return log("resumeVideo", 0);
    }

    @Override
    public int pauseAudio() {
        return log("pauseAudio", 0);
    }

    @Override
    public int resumeAudio() {
        return log("resumeAudio", 0);
    }

    @Override
    public int startPush(String url) {
        boolean wellFormed = url != null && (url.startsWith("rtmp://") || url.startsWith("trtc://"));
        return log("startPush " + url, wellFormed ? V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE
                : V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER);
    }

    @Override
    public int stopPush() {
        return log("stopPush", 0);
    }

    @Override
    public int isPushing() {
        return 0;
    }

    @Override
    public int snapshot() {
        return log("snapshot", V2TXLiveCode.V2TXLIVE_ERROR_REFUSED);
    }

    @Override
    public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        StringBuilder streams = new StringBuilder();
        for (int i = 0; config != null && i < config.mixStreams.size(); i++) {
            V2TXLiveDef.V2TXLiveMixStream stream = config.mixStreams.get(i);
            streams.append(" ").append(stream.streamId).append("/").append(stream.userId).append(" ").append(stream.inputType);
        }
        return log("setMixTranscodingConfig" + streams, V2TXLiveCode.V2TXLIVE_ERROR_REFUSED);
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}
