/*
 * Keeps pay order numbers, their status and the account token in the PayOrderStatus table through
 * one shared instance. Each call opens the database through DbManager, runs one statement and
 * closes it again.
 */
package com.oblalio.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.core.common.bean.PayOrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查询订单状态切换的Dao文件
 */

public class PayOrderStatusDao {

    private static PayOrderStatusDao sInstance;

    public static PayOrderStatusDao getInstance() {
        if (sInstance == null) {
            sInstance = new PayOrderStatusDao();
        }
        return sInstance;
    }

    public boolean add(String orderNo, String status, String accountToken) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("order_no", orderNo);
        values.put("status", status);
        values.put("account_token", accountToken);
        // insert returns -1 on failure, so true means a row was written. Adding the same order
        // number again adds a second row.
        long id = db.insert(DbHelper.TABLE_NAME_PAY_ORDER_STATUS, null, values);
        values.clear();
        DbManager.getInstance().closeDatabase();
        return id != -1;
    }

    public List<PayOrderStatus> findAll() {
        List<PayOrderStatus> orders = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query(DbHelper.TABLE_NAME_PAY_ORDER_STATUS, new String[]{"order_no", "status", "account_token"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Rows whose order_no equals UserDao.CUR_ACCOUNT ("cur") or is empty are skipped, the
            // same filter UserDao uses for accounts.
            if (!(cursor.getString(0).equals(UserDao.CUR_ACCOUNT) || cursor.getString(0).equals(""))) {
                PayOrderStatus order = new PayOrderStatus();
                order.setOrder_no(cursor.getString(0));
                order.setStatus(cursor.getString(1));
                order.setAccount_token(cursor.getString(2));
                orders.add(order);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return orders;
    }

    public boolean delete(String orderNo) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Removes every row with this order number and reports true if at least one was deleted.
        int count = db.delete(DbHelper.TABLE_NAME_PAY_ORDER_STATUS, "order_no=?", new String[]{orderNo});
        DbManager.getInstance().closeDatabase();
        return count != 0;
    }
}
