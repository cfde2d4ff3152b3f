package com.aliyun.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Part of the Aliyun short video SDK stand-in (no counterpart in the SDK): the project file that
 * import and recorder write, and editor and composer read. JSON: output size and settings,
 * "clips" (type, path, start and duration in ms) and the applied "mv", "music" and "filter".
 */
public class ProjectFile {

    public static File create(Context context) {
        File dir = new File(context.getFilesDir(), "aliyun_projects");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".json");
    }

    public static JSONObject clip(String type, String path, long startMs, long durationMs) throws JSONException {
        return new JSONObject().put("type", type).put("path", path).put("start", startMs).put("duration", durationMs);
    }

    /** Total length of the clips in ms. */
    public static long duration(JSONObject project) {
        JSONArray clips = project.optJSONArray("clips");
        long total = 0;
        for (int i = 0; clips != null && i < clips.length(); i++) {
            total += clips.optJSONObject(i).optLong("duration");
        }
        return total;
    }

    public static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(Okio.buffer(Okio.source(file)).readUtf8());
    }

    public static void write(File file, JSONObject project) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeUtf8(project.toString());
        sink.close();
    }
}
