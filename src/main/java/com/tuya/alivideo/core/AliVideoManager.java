/*
 * Prepares the video SDK and its resource folder on disk. The SDK's HTTP layer is set up once per
 * process. Then the folder is chosen, published through AliVideoConfig.RESOURCE_DIR and
 * Common.QU_DIR, and filled by a recursive copy from assets. Copying skips any file that already
 * exists, so repeated calls only add what is absent.
 */
package com.tuya.alivideo.core;

import android.app.Application;
import android.content.res.AssetManager;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.tuya.alivideo.config.AliVideoConfig;
import com.tuya.alivideo.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One-time setup of the video SDK, and the resources it reads (filters) copied from the app's
 * assets to <externalFilesDir>/alivideo/. Safe to call on every start of the maker: only what is
 * missing is copied again (ToPublishOpusActivity.clearCache removes the folder).
 */
public class AliVideoManager {
    private static boolean sdkReady;

    public static synchronized void init(Application application) {
        if (!sdkReady) {
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            sdkReady = true;
        }
        File base = application.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files dir is used then.
        if (base == null) {
            base = application.getFilesDir();
        }
        File root = new File(base, AliVideoConfig.RESOURCE_FOLDER);
        AliVideoConfig.RESOURCE_DIR = root.getAbsolutePath() + File.separator;
        // Common copied RESOURCE_DIR when its class was loaded, so it is reassigned here to follow
        // the new value.
        Common.QU_DIR = AliVideoConfig.RESOURCE_DIR;
        copyAssets(application.getAssets(), AliVideoConfig.RESOURCE_FOLDER, root);
    }

    private static void copyAssets(AssetManager assets, String path, File target) {
        try {
            String[] children = assets.list(path);
            // An asset path that lists no children is treated as a file, so alivideo/a/b.png is
            // copied to <root>/a/b.png. A file already on disk is kept as it is.
            if (children == null || children.length == 0) {
                if (!target.exists()) {
                    target.getParentFile().mkdirs();
                    InputStream in = assets.open(path);
                    try {
                        OutputStream out = new FileOutputStream(target);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        // The half-written file is removed, so the exists check lets a later init
                        // copy it again.
                        target.delete();
                        throw e;
                    } finally {
                        in.close();
                    }
                }
                return;
            }
            target.mkdirs();
            for (String child : children) {
                // Each child runs inside its own try, so a failure stays with that child and its
                // siblings are still copied.
                copyAssets(assets, path + "/" + child, new File(target, child));
            }
        } catch (IOException ignore) {
            // a resource that can't be copied is left out
        }
    }
}
