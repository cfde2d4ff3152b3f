package com.aliyun.qupai.editor.impl;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.ProjectFile;
import com.aliyun.qupai.editor.AliyunICompose;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun short video SDK's compose factory. The composer has no encoder: on a
 * background thread it writes the output file from the project's video inputs, one after another
 * (a single clip is copied as it is), reporting progress and completion on the main thread.
 */
public class AliyunComposeFactory {

    public static AliyunICompose createAliyunCompose() {
        return new AliyunICompose() {
            @Override
            public void init(android.content.Context context) {
                // no encoder to set up
            }

            @Override
            public void compose(final String projectPath, final String outputPath, final AliyunIComposeCallBack callback) {
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray clips = ProjectFile.read(new File(projectPath)).optJSONArray("clips");
                            long total = 0;
                            for (int i = 0; clips != null && i < clips.length(); i++) {
                                total += video(clips.optJSONObject(i)).length();
                            }
                            OutputStream out = new FileOutputStream(outputPath);
                            long written = 0;
                            int reported = -1;
                            byte[] buffer = new byte[8192];
                            for (int i = 0; clips != null && i < clips.length(); i++) {
                                // Unlike the SDK, which trims clips and renders the project's
                                // effects, this stub copies each video file whole and ignores its
                                // start and duration as well as the mv, music and filter.
                                File input = video(clips.optJSONObject(i));
                                if (!input.isFile()) continue;
                                InputStream in = new FileInputStream(input);
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                    written += n;
                                    final int progress = (int) (written * 100 / total);
                                    if (progress != reported) {
                                        reported = progress;
                                        main.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onComposeProgress(progress);
                                            }
                                        });
                                    }
                                }
                                in.close();
                            }
                            out.close();
                            final boolean reportDone = reported != 100;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (reportDone) callback.onComposeProgress(100);
                                    callback.onComposeCompleted();
                                }
                            });
                        } catch (Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Every failure reports -1 here, whatever the cause.
                                    callback.onComposeError(-1);
                                }
                            });
                        }
                    }
                }, "AliyunCompose").start();
            }
        };
    }

    /** The clip's file when it is a video; images are not encoded. */
    private static File video(JSONObject clip) {
        return new File("video".equals(clip.optString("type")) ? clip.optString("path") : "");
    }
}
