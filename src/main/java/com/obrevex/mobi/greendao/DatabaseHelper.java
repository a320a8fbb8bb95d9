/*
 * Opens the greenDAO database. On first creation, and again on any schema version change, it
 * creates only the tables that do not exist yet, keeping the existing tables and their rows.
 */
package com.obrevex.mobi.greendao;

import android.content.Context;

import com.obrevex.mobi.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.DevOpenHelper {
    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
