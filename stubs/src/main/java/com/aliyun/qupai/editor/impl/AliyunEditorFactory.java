package com.aliyun.qupai.editor.impl;

import android.net.Uri;

import com.aliyun.qupai.editor.AliyunIEditor;

import java.io.File;

/**
 * Stand-in for the Aliyun short video SDK's AliyunEditorFactory.
 */
public class AliyunEditorFactory {

    public static AliyunIEditor creatAliyunEditor(Uri projectFile) {
        return new Editor(new File(projectFile.getPath()));
    }
}
