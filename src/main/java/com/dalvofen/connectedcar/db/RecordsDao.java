/*
 * Stores search history rows in a local SQLite table, each tagged with the account given at
 * construction, so every query and delete is limited to that account. Adding an existing keyword
 * re-inserts it at the newest position, and reads return the newest rows first by autoincrement
 * id. Each write calls one optional change listener synchronously.
 */
package com.dalvofen.connectedcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvofen.connectedcar.model.RecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录的数据库操作，按账号区分
 */
public class RecordsDao {

    private static final String TABLE_NAME = "records";

    private final RecordSQLiteOpenHelper mRecordHelper;
    private final String mUsername;
    private NotifyDataChanged mNotifyDataChanged;

    public RecordsDao(Context context, String account) {
        mRecordHelper = new RecordSQLiteOpenHelper(context);
        mUsername = account;
    }

    /**
     * 数据变化监听
     */
    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        mNotifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        mNotifyDataChanged = null;
    }

    public void closeDatabase() {
        mRecordHelper.close();
    }

    /**
     * 添加搜索记录，已有的同名记录移到最前面
     */
    public void addRecords(String name, String id) {
        SQLiteDatabase db = mRecordHelper.getWritableDatabase();
        // Deleting then inserting gives the keyword a new, highest _id; for example, with a at _id
        // 1 and b at 2, adding a again stores it at 3, so reads list a, then b.
        db.delete(TABLE_NAME, "username = ? and keyword = ?", new String[]{mUsername, name});
        ContentValues values = new ContentValues();
        values.put("username", mUsername);
        values.put("keyword", name);
        values.put("recordId", id);
        db.insert(TABLE_NAME, null, values);
        notifyDataChanged();
    }

    /**
     * 获取最新的 number 条记录，新的在前
     */
    public List<RecordBean> getRecordsByNumber(int number) {
        List<RecordBean> list = new ArrayList<>();
        try (Cursor cursor = mRecordHelper.getReadableDatabase().query(TABLE_NAME, new String[]{"keyword", "recordId"},
                "username = ?", new String[]{mUsername}, null, null, "_id desc", String.valueOf(number))) {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order, keyword then recordId.
                list.add(new RecordBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    /**
     * 删除一条记录
     */
    public void deleteRecord(String name) {
        // Removes only this account's rows with that keyword; other accounts' history is left
        // alone.
        mRecordHelper.getWritableDatabase().delete(TABLE_NAME, "username = ? and keyword = ?", new String[]{mUsername, name});
        notifyDataChanged();
    }

    /**
     * 删除当前账号的全部记录
     */
    public void deleteUsernameAllRecords() {
        mRecordHelper.getWritableDatabase().delete(TABLE_NAME, "username = ?", new String[]{mUsername});
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        if (mNotifyDataChanged != null) {
            mNotifyDataChanged.notifyDataChanged();
        }
    }

    private static class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

        RecordSQLiteOpenHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version would not alter the table.
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The newest-first ordering relies on the _id autoincrement.
            db.execSQL("create table " + TABLE_NAME + " (_id integer primary key autoincrement, "
                    + "username varchar(200), keyword varchar(200), recordId varchar(200))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
