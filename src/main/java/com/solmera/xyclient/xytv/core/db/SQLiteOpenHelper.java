package com.solmera.xyclient.xytv.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the app's own SQLite helpers; subclasses create and upgrade their tables.
 */
public abstract class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
