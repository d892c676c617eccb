/*
 * Works through the DAO classes in the order given, taking each table name and current column list
 * from a greenDAO DaoConfig built for that class. The new table is made by the DAO's own static
 * createTable, reached by reflection, so every class passed must declare createTable(Database,
 * boolean). The helpers exists and getColumns query SQLite directly, and each closes its cursor in
 * a finally block.
 */
package com.landerex.moodiary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：先把旧表的数据存到临时表，按新结构重建表，再把两边都有的列的数据拷回去
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String tempTable = config.tablename + "_TEMP";
            // Clears any temp table left by an earlier interrupted run, because the RENAME below
            // fails if the target name is already taken.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            if (exists(db, config.tablename)) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + tempTable + "\"");
            }
            // Called with false, so CREATE TABLE has no IF NOT EXISTS; the rename above has
            // already freed the name. On a fresh database there is nothing to rename, and the
            // table is simply created.
            invoke(daoClass, "createTable", db, false);
            if (exists(db, tempTable)) {
                List<String> columns = new ArrayList<>(Arrays.asList(config.allColumns));
                // Example: old columns ID and RES_NAME with new columns ID, RES_NAME and
                // BEHAVIOR_NAME leave ID and RES_NAME. BEHAVIOR_NAME then starts as NULL in every
                // copied row, and a column that only the old table had is lost.
                columns.retainAll(getColumns(db, tempTable));
                // With no shared column nothing is copied, but the old table is still dropped
                // below.
                if (!columns.isEmpty()) {
                    String cols = "\"" + TextUtils.join("\",\"", columns) + "\"";
                    db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + cols + ") SELECT " + cols
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
        }
    }

    private static boolean exists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) always returns one row, so the result is simply whether that count is above
            // zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 returns no rows but still reports the column names, which is all this needs.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static void invoke(Class<? extends AbstractDao<?, ?>> daoClass, String method, Database db, boolean flag) {
        try {
            // Looks up a public static method taking (Database, boolean) and calls it with a null
            // receiver. Any failure to find or call it becomes an IllegalStateException named like
            // BehaviorOptionBeanDao.createTable, with the cause kept.
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(daoClass.getSimpleName() + "." + method, e);
        }
    }
}
