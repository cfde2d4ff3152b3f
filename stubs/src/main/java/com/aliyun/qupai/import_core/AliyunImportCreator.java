package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.common.utils.ProjectFile;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Aliyun short video SDK's AliyunImportCreator.
 */
public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(final Context context) {
        return new AliyunIImport() {
            private final JSONObject project = new JSONObject();
            private final JSONArray clips = new JSONArray();

            @Override
            public void setVideoParam(AliyunVideoParam param) {
                try {
                    project.put("width", param.outputWidth).put("height", param.outputHeight)
                            .put("frameRate", param.frameRate).put("gop", param.gop).put("bitrate", param.bitrate)
                            .put("quality", String.valueOf(param.videoQuality)).put("scaleMode", String.valueOf(param.scaleMode));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public void addVideo(String path, long startMs, long endMs, long overlapMs, AliyunDisplayMode mode) {
                // Overlap and display mode are dropped in this stub, and only the length end minus
                // start is stored, so 1000 to 4000 ms gives a duration of 3000.
                add("video", path, startMs, endMs - startMs);
            }

            @Override
            public void addImage(String path, long startMs, long durationMs, AliyunDisplayMode mode) {
                add("image", path, startMs, durationMs);
            }

            private void add(String type, String path, long startMs, long durationMs) {
                try {
                    clips.put(ProjectFile.clip(type, path, startMs, durationMs));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public String generateProjectConfigure() {
                File file = ProjectFile.create(context);
                try {
                    ProjectFile.write(file, project.put("clips", clips));
                } catch (IOException | JSONException e) {
                    return null;
                }
                return file.getPath();
            }
        };
    }
}
