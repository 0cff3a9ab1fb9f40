package com.fenlazo.market.appbase.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlazo.market.appbase.db.orm.TableInfo;
import com.fenlazo.market.appbase.db.orm.TableInfo.ColumnInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据访问：按实体类的 @Table/@Column/@Id 注解增删改查
 *
 * 用法：startReadableDatabase()/startWritableDatabase(..) 打开，操作后 closeDatabase()
 */
public class AbDBDaoImpl<T> {

    private SQLiteOpenHelper dbHelper;
    private Class<T> clazz;
    private TableInfo table;
    private SQLiteDatabase db;
    private boolean inTransaction;

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.table = new TableInfo(clazz);
    }

    /** 打开数据库（读） */
    public void startReadableDatabase() {
        db = dbHelper.getReadableDatabase();
        ensureTable();
    }

    /** 打开数据库（写），transaction 为 true 时开启事务，closeDatabase() 时提交 */
    public void startWritableDatabase(boolean transaction) {
        db = dbHelper.getWritableDatabase();
        ensureTable();
        if (transaction) {
            db.beginTransaction();
            inTransaction = true;
        }
    }

    /** 提交未完成的事务并关闭数据库 */
    public void closeDatabase() {
        if (db == null) {
            return;
        }
        if (inTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();
            inTransaction = false;
        }
        if (db.isOpen()) {
            db.close();
        }
        db = null;
    }

    /**
     * 插入一条记录
     *
     * @param entity 实体
     * @param flag   true：主键自增，不写入主键列；false：写入实体中的主键值
     * @return 新行的 rowid，失败为 -1
     */
    public long insert(T entity, boolean flag) {
        ContentValues values = toValues(entity, !flag);
        return db.insert(table.tableName, null, values);
    }

    /** 按主键删除 */
    public void delete(int id) {
        db.delete(table.tableName, table.idColumn.name + "=?", new String[]{String.valueOf(id)});
    }

    /** 删除全部记录 */
    public void deleteAll() {
        db.delete(table.tableName, null, null);
    }

    /** 按主键更新，返回更新的行数 */
    public int update(T entity) {
        ContentValues values = toValues(entity, false);
        Object id = get(table.idColumn.field, entity);
        return db.update(table.tableName, values, table.idColumn.name + "=?", new String[]{String.valueOf(id)});
    }

    /** 查询全部 */
    public List<T> queryList() {
        return queryList(null, null);
    }

    /** 按条件查询，selection 如 "userid=? order by _id asc" */
    public List<T> queryList(String selection, String[] selectionArgs) {
        String sql = "SELECT * FROM " + table.tableName;
        if (selection != null && selection.trim().length() > 0) {
            String trimmed = selection.trim();
            sql += trimmed.toLowerCase().startsWith("order by") ? " " + trimmed : " WHERE " + trimmed;
        }
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 按主键查询一条，没有时返回 null */
    public T queryOne(int id) {
        List<T> list = queryList(table.idColumn.name + "=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    private void ensureTable() {
        db.execSQL(table.createTableSql());
    }

    private ContentValues toValues(T entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.columns) {
            if (column.isId && !withId) {
                continue;
            }
            Object value = get(column.field, entity);
            if (value == null) {
                if (!column.isId) {
                    values.putNull(column.name);
                }
            } else if (value instanceof Integer) {
                values.put(column.name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column.name, (Long) value);
            } else if (value instanceof Short) {
                values.put(column.name, (Short) value);
            } else if (value instanceof Boolean) {
                values.put(column.name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float) {
                values.put(column.name, (Float) value);
            } else if (value instanceof Double) {
                values.put(column.name, (Double) value);
            } else if (value instanceof byte[]) {
                values.put(column.name, (byte[]) value);
            } else {
                values.put(column.name, value.toString());
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) {
        T entity;
        try {
            entity = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        for (ColumnInfo column : table.columns) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = column.field.getType();
            Object value;
            if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                value = cursor.getString(index);
            }
            try {
                column.field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
