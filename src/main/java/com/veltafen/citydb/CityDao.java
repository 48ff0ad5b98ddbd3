/*
 * Wraps one SQLite database file as a helper and offers queries on its city table by state, code
 * or id, plus deleteAll and a bulk insertAll. Each finder returns an open Cursor that the caller
 * owns and must close. The helper opens the database lazily on the first getReadableDatabase or
 * getWritableDatabase call.
 */
package com.veltafen.citydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltafen.entity.CityEntity;

import java.util.List;

/**
 * Reads and writes the city table of databases/ysmb.db, the file MyApplication copies from
 * res/raw/ysmb on first launch.
 */
public class CityDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "ysmb.db";
    private static final String TABLE = "city";

    public CityDao(Context context) {
        // Version 1 with the default cursor factory; SQLiteOpenHelper compares this number with
        // the file's stored version to choose between onCreate and onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The copied file already has the table; this only runs on a file without it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + CityEntity.ID + " INTEGER PRIMARY KEY, "
                + CityEntity.NAME + " TEXT, " + CityEntity.CODE + " TEXT, " + CityEntity.STATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor findByState(int state) {
        // The ? placeholder binds the state as an argument instead of splicing it into SQL; a null
        // column list returns every column.
        return getReadableDatabase().query(TABLE, null, CityEntity.STATE + " = ?",
                new String[]{String.valueOf(state)}, null, null, null);
    }

    public Cursor findByCode(String code) {
        return getReadableDatabase().query(TABLE, null, CityEntity.CODE + " = ?",
                new String[]{code}, null, null, null);
    }

    public void deleteAll() {
        // A null where clause deletes every row. This is not in one transaction with insertAll, so
        // a caller doing both leaves the table empty in between.
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insertAll(List<CityEntity> cities) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction around all inserts is faster than one implicit transaction per row. A
        // duplicate id makes db.insert return -1 and skip that row without throwing, so the other
        // rows still commit.
        db.beginTransaction();
        try {
            for (CityEntity city : cities) {
                ContentValues values = new ContentValues();
                values.put(CityEntity.ID, city.getId());
                values.put(CityEntity.NAME, city.getName());
                values.put(CityEntity.CODE, city.getCode());
                values.put(CityEntity.STATE, city.getState());
                db.insert(TABLE, null, values);
            }
            // Reached only when no insert threw, so an exception leaves the transaction unmarked.
            db.setTransactionSuccessful();
        } finally {
            // In finally, endTransaction commits if the transaction was marked successful, and
            // otherwise rolls back every row.
            db.endTransaction();
        }
    }

    public Cursor findById(int id) {
        return getReadableDatabase().query(TABLE, null, CityEntity.ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
    }
}
