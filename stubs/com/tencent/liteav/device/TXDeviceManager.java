/*
 * Stand-in for the Tencent live SDK's device manager: it turns the stand-in camera.
 */
package com.tencent.liteav.device;

import android.util.Log;

public class TXDeviceManager {
    public int switchCamera(boolean frontCamera) {
        // Only logs and returns 0, whereas the SDK's device manager really turns the camera.
        Log.i("TXDeviceManager", "switchCamera front=" + frontCamera);
        return 0;
    }
}
