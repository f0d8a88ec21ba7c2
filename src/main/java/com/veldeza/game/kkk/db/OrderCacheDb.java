/*
 * Keeps pending orders in one SQLite table keyed by order id, so inserting an order again updates
 * its row, and delete removes it once paid. The list of poll intervals is flattened to
 * comma-joined text on insert, then split and parsed back to integers in queryAll. getInstance
 * hands out one helper tied to the application context.
 */
package com.veldeza.game.kkk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.veldeza.game.kkk.entity.CachedOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders of online games whose payment is still being checked, kept across starts.
 */
public class OrderCacheDb extends SQLiteOpenHelper {

    private static OrderCacheDb instance;
    private final Context context;

    private OrderCacheDb(Context context) {
        // The version stays 1, so SQLiteOpenHelper calls onCreate on first use and never calls
        // onUpgrade unless this number is raised.
        super(context, "kkk_order_cache.db", null, 1);
        this.context = context;
    }

    /** One database for the application. */
    public static synchronized OrderCacheDb getInstance(Context context) {
        // Compared by reference: a different application context makes a new helper. Any Activity
        // passed in is reduced to its application context, so the helper never holds an Activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OrderCacheDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cached_order (order_id TEXT PRIMARY KEY, status INTEGER, poll_count INTEGER,"
                + " poll_times TEXT, common_user_id TEXT, channel_user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(CachedOrder order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("status", order.getStatus());
        values.put("poll_count", order.getPollCount());
        // For example, the intervals [5, 10, 30] are stored as "5,10,30".
        values.put("poll_times", TextUtils.join(",", order.getPollTimes()));
        values.put("common_user_id", order.getCommonUserId());
        values.put("channel_user_id", order.getChannelUserId());
        // CONFLICT_REPLACE swaps out an existing row with the same order_id instead of failing.
        getWritableDatabase().insertWithOnConflict("cached_order", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<CachedOrder> queryAll() {
        List<CachedOrder> orders = new ArrayList<>();
        // A null projection returns the columns in CREATE TABLE order, which the indexes 0 to 5
        // below depend on. Try-with-resources closes the cursor even when parsing throws.
        try (Cursor cursor = getReadableDatabase().query("cached_order", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                CachedOrder order = new CachedOrder();
                order.setOrderId(cursor.getString(0));
                order.setStatus(cursor.getInt(1));
                order.setPollCount(cursor.getInt(2));
                List<Integer> times = new ArrayList<>();
                // TextUtils.split gives no parts for an empty string, so an order saved with no
                // intervals reads back with an empty list.
                for (String time : TextUtils.split(cursor.getString(3), ",")) {
                    times.add(Integer.parseInt(time));
                }
                order.setPollTimes(times);
                order.setCommonUserId(cursor.getString(4));
                order.setChannelUserId(cursor.getString(5));
                orders.add(order);
            }
        }
        return orders;
    }

    public void delete(String orderId) {
        getWritableDatabase().delete("cached_order", "order_id = ?", new String[]{orderId});
    }
}
