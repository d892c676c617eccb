package com.landerex.moodiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.landerex.moodiary.db.DaoManager;
import com.landerex.moodiary.gen.DaoMaster;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.activity.helper.ActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Base of the app's tests: each starts on a fresh install, and drives the app the way a phone
 * does, from the launcher intent, following the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Robolectric makes a new application for each test, but classes keep their static state: the
     * event bus, the activity stack, cached preferences, file-provider roots, the lock and click
     * flags and the open database are put back as a new install has them. The phone has an
     * ANDROID_ID (read through Settings.System, which a phone forwards to Settings.Secure) and its
     * public folders under the external storage, as a phone has them.
     */
    @Before
    public void freshInstall() throws Exception {
        // EventBus.getDefault builds a new instance when this is null, so subscribers left by the
        // last test's activities are dropped.
        setStatic(EventBus.class, "defaultInstance", null);
        ((Map<?, ?>) getStatic(SPUtils.class, "SP_UTILS_MAP")).clear();
        ((Map<?, ?>) getStatic(androidx.core.content.FileProvider.class, "sCache")).clear();
        setStatic(com.landerex.moodiary.util.DialogUtil.class, "isShowingLock", false);
        // Starts the click timing from zero, as on a new process.
        setStatic(com.landerex.moodiary.util.OnMultiClickListener.class, "lastClickTime", 0L);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityManager.getActivityStack().clear();
        setStatic(ActivityManager.class, "activityStartCount", 0);
        MyApplication.isShowingNoticeDialog = false;
        MyApplication.verifyCountDown = AppConfig.VERIFY_CODE_TIME;
        Database db = DaoManager.getInstance().getmDaoMaster().getDatabase();
        // Tables are dropped before they are created again, on the same open database.
        DaoMaster.dropAllTables(db, true);
        new DaoManager.MyOpenHelper(RuntimeEnvironment.getApplication(), Constant.DB_NAME).onCreate(db);
        // A new session, so no entity cached by the old session survives into the next test.
        DaoManager.getInstance().getNewSession();
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        // Reaches private statics. A static final field still cannot be set this way.
        field.setAccessible(true);
        return field;
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /**
     * The launcher's activity, then the splash's time, then the main screen it opens.
     */
    public static MainActivity startMain() throws Exception {
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // One second of looper time for the splash. A longer delay would leave next() returning
        // another activity, and the cast would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (MainActivity) next();
    }

    /**
     * Starts the activity the app asked for last, as the system would.
     */
    public static Activity next() throws Exception {
        // getNextStartedActivity consumes the intent, and returns null when none is left, which
        // makes launch throw.
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and makes the activity visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background threads run for real time while the main looper keeps up with them.
     */
    public static void waitFor(long millis) throws InterruptedException {
        // Steps of 50 ms, so other values round up: waitFor(120) waits 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The shown views under root whose class is type (and, for text views, whose text is text).
     */
    public static <T extends View> java.util.List<T> find(View root, Class<T> type, String text) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // A hidden subtree is skipped as a whole, even its visible children.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        // A null text matches any view. A non-null text with a type that is not a TextView throws
        // ClassCastException.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /**
     * The picker's own way to a value: as if the user scrolled it there.
     */
    public static void pick(android.widget.NumberPicker picker, int value) throws Exception {
        java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        // true makes the picker call its change listener, which setValue does not do.
        set.invoke(picker, value, true);
    }

    /**
     * Clicks the shown text in the dialog shown last.
     */
    public static void clickInDialog(String text) {
        // Runs pending work first, so the dialog is shown and laid out before the search.
        idle();
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text)
                .get(0).performClick();
        idle();
    }
}
