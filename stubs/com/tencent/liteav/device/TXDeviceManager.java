/*
 * Stand-in for the Tencent live SDK's device manager: it turns the stand-in camera.
 */
package com.tencent.liteav.device;

import android.util.Log;

public class TXDeviceManager {
    private boolean mFrontCamera;

    public int switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
        Log.i("TXDeviceManager", "switchCamera front=" + mFrontCamera);
        return 0;
    }
}
