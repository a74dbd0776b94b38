/*
 * Stand-in for the Tencent live SDK's video view: a plain FrameLayout, since no renderer runs here.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
