/*
 * Opens the app's greenDAO database once and shares one DaoMaster and one session through a
 * singleton whose constructor runs on the first getInstance call. The open helper seeds the
 * weather, mood and behavior option tables when the database is first created, and migrates the
 * diary, mood and behavior tables on upgrade. getNewSession replaces the shared session: later
 * getmDaoSession calls see the new one, while references fetched earlier keep the old one.
 */
package com.landerex.moodiary.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.gen.BehaviorOptionBeanDao;
import com.landerex.moodiary.gen.DaoMaster;
import com.landerex.moodiary.gen.DaoSession;
import com.landerex.moodiary.gen.DiaryBeanDao;
import com.landerex.moodiary.gen.MoodOptionBeanDao;

import org.greenrobot.greendao.database.Database;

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

    /**
     * Construction opens the database, so the first getInstance call does disk work and relies on
     * MyApplication.getContext() already returning a context.
     */
    private DaoManager() {
        init();
    }

    private void init() {
        MyOpenHelper helper = new MyOpenHelper(MyApplication.getContext(), Constant.DB_NAME);
        // getWritableDatabase creates or upgrades the file at this point, which runs onCreate or
        // onUpgrade before the DaoMaster wraps the database.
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
     * The old session is dropped from the field, so any entities it had cached are no longer
     * reached through this manager.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    /**
     * Extends greenDAO's OpenHelper, whose own onCreate builds all the tables. The overrides add
     * seeding on creation and migration on upgrade.
     */
    public static class MyOpenHelper extends DaoMaster.OpenHelper {
        public MyOpenHelper(Context context, String name) {
            super(context, name);
        }

        public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * A new database starts with the default weather, mood and activity options of the arrays;
         * each option's id is its icon's name.
         */
        @Override
        public void onCreate(Database db) {
            super.onCreate(db);
            // Uses its own session over the database being created, because DaoManager's field is
            // still unset while init is inside getWritableDatabase.
            DaoSession session = new DaoMaster(db).newSession();
            Resources res = MyApplication.getContext().getResources();
            String[] weatherRes = res.getStringArray(R.array.weather_res);
            String[] weathers = res.getStringArray(R.array.weather);
            // The name array is indexed with the same i, so each name array must be at least as
            // long as its res array or this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < weatherRes.length; i++) {
                session.getWeatherOptionBeanDao().insert(new WeatherOptionBean(weatherRes[i], weatherRes[i], weathers[i]));
            }
            String[] moodRes = res.getStringArray(R.array.mood_res);
            String[] moods = res.getStringArray(R.array.mood);
            for (int i = 0; i < moodRes.length; i++) {
                // Each mood gets a 1-based value from its array position, so the third mood gets
                // 3.
                session.getMoodOptionBeanDao().insert(new MoodOptionBean(moodRes[i], moodRes[i], moods[i], i + 1, "no"));
            }
            String[] behaviorRes = res.getStringArray(R.array.behavior_res_svg);
            String[] behaviors = res.getStringArray(R.array.behavior);
            for (int i = 0; i < behaviorRes.length; i++) {
                session.getBehaviorOptionBeanDao().insert(new BehaviorOptionBean(behaviorRes[i], behaviorRes[i], behaviors[i], "no"));
            }
        }



        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each call pairs the diary table with one option table: the mood table first, then
            // the behavior table.
            MigrationHelper.migrate(db,
                    DiaryBeanDao.class,
                    MoodOptionBeanDao.class);
            MigrationHelper.migrate(db,
                    DiaryBeanDao.class,
                    BehaviorOptionBeanDao.class);
        }
    }
}
