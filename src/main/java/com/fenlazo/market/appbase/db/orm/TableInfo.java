package com.fenlazo.market.appbase.db.orm;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类与表的对应关系：读 @Table/@Column/@Id
 */
public final class TableInfo {

    /** 表名 */
    public final String tableName;
    /** 全部列（含主键） */
    public final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    /** 主键列，没有 @Id 时为 null */
    public ColumnInfo idColumn;

    public static final class ColumnInfo {
        public final String name;
        public final Field field;
        public final boolean isId;

        ColumnInfo(String name, Field field, boolean isId) {
            this.name = name;
            this.field = field;
            this.isId = isId;
        }

        /** SQLite 列类型 */
        public String sqlType() {
            Class<?> type = field.getType();
            if (isInteger(type)) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return "TEXT";
        }

        /** 主键为整数类型时可以自增 */
        public boolean isIntegerType() {
            return isInteger(field.getType());
        }

        private static boolean isInteger(Class<?> type) {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class;
        }
    }

    public TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table != null) {
            tableName = table.name();
        } else {
            tableName = clazz.getSimpleName();
        }
        // 先父类后子类，保持列的声明顺序
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = null;
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    name = column.name();
                }
                if (name == null) {
                    continue;
                }
                boolean isId = field.isAnnotationPresent(Id.class);
                field.setAccessible(true);
                ColumnInfo info = new ColumnInfo(name, field, isId);
                columns.add(info);
                if (isId && idColumn == null) {
                    idColumn = info;
                }
            }
        }
    }

    /** 建表语句 */
    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo column = columns.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(column.name).append(' ').append(column.sqlType());
            if (column.isId) {
                sb.append(" PRIMARY KEY");
                if (column.isIntegerType()) {
                    sb.append(" AUTOINCREMENT");
                }
            }
        }
        return sb.append(")").toString();
    }
}
