package com.aliyun.qupai.editor.impl;

import android.view.SurfaceView;

import com.aliyun.common.utils.ProjectFile;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.struct.effect.EffectBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Part of the Aliyun short video SDK stand-in: an editor with no renderer. Applied effects are
 * written into the project file (what the composer reads); its player only keeps time.
 */
class Editor implements AliyunIEditor {
    private final File projectFile;
    private JSONObject project;
    private Player player;

    Editor(File projectFile) {
        this.projectFile = projectFile;
        try {
            project = ProjectFile.read(projectFile);
        } catch (IOException | JSONException e) {
            project = null;
        }
    }

    /** Nothing is drawn on the surface. */
    @Override
    public void init(SurfaceView surfaceView) {
    }

    @Override
    public AliyunIPlayer createAliyunPlayer() {
        if (project == null) return null;
        player = new Player(ProjectFile.duration(project) * 1000);
        return player;
    }

    @Override
    public void applyMV(EffectBean effect) {
        apply("mv", effect);
    }

    @Override
    public void applyMusic(EffectBean effect) {
        apply("music", effect);
    }

    @Override
    public void applyFilter(EffectBean effect) {
        apply("filter", effect);
    }

    /**
     * The SDK previews an applied effect, but here it is only recorded under its key, replacing
     * any earlier effect of that kind.
     */
    private void apply(String key, EffectBean effect) {
        if (project == null) return;
        try {
            ProjectFile.write(projectFile, project.put(key, new JSONObject().put("id", effect.getId()).put("path", effect.getPath())));
        } catch (IOException | JSONException e) {
            if (player != null) player.error();
        }
    }

    @Override
    public void onResume() {
        if (player != null) player.resume();
    }

    @Override
    public void onPause() {
        if (player != null) player.pause();
    }

    @Override
    public void onDestroy() {
        if (player != null) player.pause();
    }
}
