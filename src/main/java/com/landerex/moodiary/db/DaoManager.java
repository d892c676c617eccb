package com.landerex.moodiary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.gen.BehaviorOptionBeanDao;
import com.landerex.moodiary.gen.DaoMaster;
import com.landerex.moodiary.gen.DaoSession;
import com.landerex.moodiary.gen.DiaryBeanDao;
import com.landerex.moodiary.gen.MoodOptionBeanDao;

/**
 * Describe:数据库内管理
 */
public class DaoManager {
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private static class SingleInstanceHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }

    public static DaoManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private DaoManager() {
        init();
    }

    /**
     * Opening a writable database runs onUpgrade when the schema version rose, before any session
     * exists.
     */
    private void init() {
        MyOpenHelper helper = new MyOpenHelper(MyApplication.getContext(), Constant.DB_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    /**
     * Replaces the shared session, so callers of getmDaoSession see the new one and lose its
     * cached entities.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    public static class MyOpenHelper extends DaoMaster.OpenHelper {
        public MyOpenHelper(Context context, String name) {
            super(context, name);
        }

        public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }



        /**
         * Each migrate call copies existing rows into the new table layout; DiaryBeanDao appears
         * in both, so its table is migrated twice per upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MigrationHelper.migrate(db,
                    DiaryBeanDao.class,
                    MoodOptionBeanDao.class);
            MigrationHelper.migrate(db,
                    DiaryBeanDao.class,
                    BehaviorOptionBeanDao.class);
        }
    }
}
