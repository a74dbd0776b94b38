/*
 * Stand-in for the beauty SDK's toast helper.
 */
package com.tormeria.beauty.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
