/*
 * Creates an on-device SQLite settings table with two one-character flags and seeds one row with
 * both set to N; the base helper runs this only when the database file is first made.
 */
package com.fenravo.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqLiteManager extends SQLiteOpenHelper {

    public SqLiteManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //DB가 없을때 생성이 된다.
        String sql_cmd = "";

        // Concatenated, this reads CREATE TABLE AD_APP_SETTING_TBL(PUSH_USE_YN
        // CHAR(1),TERMS_USE_YN CHAR(1)).
        sql_cmd += "CREATE TABLE AD_APP_SETTING_TBL(";
        sql_cmd += "PUSH_USE_YN CHAR(1)";
        sql_cmd += ",";
        sql_cmd += "TERMS_USE_YN CHAR(1)";
        sql_cmd += ")";

        db.execSQL(sql_cmd);
        ContentValues values = new ContentValues();
        values.put("PUSH_USE_YN", "N");
        values.put("TERMS_USE_YN", "N");

        // The null column hack argument goes unused here because values is never empty.
        db.insert("AD_APP_SETTING_TBL", null, values);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //버전이 올라갔을 경우 작동한다.
    }
}
