/*
 * Opens the SDK's SQLite file and creates its tables: user accounts, analytics events and pay
 * order status. The file location is chosen once and saved in preferences, so later runs open the
 * same file. The DAOs name these tables through the TABLE_NAME constants.
 */
package com.oblalio.core.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.ContextCompat;

import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import java.io.File;

/**
 * Description: 数据库操作类
 */

public class DbHelper extends SQLiteOpenHelper {

    public static String JUNHAI_PATH;

    public static String DB_SDCARD_PATH;

    public static final String DB_NAME = "zw_user.db"; //保存的数据库文件名

    /**
     * onUpgrade only logs, so an older file opened at this version is marked with the new number
     * but keeps its old tables. Any schema change has to be written into onUpgrade.
     */
    private static final int DB_VERSION = 2; //数据库版本

    public static final String TABLE_NAME_USER = "user";//用户账号表

    public static final String TABLE_NAME_ANALYSIS_EVENT = "AnalysisEvent"; //统计事件记录表

    public static final String TABLE_NAME_PAY_ORDER_STATUS = "PayOrderStatus"; //支付单号状态表

    public DbHelper(Context context) {
        super(context, getMyDatabaseName(context), null, DB_VERSION);
    }

    /**
     * The static paths are computed only on the first call in a process, from that call's context
     * and package name. A saved choice is reused only if it equals DB_NAME or the current
     * DB_SDCARD_PATH. Otherwise the choice is made again and saved.
     */
    private static String getMyDatabaseName(Context context) {
        if (JUNHAI_PATH == null) {
            JUNHAI_PATH = context.getFilesDir().getAbsolutePath() + File.separator + ".bt" + File.separator + SdkInfo.getInstance().getPackageName();
        }

        if (DbHelper.DB_SDCARD_PATH == null) {
            DbHelper.DB_SDCARD_PATH = JUNHAI_PATH + File.separator + DB_NAME;
        }

        String path = PreferenceUtil.getString(context, "oblalio_core_user_db_path");
        if (path != null && (path.equals(DB_NAME) || path.equals(DB_SDCARD_PATH))) {
            return path;
        }

        // A bare file name makes SQLiteOpenHelper place the file in the app's default database
        // folder, while the other branch passes an absolute path under the files folder.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PreferenceUtil.putString(context, "oblalio_core_user_db_path", DB_NAME);
            return DB_NAME;
        } else {
            File file = new File(JUNHAI_PATH);
            if (!file.exists()) {
                // The parent folder must exist before SQLite can create a file at the absolute
                // path.
                file.mkdirs();
            }
            PreferenceUtil.putString(context, "oblalio_core_user_db_path", DB_SDCARD_PATH);
            return DB_SDCARD_PATH;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DbHelper  onCreate");
        // Each table gets its own execSQL call because that method runs a single statement. "if
        // not exists" keeps a repeated create from failing.
        StringBuilder sql = new StringBuilder();
        //用户表
        sql.append("create table if not exists ").append(TABLE_NAME_USER).append("(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("user_account varchar(32) not null , ")
                .append("password varchar(32) not null,")
                .append("time int not null").append(");");
        db.execSQL(sql.toString());

        //统计事件表
        sql = new StringBuilder();
        sql.append("create table if not exists ").append(TABLE_NAME_ANALYSIS_EVENT).append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("createTime int not null , ")
                .append("event varchar(64) not null, ")
                .append("userName varchar(64) not null , ")
                .append("isUploader bit(1) not null);");
        db.execSQL(sql.toString());

        //支付订单状态表
        sql = new StringBuilder();
        sql.append("create table if not exists ").append(TABLE_NAME_PAY_ORDER_STATUS).append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("order_no varchar(32) not null , ")
                .append("status varchar(32) not null, ")
                .append("account_token varchar(32) not null);");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("DbHelper  onUpgrade");
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper when it is garbage-collected, in case it was never closed explicitly.
        close();
        super.finalize();
    }
}
