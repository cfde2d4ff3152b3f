/*
 * Opens the region database in the app's database directory, first copying the bundled region.db
 * asset there if the file is missing.
 */
package com.elveza.dd.module.region;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionDbOpener {

    public SQLiteDatabase openRegionDatabase(Context context) {
        SQLiteDatabase database =null;
        // 获得region.db文件的绝对路径
        String databaseFilename =  context.getDatabasePath("region.db").getPath();
        String dir =  context.getDatabasePath("region.db").getParent();
        System.out.println("filePath:"+databaseFilename);
        // Points at the database file itself, not at its directory.
        File dirFile = new File(databaseFilename);
        //查看数据库文件是否存在
        if (dirFile.exists()) {
            //存在则直接打开数据库
            database = SQLiteDatabase.openOrCreateDatabase(dirFile, null);
        } else{
            //不存在先创建文件夹
            File path = new File(dir);
            // mkdir creates only the last directory level, and its result is not checked.
            path.mkdir();
            try {
                //得到资源
                AssetManager am = context.getAssets();
                //得到数据库的输入流
                InputStream is = am.open("region.db");
                //用输出流写到应用数据目录
                FileOutputStream fos = new FileOutputStream(dirFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                //循环写出
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                //清空缓存
                fos.flush();
                //关闭流
                fos.close();
                is.close();
            }catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial copy lets a later call try the copy again; this call
                // returns null.
                dirFile.delete();
                return database;
            }
            // Calls itself once the copy is written; the file now exists, so the second call takes
            // the open branch and does not recurse again.
            database = openRegionDatabase(context);
        }
        return database;
    }
}
