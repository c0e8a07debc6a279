package com.oblalio.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.oblalio.core.UnionApplication;

/**
 * Description: 数据库打开/关闭管理（引用计数）。The DAOs open and close per call from the UI thread
 * and timer threads, so the database is only closed when the last user closes it.
 */
public class DbManager {

    private static DbManager sInstance;

    private final DbHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter = 0;

    private DbManager() {
        mDbHelper = new DbHelper(UnionApplication.getContext());
    }

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter <= 0) {
            return;
        }
        mOpenCounter--;
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
