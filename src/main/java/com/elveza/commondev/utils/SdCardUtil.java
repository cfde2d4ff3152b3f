/*
 * Builds and manages file paths under an app folder, on external app storage or, when external
 * storage is not mounted, in internal app storage. init must run first: it fills the three static
 * roots that every path method joins, and before it runs those roots are null and show up as the
 * text "null" inside paths. Paths are joined by plain string concatenation, so directory arguments
 * are expected to end with a separator. The delete helpers work as a pair: one removes files
 * recursively, the other then removes the folders left behind.
 */
package com.elveza.commondev.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdCardUtil {
    /**
     * Absolute path of the app's external files directory, ending with a separator once init has
     * run.
     */
    public static String mSDCardRoot;
    public static String mInnerStorePaht;
    /**
     * App folder name relative to either root, made by init to end with a separator; an empty tag
     * stays empty, so paths then fall directly under the root.
     */
    public static String mAppRoot;

    /**
     * Example: the tag "myapp" becomes "myapp/", while "myapp/" is kept as given, so later joins
     * never double or miss the separator.
     */
    public static void init(Context context, String appRooTag){
        mSDCardRoot = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        mInnerStorePaht = context.getFilesDir().getAbsolutePath() + File.separator;
        if (!hasEndSeparator(appRooTag)) {
            mAppRoot = appRooTag + File.separator;
        } else {
            mAppRoot = appRooTag;
        }
    }

    // An empty path is treated as already ending with a separator
    private static boolean hasEndSeparator(String dirPath) {
        return TextUtils.isEmpty(dirPath) || TextUtils.strCompare(dirPath.substring(dirPath.length() - 1), File.separator);
    }

    /**获得file路径
     * @param relativePath 相对路劲
     * @return 返回绝对路径
     */
    public static String getPathByRelativePath(String relativePath) {
        // Example: with roots "/ext/files/" and "myapp/", both "img" and "img/" give
        // "/ext/files/myapp/img/". The result ends with a separator, so a file name can be
        // appended directly.
        if (!hasEndSeparator(relativePath)) {
            return mSDCardRoot + mAppRoot + relativePath + File.separator;
        }
        return mSDCardRoot + mAppRoot + relativePath;
    }

    /**
     * 判断SDCard是否存在
     */
    public static boolean sdcardIsAvaiable() {
        final String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 在SD卡上面创建文件夹
     */
    public static File creatSDDir(String dirname) {
        // mkdir creates only one level, so the app root is made first; without it a missing app
        // folder would make the second mkdir fail. A multi-level dirname still needs its middle
        // folders to exist. The results of mkdir are ignored, so the returned File may not exist.
        File dirAppRoot = new File(mSDCardRoot + mAppRoot);
        if (!dirAppRoot.exists()) {
            dirAppRoot.mkdir();
        }
        File dirFile = new File(mSDCardRoot + mAppRoot + dirname);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * 在SD卡上面创建文件
     *
     * @throws IOException
     */
    public static File createNewFileInSDCard(String dirPath, String fileName) throws IOException {
        // dirPath is joined without a separator, so it must end with one, as getPathByRelativePath
        // returns. createNewFile throws IOException when the parent folder is missing. It returns
        // false when the file already exists; that result is ignored here, so an existing file is
        // returned unchanged.
        File file = new File(mSDCardRoot + mAppRoot + dirPath + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 获取文件路径[若SD卡不存在则使用内部存储]
     */
    public static String getFilePath(String dirName, String fileName) {
        // The internal-storage fallback leaves out mAppRoot, so there the same arguments map to
        // root + dirName + fileName, not to a path under the app folder.
        if (sdcardIsAvaiable()) {
            return mSDCardRoot + mAppRoot + dirName + fileName;
        } else {
            return mInnerStorePaht + dirName + fileName;
        }
    }

    /**
     * 获取已存的文件
     */
    public static File getFile(String dirName, String mSaveFileName) {
        // Returns null only for a null name. Otherwise the File is built without checking that it
        // exists, using the same storage choice as getFilePath.
        File file = null;
        if (mSaveFileName != null) {
            if (sdcardIsAvaiable()) {
                file = new File(mSDCardRoot + mAppRoot + dirName + mSaveFileName);
            } else {
                file = new File(mInnerStorePaht + dirName + mSaveFileName);
            }

        }
        return file;
    }

    /**
     * assets资源拷贝到指定目录的文件中，拷贝完成时返回true，资源缺失或写入失败时返回false
     */
    public static boolean copyFileToFile(Context con, String strImgName,
                                      String desFile, String desName) {
        File outFile = null;
        OutputStream out = null;
        InputStream is = null;
        // desFile names the target folder and desName the file inside it; mkdirs creates any
        // missing parents. Any failure, including a missing asset thrown by open, is caught and
        // gives false, and the finally block closes whatever streams were opened.
        AssetManager am = con.getAssets();
        try {
            is = am.open(strImgName);
            outFile = new File(desFile);
            if (outFile != null) {
                if (!outFile.exists()) {
                    outFile.mkdirs();
                }
                outFile = new File(outFile, desName);
                if (outFile != null) {
                    out = new FileOutputStream(outFile);
                    // Copies in 1 KB chunks until read reports no more bytes.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    is.close();
                    out.close();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static void deleteEmptyDirs(File dir) {
        // Post-order: children are visited before their parent, so by the time dir.delete runs,
        // its empty subfolders are already gone. File.delete removes only empty folders, so a
        // folder still holding a file is kept.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteEmptyDirs(child);
                }
            }
        }
        dir.delete();
    }


    public static void deleteAllFiles(String path) {
        // Deletes every regular file under path at any depth but leaves all folders, path itself
        // included, in place; a missing path does nothing. A failure in one subfolder is printed
        // and the loop goes on with the next entry.
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File file1 : files) {
                    if (file1.isDirectory()) {
                        try {
                            deleteAllFiles(file1.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (file1.exists()) {
                            try {
                                file1.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // For a folder, files are removed first so that deleteEmptyDirs then meets only empty
        // folders and can remove the whole tree, path included.
        if (file.exists()) {
            if (file.isDirectory()) {
                try {
                    deleteAllFiles(file.getAbsolutePath());
                    deleteEmptyDirs(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isFileExist(String filePath) {
        boolean isExist = false;
        // An empty path counts as absent without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                isExist = true;
            }
        }
        return isExist;
    }
}
