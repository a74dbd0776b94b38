/*
 * Stand-in for the beauty SDK's entry (the maker's own, not served). It keeps the context; the
 * key never verifies here. Stickers are really downloaded into the app's sticker folder.
 */
package com.tormeria.beautylibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The application context kept by init must exist before any sticker call. A download writes a
 * .part file and renames it only on success, so isTieZhiDownloaded never counts a partial file.
 */
public class MHSDK {
    private static final String TAG = "MHSDK";
    private static Context sContext;

    public interface TieZhiDownloadCallback {
        void tieZhiDownload(String name, boolean success);
    }

    public static void init(Context context, String key) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init, key not verified");
    }

    private static File stickerFile(String name) {
        return new File(new File(sContext.getFilesDir(), "tiezhi"), name);
    }

    public static boolean isTieZhiDownloaded(String name) {
        return stickerFile(name).exists();
    }

    /** Fetches the URL on a worker thread and calls back on the main thread. */
    public static void downloadSticker(final String name, final String url, final TieZhiDownloadCallback callback) {
        final File file = stickerFile(name);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    success = part.renameTo(file);
                } catch (Exception e) {
                    part.delete();
                    success = false;
                }
                final boolean result = success;
                Log.i(TAG, "downloadSticker " + name + " from " + url + " -> " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.tieZhiDownload(name, result);
                    }
                });
            }
        }).start();
    }
}
