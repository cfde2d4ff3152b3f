/*
 * Reads region lists from a SQLite database supplied by the caller: all provinces, or the cities
 * under one province id. Each row's ID and NAME become a RegionModel, and the cursor is closed
 * once the rows are read.
 */
package com.elveza.dd.module.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.dd.data.entity.RegionModel;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {

    private SQLiteDatabase database;

    public RegionDao(Context context, SQLiteDatabase database) {
        this.database = database;
    }

    public List<RegionModel> queryProvinces() {
        List<RegionModel> regions = new ArrayList<>();
        // An empty table gives an empty list; the database itself stays open for the caller.
        Cursor cursor = database.rawQuery("SELECT ID,NAME FROM PROVINCE", null);
        while (cursor.moveToNext()) {
            Long id = cursor.getLong(0);
            String name = cursor.getString(1);
            RegionModel region = new RegionModel();
            region.setId(id);
            region.setName(name);
            regions.add(region);
        }
        cursor.close();
        return regions;
    }

    public List<RegionModel> queryCities(Long pid) {
        List<RegionModel> regions = new ArrayList<>();
        // pid is bound in its string form as a selection argument rather than joined into the SQL.
        Cursor cursor = database.rawQuery("SELECT ID,NAME FROM CITY WHERE PID = ?",
                new String[]{String.valueOf(pid)});
        while (cursor.moveToNext()) {
            Long id = cursor.getLong(0);
            String name = cursor.getString(1);
            RegionModel region = new RegionModel();
            region.setId(id);
            region.setName(name);
            regions.add(region);
        }
        cursor.close();
        return regions;
    }

}
