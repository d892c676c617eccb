/*
 * Maps BehaviorOptionBean to the BEHAVIOR_OPTION_BEAN table for greenDAO, using four TEXT columns
 * with ID as the String primary key. Properties, createTable, both bindValues overloads and both
 * readEntity methods all rely on the same column order: ID, RES_NAME, BEHAVIOR_NAME, ADD_TYPE. The
 * bind index is the property ordinal plus one, and the cursor index is offset plus the ordinal.
 * Adding or moving a column means changing all of these together, and existing databases then need
 * MigrationHelper.migrate to carry old rows into the new table.
 */
package com.landerex.moodiary.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landerex.moodiary.db.bean.BehaviorOptionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BEHAVIOR_OPTION_BEAN".
*/
public class BehaviorOptionBeanDao extends AbstractDao<BehaviorOptionBean, String> {

    public static final String TABLENAME = "BEHAVIOR_OPTION_BEAN";

    /**
     * Properties of entity BehaviorOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must match the column's place in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ResName = new Property(1, String.class, "resName", false, "RES_NAME");
        public final static Property BehaviorName = new Property(2, String.class, "behaviorName", false, "BEHAVIOR_NAME");
        public final static Property AddType = new Property(3, String.class, "addType", false, "ADD_TYPE");
    }


    public BehaviorOptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BehaviorOptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // MigrationHelper.migrate calls this by reflection with false, after moving any old table
        // out of the way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BEHAVIOR_OPTION_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"RES_NAME\" TEXT," + // 1: resName
                "\"BEHAVIOR_NAME\" TEXT," + // 2: behaviorName
                "\"ADD_TYPE\" TEXT);"); // 3: addType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEHAVIOR_OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BehaviorOptionBean entity) {
        // Clearing first matters because a null field is skipped rather than bound. Without it,
        // the parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String behaviorName = entity.getBehaviorName();
        if (behaviorName != null) {
            stmt.bindString(3, behaviorName);
        }
 
        String addType = entity.getAddType();
        if (addType != null) {
            stmt.bindString(4, addType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BehaviorOptionBean entity) {
        // Same logic for the raw SQLiteStatement path, so the two overloads must stay in step.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String behaviorName = entity.getBehaviorName();
        if (behaviorName != null) {
            stmt.bindString(3, behaviorName);
        }
 
        String addType = entity.getAddType();
        if (addType != null) {
            stmt.bindString(4, addType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0 and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BehaviorOptionBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity. The other overload fills an existing one through setters, and both
        // must read the same offsets.
        BehaviorOptionBean entity = new BehaviorOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // behaviorName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // addType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BehaviorOptionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBehaviorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BehaviorOptionBean entity, long rowId) {
        // Ignores the SQLite rowId, because the key is the String id the caller set, not the row
        // number.
        return entity.getId();
    }
    
    @Override
    public String getKey(BehaviorOptionBean entity) {
        // Accepts null, unlike hasKey, which calls entity.getId() directly and so needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BehaviorOptionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this table in place.
        return true;
    }
    
}
