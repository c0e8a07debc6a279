/*
 * Reads and writes saved account names and passwords in the user table through one lazily created
 * instance. The constructor makes sure a placeholder row named CUR_ACCOUNT with an empty password
 * exists. Both list methods hide that row and any row with an empty name. Every call opens the
 * database through DbManager, runs one query or change and closes it. The time column is stamped
 * on add and on both updates, and findAllByTimeOrder sorts by it.
 */
package com.oblalio.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 数据库操作
 */

public class UserDao {

    /**
     * A reserved account name for the placeholder row. PayOrderStatusDao.findAll also filters on
     * it.
     */
    public static final String CUR_ACCOUNT = "cur";

    private static UserDao sInstance;

    private UserDao() {
        // The constructor queries and may insert, so the first getInstance call touches the
        // database. Checking first keeps the placeholder from being added twice.
        if (!findUserAccount(CUR_ACCOUNT)) {
            add(CUR_ACCOUNT, "");
        }

    }

    public static UserDao getInstance() {
        if (sInstance == null) {
            sInstance = new UserDao();
        }
        return sInstance;
    }

    /**
     * The table has no unique constraint on user_account, so this inserts a duplicate unless the
     * caller checks findUserAccount first.
     */
    public boolean add(String userAccount, String password) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("user_account", userAccount);
        values.put("password", password);
        values.put("time", TimeUtil.unixTime());
        long id = db.insert(DbHelper.TABLE_NAME_USER, null, values);
        values.clear();
        DbManager.getInstance().closeDatabase();
        return id != -1;
    }

    public boolean delete(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        int count = db.delete(DbHelper.TABLE_NAME_USER, "user_account=?", new String[]{userAccount});
        DbManager.getInstance().closeDatabase();
        return count != 0;
    }

    /**
     * Refreshes only the timestamp, which moves the account to the front of findAllByTimeOrder.
     * Returns false if no row has that name.
     */
    public boolean updateTime(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("time", TimeUtil.unixTime());
        int count = db.update(DbHelper.TABLE_NAME_USER, values, "user_account=?", new String[]{userAccount});
        values.clear();
        DbManager.getInstance().closeDatabase();
        return count != 0;
    }

    /**
     * Never inserts: for an unknown account no row changes and the result is false.
     */
    public boolean update(String userAccount, String password) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("time", TimeUtil.unixTime());
        int count = db.update(DbHelper.TABLE_NAME_USER, values, "user_account=?", new String[]{userAccount});
        values.clear();
        DbManager.getInstance().closeDatabase();
        return count != 0;
    }

    public boolean findUserAccount(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        // Any matching row counts, whatever its password.
        if (cursor.moveToNext()) {
            cursor.close();
            DbManager.getInstance().closeDatabase();
            return true;
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return false;
    }

    public String findPassword(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        // An unknown account also returns "". So does the placeholder row, since its password is
        // empty.
        String password = "";
        if (cursor.moveToNext()) {
            password = cursor.getString(0);
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return password;
    }

    public List<UserInfo> findAll() {
        List<UserInfo> users = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!(cursor.getString(0).equals(CUR_ACCOUNT) || cursor.getString(0).equals(""))) {
                UserInfo accountInfo = new UserInfo();
                accountInfo.setUserAccount(cursor.getString(0));
                accountInfo.setPassword(cursor.getString(1));
                users.add(accountInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return users;
    }

    public List<UserInfo> findAllByTimeOrder() {
        List<UserInfo> users = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Newest time comes first. Rows with equal time values have no defined order among
        // themselves.
        Cursor cursor = db.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, "time desc");
        while (cursor.moveToNext()) {
            if (!(cursor.getString(0).equals(CUR_ACCOUNT) || cursor.getString(0).equals(""))) {
                UserInfo accountInfo = new UserInfo();
                accountInfo.setUserAccount(cursor.getString(0));
                accountInfo.setPassword(cursor.getString(1));
                users.add(accountInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return users;
    }
}
