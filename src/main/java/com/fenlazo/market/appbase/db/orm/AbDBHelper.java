package com.fenlazo.market.appbase.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：按实体类的注解建表，升级时删表重建
 */
public class AbDBHelper extends SQLiteOpenHelper {

    /** 要建表的实体类 */
    private Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL(new TableInfo(clazz).createTableSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + new TableInfo(clazz).tableName);
        }
        onCreate(db);
    }
}
