/*
 * Checks the server for a newer app version and runs the update flow through chained dialogs.
 * checkUpdate asks SettingPresenter for the newest Android version; showUpdateDialog then either
 * installs a package already cached for that versionCode or offers a download, with an extra
 * prompt when not on Wi-Fi. showDownloadDialog fetches the package into the external cache's
 * update folder and shows progress in percent. onDownloadSuccess checks the signature and hands
 * the file to the system installer, and every failure goes to onUpdateFail. A forced update has no
 * ignore button, and cancelling its Wi-Fi prompt or failing reopens it; a skipped optional version
 * is remembered under KEY_IGNORE_VERSION_CODE.
 */
package com.elveza.dd.module.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import com.elveza.commondev.data.DataBankFactory;
import com.elveza.commondev.net.io.DownloadFileApi;
import com.elveza.commondev.utils.ToastUtil;
import com.elveza.dd.data.entity.Version;
import com.elveza.dd.module.activitystack.LocalActivityStackManager;
import com.elveza.dd.module.app.TuyaAppFramework;
import com.elveza.dd.module.update.VersionUtils;
import com.elveza.dd.ui.callback.SettingPresenterCallback;
import com.elveza.dd.ui.presenter.SettingPresenter;
import com.elveza.dd.ui.utils.DialogUtils;
import com.elveza.dd.utils.FileUtils;
import com.elveza.dd.utils.PermissionUtils;

import java.io.File;

/**
 * 版本更新管理器
 *
 */
public class UpdateManager {

    /**
     * isManually changes two outcomes: a manual check shows even an ignored optional version, and
     * when nothing is newer it shows a toast and clears cached packages, while an automatic check
     * stays silent.
     */
    public static void checkUpdate(final Context context, final boolean isManually) {
        SettingPresenter mSettingPresenter = new SettingPresenter(new SettingPresenterCallback(){
            @Override
            public void onGetNewestVersionSuccess(Version version) {
                // A null version, or one without a download URL, ends the check silently, even
                // when it was started by hand.
                if(version != null && !TextUtils.isEmpty(version.url)) {
                    if (VersionUtils.isNewerVersion(version.versionCode, context)) {
                        // The update is forced when the server sets force to 1, or when
                        // isNewerVersion also holds for minimumSupportVersion.
                        if (version.force == 1 || VersionUtils.isNewerVersion(version.minimumSupportVersion, context)) {
                            showUpdateDialog(context, version, true);
                        } else {
                            // An optional version is skipped automatically only when its
                            // versionCode equals the stored ignored code (default 0); e.g. after
                            // ignoring 15, automatic checks skip 15 but still show 16, and a
                            // manual check shows 15 again.
                            if (isManually || DataBankFactory.get(context).get(KEY_IGNORE_VERSION_CODE, 0) != version.versionCode) {
                                showUpdateDialog(context, version, false);
                            }
                        }
                    } else {
                        if(isManually) {
                            ToastUtil.showShortNormalToast("您已经是最新版本了！");
                            // The parent of the package path is the shared update folder, so this
                            // empties every cached package left by earlier downloads.
                            FileUtils.cleanDirectory(new File(getApkFile(context, version).getParent()));
                        }
                    }
                }
            }
        });

        // The result for the "Android" platform comes back through the callback above.
        mSettingPresenter.getNewestVersion("Android");
    }
    /**
     * Preference key holding the versionCode the user chose to ignore; checkUpdate reads it with a
     * default of 0.
     */
    private static final String KEY_IGNORE_VERSION_CODE = "ignore_version_code";

    /**
     * If the package for this versionCode is already on disk, no prompt is shown and it goes
     * straight to signature check and install. isForce selects the form of the prompt.
     */
    private static void showUpdateDialog(final Context context, final Version version, boolean isForce) {
        File apk = getApkFile(context, version);
        if (apk.exists()) {
            onDownloadSuccess(context, version, isForce, apk.getAbsolutePath());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(version.version)
                    .setMessage(version.upgradeContent)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Off Wi-Fi a second confirmation is asked first; cancelling it
                            // reopens the prompt only for a forced update, so an optional update
                            // just ends.
                            if(TuyaAppFramework.getInstance().isWifiConnected()) {
                                showDownloadDialog(context, version, isForce);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setTitle("当前为非WIFI环境")
                                        .setMessage("确定要下载吗？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(isForce) {
                                                    showUpdateDialog(context, version, true);
                                                }
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showDownloadDialog(context, version, isForce);
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
            // A forced prompt cannot be closed by back or an outside touch and gets no ignore
            // button; an optional one gets an ignore button that stores this versionCode.
            if(isForce) {
                builder.setCancelable(false);
            } else {
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataBankFactory.get(context).put(KEY_IGNORE_VERSION_CODE, version.versionCode);
                    }
                });
            }
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Button colours are set after show(), once the buttons exist; getButton returns null
            // for a button that was never added, such as the ignore button on a forced prompt.
            Button determine = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if(determine != null) {
                determine.setTextColor(0xfff40050);
            }
            Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if(cancel != null) {
                cancel.setTextColor(0xfff40050);
            }
        }
    }

    /**
     * Builds <external cache>/update/<versionCode>.apk; e.g. code 15 gives .../update/15.apk.
     * Naming by versionCode lets showUpdateDialog reuse a finished download, and checkUpdate find
     * the folder.
     */
    private static File getApkFile(final Context context, Version version) {
        return new File(context.getExternalCacheDir().getAbsolutePath()
                + File.separator + "update"
                + File.separator + version.versionCode
                + ".apk");
    }

    private static void showDownloadDialog(final Context context, final Version version, final boolean isForce) {

        // 设置文件保存路径
        final File file = getApkFile(context, version);
        // The update folder is created first so the download has a directory to write into.
        File parentFile = new File(file.getParent());
        if(!parentFile.exists()) {
            parentFile.mkdirs();
        }

        DialogUtils.showWaitDialog(context, "0%");
        // Any running download of the same URL is cancelled and the folder emptied first, so the
        // exists() check in showUpdateDialog does not find an older or partial package.
        DownloadFileApi.getInstance().cancelDonwload(version.url,false);
        FileUtils.cleanDirectory(parentFile);
        DownloadFileApi.getInstance().downloadFile(version.url,
                file.getParent(),file.getName(),null,
                new DownloadFileApi.DownloadFileApiListener(version.url) {
            @Override
            public void onProgress(float progress) {
                // Progress is shown with one decimal place; e.g. 42.37 shows as "42.4%".
                DialogUtils.showWaitDialog(context, String.format("%.1f%%", progress));
            }

            @Override
            public void onFinish(String path) {
                // The wait dialog stays open here; onDownloadSuccess dismisses it on each of its
                // paths.
                onDownloadSuccess(context, version, isForce, path);

            }

            @Override
            public void onError(float progress) {
                DialogUtils.dismissWaitDialog(context);
                onUpdateFail(context, version, isForce);

            }
        });

    }

    /**
     * Reports a failed download or install. A forced update reopens its prompt so the user cannot
     * go on without updating; an optional one just ends.
     */
    private static void onUpdateFail(Context context, Version version, boolean isForce) {
        ToastUtil.showLongErrorToast("下载失败");
        if(isForce) {
            showUpdateDialog(context, version, true);
        }
    }

    private static void onDownloadSuccess(Context context, Version version, boolean isForce, String path) {
        try {
            // Only this app's own package, signed as the installed one, goes to the installer; any
            // other file is deleted, so the next try downloads it again.
            if (!com.elveza.dd.module.update.UpdateManager.isSignedLikeThisApp(context, new File(path))) {
                new File(path).delete();
                DialogUtils.dismissWaitDialog(context);
                onUpdateFail(context, version, isForce);
                return;
            }
            // PermissionUtils fills the intent with the file's data and the package MIME type
            // before the installer is launched.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            PermissionUtils.setFileDataAndType(context, intent, new File(path),
                    "application/vnd.android.package-archive", false);
            context.startActivity(intent);
            DialogUtils.dismissWaitDialog(context);
            // For a forced update, every activity on the local stack is popped after the installer
            // starts, closing the app's screens.
            if(isForce) {
                LocalActivityStackManager.getInstance().popAllActivity();
            }
        } catch (Exception e) {
            // Any exception from the signature check or from launching the installer is handled
            // like a failed download.
            e.printStackTrace();
            DialogUtils.dismissWaitDialog(context);
            onUpdateFail(context, version, isForce);
        }
    }

}
