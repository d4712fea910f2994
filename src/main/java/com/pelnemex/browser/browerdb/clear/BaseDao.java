package com.pelnemex.browser.browerdb.clear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.browser.browerdb.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * en 通用的dao
 * zh 通用的DAO
 */
public abstract class BaseDao {
    protected DatabaseHelper dbHelper;
    protected String tableName;

    /**
     * Subclasses call this from their constructors. Every other method uses dbHelper and
     * tableName, so none of them works before this call.
     */
    public void init(DatabaseHelper mDbHelper, String table) {
        dbHelper = mDbHelper;
        tableName = table;
    }

    /**
     * 提供插入方法
     *
     * @param bean 插入的对象
     * @return 新行的id，失败返回-1
     */
    public int insert(Object bean) {
        int id = -1;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (bean != null) {
            ContentValues cv = toInsertValues(bean);
            if (cv != null) {
                // SQLiteDatabase.insert returns a long row id, or -1 on failure. The value is
                // narrowed to int here.
                id = (int) sqLiteDatabase.insert(tableName, null, cv);
            }
        }
        return id;
    }

    /**
     * 提供修改方法
     *
     * @param bean        修改的对象
     * @param whereClause 条件
     * @param whereArgs   条件参数
     * @return 受影响的行数，失败返回-1
     */
    public int update(Object bean, String whereClause, String[] whereArgs) {
        // Stays -1 only when bean or its values are null. A where clause that matches nothing
        // yields 0.
        int id = -1;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (bean != null) {
            ContentValues cv = toUpdateValues(bean);
            if (cv != null) {
                id = sqLiteDatabase.update(tableName, cv, whereClause, whereArgs);
            }
        }
        return id;
    }

    /**
     * 提供删除方法
     *
     * @param whereClause 条件
     * @param whereArgs   条件参数
     * @return 删除的行数
     */
    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.delete(tableName, whereClause, whereArgs);
    }

    /**
     * 提供删除所有信息方法
     *
     * @return 删除的行数
     */
    public int deleteAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null where clause removes every row in the table.
        return sqLiteDatabase.delete(tableName, null, null);
    }

    /**
     * 根据游标返回List
     *
     * @param cursor 查询结果游标
     * @return List
     */
    public List cursorToList(Cursor cursor) {
        // Returns null only for a null cursor. A cursor with no rows gives an empty list. The
        // cursor is left open for the caller.
        if (null == cursor) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Object temp = fromCursor(cursor);
                result.add(temp);
            } while (cursor.moveToNext());
        }
        return result;
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 查询符合条件的项
     *
     * @param columns       查询字段
     * @param selection     条件
     * @param selectionArgs 条件
     * @param orderBy       排序
     * @return List，游标为空时返回Null
     */
    public List query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = queryCursor(columns, selection, selectionArgs, null, null, orderBy);
        if (cursor != null) {
            List result = cursorToList(cursor);
            // Closed here because cursorToList leaves it open.
            closeCursor(cursor);
            return result;
        }
        return null;
    }

    /**
     * The caller owns the returned cursor and must close it, for example with closeCursor.
     */
    public Cursor queryCursor(String[] columns, String selection,
                              String[] selectionArgs, String groupBy, String having,
                              String orderBy) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase.query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    /**
     * 按指定排序查询所有项
     *
     * @param orderBy order by condition
     * @return List，游标为空时返回Null
     */
    public List queryOrdered(String orderBy) {
        // Null columns selects every column, which fromCursor needs because subclasses read
        // columns by name.
        return query(null, null, null, orderBy);
    }

    /**
     * 需要将cursor最终的属性映射到UI等外层对象中去
     *
     * @param cursor 查询结果
     * @return 对应的对象
     */
    public abstract Object fromCursor(Cursor cursor);

    /**
     * 将需要更新的内容转化为ContentValues的形式
     *
     * @param bean 更新的对象
     * @return 对应的ContentValues对象
     */
    public abstract ContentValues toUpdateValues(Object bean);

    /**
     * 将需要增加的内容转化为ContentValues的形式
     *
     * @param bean 增加的对象
     * @return 对应的ContentValues对象
     */
    public abstract ContentValues toInsertValues(Object bean);
}
