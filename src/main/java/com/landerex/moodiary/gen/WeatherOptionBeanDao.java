/*
 * Maps WeatherOptionBean objects to rows of a three-column SQLite table keyed by a text id, by
 * filling in the hooks of greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into statement slots 1 to 3, and readKey and readEntity
 * read them back from a cursor. Both follow the same column order as Properties and the CREATE
 * TABLE statement. The key comes from the entity itself rather than from the SQLite row id, so
 * nothing has to be copied back after an insert.
 */
package com.landerex.moodiary.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landerex.moodiary.db.bean.WeatherOptionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WEATHER_OPTION_BEAN".
*/
public class WeatherOptionBeanDao extends AbstractDao<WeatherOptionBean, String> {

    /**
     * createTable and dropTable write the table name as a literal instead of using this constant,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "WEATHER_OPTION_BEAN";

    /**
     * Properties of entity WeatherOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the cursor offsets in readEntity and the bind indexes in
         * bindValues, which are ordinal plus one; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ResName = new Property(1, String.class, "resName", false, "RES_NAME");
        public final static Property WeatherName = new Property(2, String.class, "weatherName", false, "WEATHER_NAME");
    }


    public WeatherOptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherOptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS ...", so the call does not fail when the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity whose id is null leaves slot 1 as NULL and
        // the insert is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_OPTION_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"RES_NAME\" TEXT," + // 1: resName
                "\"WEATHER_NAME\" TEXT);"); // 2: weatherName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherOptionBean entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String weatherName = entity.getWeatherName();
        if (weatherName != null) {
            stmt.bindString(3, weatherName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's raw SQLiteStatement; the
     * two bodies must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherOptionBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String weatherName = entity.getWeatherName();
        if (weatherName != null) {
            stmt.bindString(3, weatherName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose columns for this entity do not start
        // at 0; the key is always the entity's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public WeatherOptionBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that a SQL NULL becomes a null field; the argument
        // order must match the constructor's id, resName, weatherName order.
        WeatherOptionBean entity = new WeatherOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // weatherName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherOptionBean entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeatherName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The rowId is ignored because the key is the entity's own text id, not the SQLite row id.
     */
    @Override
    protected final String updateKeyAfterInsert(WeatherOptionBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(WeatherOptionBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherOptionBean entity) {
        // Unlike getKey, this method does not check for a null entity before calling getId.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
