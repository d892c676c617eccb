/*
 * Maps MoodOptionBean objects to the five-column MOOD_OPTION_BEAN table for greenDAO, keyed by a
 * text id that the caller supplies. The Properties ordinals, the createTable column order, the
 * bind indexes in both bindValues overloads and the cursor offsets in the read methods follow one
 * layout and must change together. VALUE is the only non-text column, and the only one read and
 * written without a null check.
 */
package com.landerex.moodiary.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landerex.moodiary.db.bean.MoodOptionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MOOD_OPTION_BEAN".
*/
public class MoodOptionBeanDao extends AbstractDao<MoodOptionBean, String> {

    public static final String TABLENAME = "MOOD_OPTION_BEAN";

    /**
     * Properties of entity MoodOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ResName = new Property(1, String.class, "resName", false, "RES_NAME");
        public final static Property MoodName = new Property(2, String.class, "moodName", false, "MOOD_NAME");
        /**
         * Ordinal 3 means bind index 4 and cursor position offset + 3; being an int, it maps to
         * the NOT NULL INTEGER column.
         */
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property AddType = new Property(4, String.class, "addType", false, "ADD_TYPE");
    }


    public MoodOptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MoodOptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT, so rows are keyed by the supplied id rather than by SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MOOD_OPTION_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"RES_NAME\" TEXT," + // 1: resName
                "\"MOOD_NAME\" TEXT," + // 2: moodName
                "\"VALUE\" INTEGER NOT NULL," + // 3: value
                "\"ADD_TYPE\" TEXT);"); // 4: addType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOD_OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoodOptionBean entity) {
        // Cleared first because the statement is reused; null text fields are then skipped and
        // stay NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, which the NOT NULL key column rejects.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String moodName = entity.getMoodName();
        if (moodName != null) {
            stmt.bindString(3, moodName);
        }
        // The int value sits between text columns at index 4 and is always bound, so 0 is stored
        // as 0.
        stmt.bindLong(4, entity.getValue());
 
        String addType = entity.getAddType();
        if (addType != null) {
            stmt.bindString(5, addType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MoodOptionBean entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; keep the two
        // identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(2, resName);
        }
 
        String moodName = entity.getMoodName();
        if (moodName != null) {
            stmt.bindString(3, moodName);
        }
        stmt.bindLong(4, entity.getValue());
 
        String addType = entity.getAddType();
        if (addType != null) {
            stmt.bindString(5, addType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MoodOptionBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, with value as the fourth argument; text
        // columns turn SQL NULL into null.
        MoodOptionBean entity = new MoodOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moodName
            cursor.getInt(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // addType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MoodOptionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMoodName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check, since VALUE is declared NOT NULL.
        entity.setValue(cursor.getInt(offset + 3));
        entity.setAddType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MoodOptionBean entity, long rowId) {
        // Keeps the entity's own text id; the insert's rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(MoodOptionBean entity) {
        // Null entity in, null key out, with no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MoodOptionBean entity) {
        // Throws NullPointerException on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
