/*
 * Maps DiaryBean objects to rows of the DIARY_BEAN table for greenDAO. Each row is keyed by a text
 * id that the entity must already carry. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes in both bindValues overloads and the cursor offsets in readKey and both
 * readEntity methods all describe one ten-column layout. A column that is added or moved has to
 * change in every one of them together. The base AbstractDao calls bindValues when writing, and
 * calls the read methods to turn query cursors back into entities.
 */
package com.landerex.moodiary.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landerex.moodiary.db.bean.DiaryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DIARY_BEAN".
*/
public class DiaryBeanDao extends AbstractDao<DiaryBean, String> {

    /**
     * Matches the quoted table name in createTable and dropTable; keep them equal if the table is
     * renamed.
     */
    public static final String TABLENAME = "DIARY_BEAN";

    /**
     * Properties of entity DiaryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with cursor offset 0 and bind index 1; the true flag marks the primary
         * key, which is why the DAO's key type is String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(2, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Diary = new Property(3, String.class, "diary", false, "DIARY");
        public final static Property WeatherName = new Property(4, String.class, "weatherName", false, "WEATHER_NAME");
        public final static Property WeatherResName = new Property(5, String.class, "weatherResName", false, "WEATHER_RES_NAME");
        public final static Property MoodName = new Property(6, String.class, "moodName", false, "MOOD_NAME");
        public final static Property MoodResName = new Property(7, String.class, "moodResName", false, "MOOD_RES_NAME");
        public final static Property Behavior = new Property(8, String.class, "behavior", false, "BEHAVIOR");
        /**
         * The only primitive property: an int stored in a NOT NULL INTEGER column, so it is
         * written and read without any null check.
         */
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    }


    public DiaryBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning session to the base class along with the config.
     */
    public DiaryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing instead of failing on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. ID is TEXT, not INTEGER, so it is
        // no alias of SQLite's rowid and every row needs its id supplied.
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"DATE_TIME\" TEXT," + // 2: dateTime
                "\"DIARY\" TEXT," + // 3: diary
                "\"WEATHER_NAME\" TEXT," + // 4: weatherName
                "\"WEATHER_RES_NAME\" TEXT," + // 5: weatherResName
                "\"MOOD_NAME\" TEXT," + // 6: moodName
                "\"MOOD_RES_NAME\" TEXT," + // 7: moodResName
                "\"BEHAVIOR\" TEXT," + // 8: behavior
                "\"STATUS\" INTEGER NOT NULL);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryBean entity) {
        // Statements are reused across entities, so old values are cleared first; a null field
        // below is then skipped and stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the property ordinal. A null id leaves parameter 1
        // NULL, which the NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        String diary = entity.getDiary();
        if (diary != null) {
            stmt.bindString(4, diary);
        }
 
        String weatherName = entity.getWeatherName();
        if (weatherName != null) {
            stmt.bindString(5, weatherName);
        }
 
        String weatherResName = entity.getWeatherResName();
        if (weatherResName != null) {
            stmt.bindString(6, weatherResName);
        }
 
        String moodName = entity.getMoodName();
        if (moodName != null) {
            stmt.bindString(7, moodName);
        }
 
        String moodResName = entity.getMoodResName();
        if (moodResName != null) {
            stmt.bindString(8, moodResName);
        }
 
        String behavior = entity.getBehavior();
        if (behavior != null) {
            stmt.bindString(9, behavior);
        }
        // status is widened from int to long and bound every time, so a status of 0 is stored as
        // 0, not NULL.
        stmt.bindLong(10, entity.getStatus());
    }

    /**
     * Same binding as the overload above, but for the platform SQLiteStatement instead of
     * greenDAO's DatabaseStatement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        String diary = entity.getDiary();
        if (diary != null) {
            stmt.bindString(4, diary);
        }
 
        String weatherName = entity.getWeatherName();
        if (weatherName != null) {
            stmt.bindString(5, weatherName);
        }
 
        String weatherResName = entity.getWeatherResName();
        if (weatherResName != null) {
            stmt.bindString(6, weatherResName);
        }
 
        String moodName = entity.getMoodName();
        if (moodName != null) {
            stmt.bindString(7, moodName);
        }
 
        String moodResName = entity.getMoodResName();
        if (moodResName != null) {
            stmt.bindString(8, moodResName);
        }
 
        String behavior = entity.getBehavior();
        if (behavior != null) {
            stmt.bindString(9, behavior);
        }
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, larger
        // when other columns come first. The key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DiaryBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, so argument order must match
        // both the constructor and the column order; each text column turns SQL NULL into Java
        // null.
        DiaryBean entity = new DiaryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // diary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weatherName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weatherResName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // moodName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // moodResName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // behavior
            cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiaryBean entity, int offset) {
        // Refills an existing instance through its setters instead of creating one, reading the
        // same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeatherName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeatherResName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoodName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMoodResName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBehavior(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read without an isNull check because STATUS is declared NOT NULL.
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DiaryBean entity, long rowId) {
        // The key is the text id already on the entity, so the rowId from the insert is ignored
        // and the entity is left unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(DiaryBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiaryBean entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException;
        // an entity counts as keyed only once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type may be changed in place,
        // which the setter-based readEntity relies on.
        return true;
    }
    
}
