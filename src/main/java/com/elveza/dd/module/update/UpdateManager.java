/*
 * Runs the app update flow. checkUpdate asks the server for the latest Version and chooses a
 * forced prompt, an optional prompt, nothing, or an up-to-date toast. A prompt installs an already
 * downloaded APK at once; otherwise it downloads one, after an extra confirmation off Wi-Fi. An
 * APK is installed only if its package name and signatures match the running app. For a forced
 * update, cancelling, failing or rejecting the file reopens the forced dialog, and a launched
 * install finishes every activity.
 */
package com.elveza.dd.module.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.elveza.commondev.data.DataStoreProvider;
import com.elveza.commondev.network.download.DownloadManager;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.data.entity.Version;
import com.elveza.dd.module.activity.ActivityStack;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.ui.callback.AccountCallbacks;
import com.elveza.dd.ui.presenter.UserAccountPresenter;
import com.elveza.dd.ui.utils.DialogHelper;
import com.elveza.dd.utils.FileUtils;
import com.elveza.dd.utils.PermissionUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {

    public static void checkUpdate(final Context context, final boolean manual) {
        UserAccountPresenter presenter = new UserAccountPresenter(new AccountCallbacks() {
            @Override
            public void onVersionLoaded(final Version version) {
                // A missing version or url ends the check silently, even when the user asked for
                // it.
                if (version == null) {
                    return;
                }
                if (TextUtils.isEmpty(version.url)) {
                    return;
                }
                if (VersionUtils.isNewerVersion(version.versionCode, context)) {
                    // 强制更新，或当前版本低于最低支持版本
                    if (version.force == 1
                            || VersionUtils.isNewerVersion(version.minimumSupportVersion, context)) {
                        // Forced prompts ignore any version the user chose to ignore.
                        showUpdateDialog(context, version, true);
                    } else if (manual || DataStoreProvider.getInstance(
                            context).get("ignore_version_code", 0).intValue() != version.versionCode) {
                        // An optional prompt shows on a manual check, or when the stored ignored
                        // code differs. For example, after ignoring 57 an automatic check stays
                        // silent for 57 but prompts for 58.
                        showUpdateDialog(context, version, false);
                    }
                } else if (manual) {
                    // When already current, a manual check also deletes the update directory with
                    // any cached APKs.
                    ToastUtils.showInfo("您已经是最新版本了！");
                    FileUtils.deleteDir(new File(getApkFile(context, version).getParent()));
                }
            }
        });
        presenter.checkAppVersion("Android");
    }

    private static void showUpdateDialog(final Context context, final Version version, final boolean forced) {
        File file = getApkFile(context, version);
        // A file already downloaded for this code skips the dialog and goes straight to the
        // signature check and install.
        if (file.exists()) {
            installApk(context, version, forced, file.getAbsolutePath());
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(version.version)
                    .setMessage(version.upgradeContent)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (AppManager.getInstance().isWifiConnected()) {
                                downloadApk(context, version, forced);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setTitle("当前为非WIFI环境")
                                        .setMessage("确定要下载吗？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Cancelling on mobile data reopens a forced prompt;
                                                // for an optional one the dialog just closes.
                                                if (forced) {
                                                    showUpdateDialog(context, version, true);
                                                }
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                downloadApk(context, version, forced);
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
            // Forced prompts cannot be dismissed and have no ignore button.
            if (forced) {
                dialog.setCancelable(false);
            } else {
                dialog.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only one ignored version code is stored, so a new ignore replaces the
                        // previous one.
                        DataStoreProvider.getInstance(context).put("ignore_version_code", version.versionCode);
                    }
                });
            }
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();

            // The buttons are fetched after show(); both get the same colour value when present.
            if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(-786352);
            }
            if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(-786352);
            }
        }
    }

    /**
     * The path is <external cache>/update/<versionCode>.apk, e.g. code 58 gives update/58.apk.
     */
    private static File getApkFile(Context context, Version version) {
        return new File(context.getExternalCacheDir().getAbsolutePath()
                + File.separator + "update"
                + File.separator + version.versionCode
                + ".apk");
    }

    private static void downloadApk(final Context context, final Version version, final boolean forced) {
        File file = getApkFile(context, version);
        File dir = new File(file.getParent());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        DialogHelper.showLoading(context, "0%");
        // An in-flight download of the same URL is cancelled, and the update directory is passed
        // to deleteDir, before the new download starts.
        DownloadManager.getInstance().cancel(version.url, false);
        FileUtils.deleteDir(dir);
        DownloadManager.getInstance().download(
                version.url,
                file.getParent(),
                file.getName(),
                null,
                new DownloadManager.DownloadCallback(version.url) {

                    @Override
                    public void onProgress(float completion) {
                        // Progress shows one decimal and a percent sign, e.g. 42.37 becomes 42.4%.
                        DialogHelper.showLoading(context, String.format("%.1f%%", completion));
                    }

                    @Override
                    public void onFailed(float completion) {
                        DialogHelper.dismissLoading(context);
                        onDownloadFailed(context, version, forced);
                    }

                    @Override
                    public void onComplete(String dir) {
                        // The path given on completion is used directly as the APK file to check
                        // and install.
                        installApk(context, version, forced, dir);
                    }
                }
        );
    }

    private static void onDownloadFailed(Context context, Version version, boolean forced) {
        ToastUtils.showError("下载失败");
        // Only a forced update reopens its dialog after a failure; an optional one just shows the
        // error toast.
        if (forced) {
            showUpdateDialog(context, version, true);
        }
    }

    private static void installApk(Context context, Version version, boolean forced, String dir) {
        try {
            File apk = new File(dir);
            // A file that fails the check is deleted and treated as a failed download, so a forced
            // update prompts again.
            if (!isSignedLikeThisApp(context, apk)) {
                apk.delete();
                DialogHelper.dismissLoading(context);
                onDownloadFailed(context, version, forced);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            PermissionUtils.setFileDataAndType(context, intent, new File(dir), "application/vnd.android.package-archive", false);
            context.startActivity(intent);
            DialogHelper.dismissLoading(context);
            // For a forced update, every activity is finished once the installer has been
            // launched.
            if (forced) {
                ActivityStack.getInstance().finishAll();
            }
        } catch (Exception e) {
            // Any exception, including a missing own package from the signature check, counts as a
            // failed download.
            e.printStackTrace();
            DialogHelper.dismissLoading(context);
            onDownloadFailed(context, version, forced);
        }
    }

    public static boolean isSignedLikeThisApp(Context context, File apk) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An unreadable archive, a different package name, or no signatures means false.
        if (archive == null || !context.getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        // The installed app's signature array must equal the archive's element by element, in the
        // same order.
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        return Arrays.equals(installed.signatures, archive.signatures);
    }

}
