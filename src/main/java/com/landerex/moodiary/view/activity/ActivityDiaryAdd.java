/*
 * Runs a three-screen flow for adding a diary entry: weather, then mood, then behaviors plus free
 * text. Each screen is inflated into one container that is cleared before the next one goes in.
 * init picks the target date, either today or one passed in the intent bundle, and load either
 * starts at weather or, when that date already has a diary, reuses its weather and jumps to mood.
 * Fields shared across screens hold the day offset, the date string, the chosen weather and mood,
 * and the highlighted page indicator, and saveDiary reads them all. Screens must run in order,
 * because step 3 reads the mood chosen in step 2 and saving reads the weather set in step 1 or by
 * load.
 */
package com.landerex.moodiary.view.activity;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.WeatherDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.presenter.PAddDiary;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.util.anim.AnimationUtil;
import com.landerex.moodiary.view.MaxTextLengthFilter;
import com.landerex.moodiary.view.VAddDiary;
import com.landerex.moodiary.view.activity.base.BaseMvpActivity;
import com.landerex.moodiary.view.adapter.viewpage.AdapterPagerBehavior;
import com.landerex.moodiary.view.adapter.viewpage.AdapterPagerMood;
import com.landerex.moodiary.view.adapter.viewpage.AdapterPagerWeather;
import com.landerex.moodiary.view.dialog.IDialogDatePick;
import com.landerex.moodiary.widght.CustomerIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityDiaryAdd extends
        BaseMvpActivity<PAddDiary, VAddDiary> implements VAddDiary{

    /**
     * Log tag used only by the soft-keyboard listener in step 3.
     */
    private static final String TAG = "ActivityDiaryAdd";
    /**
     * Host for the current step's inflated layout; every loadStep method empties it first, so only
     * one screen is ever attached.
     */
    private FrameLayout container;
    /**
     * Same instance handed to the base class by createPresenter, kept here for the diary, behavior
     * and save calls.
     */
    private PAddDiary mPAddDiary;
    private View lastView;
    /**
     * 1:记录天气
     * 2:记录心情
     * 3:记录经历*/
    private int step = 1;
    /**0:昨天 1:今天 -1:以前*/
    private int day = 1;
    /**
     * Weather chosen on screen 1, or rebuilt by load from the first existing diary of the date;
     * saveDiary passes it on unchecked.
     */
    private WeatherOptionBean checkWeather;
    /**
     * Mood to save; step 2 presets it to the first mood before any tap, so step 3 can read its
     * name.
     */
    private MoodOptionBean checkMood;
    /**
     * True while at least one behavior is checked; together with isEditHasValue it decides whether
     * the save button is enabled.
     */
    private boolean isCheckedBehavior;
    private boolean isEditHasValue;
    /**
     * Set on the first save and never cleared, so later taps cannot store a second copy before the
     * screen closes.
     */
    private boolean isSavingDiary;
    /**
     * Field-level list that saveDiary refills from the adapter's selection on each call, rather
     * than passing the adapter's list on.
     */
    private List<BehaviorOptionBean> checkBehaviorList = new ArrayList<>();
    /**
     * Indicator currently shown as selected. It is shared by all three screens, and each loadStep
     * resets it to its own first indicator before attaching page listeners.
     */
    private CustomerIndicator lastIndicatorView;
    private boolean jumpToday;
    /**
     * Target date as a "yyyy-MM-dd" string. Because the fields are zero-padded, plain string
     * compareTo orders these the same way as the dates they name.
     */
    private String currentDate;

    @Override
    protected PAddDiary createPresenter() {
        // Stores the presenter in a field as well as returning it, so the screen methods can query
        // and save without going through the base class.
        mPAddDiary = new PAddDiary();
        return mPAddDiary;
    }

    @Override
    protected VAddDiary createView() {
        // Adjust-resize makes the window shrink when the keyboard opens, which the visible-frame
        // check in isKeyboardShown relies on.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    @Override
    protected void init() {
        container = findViewById(R.id.mContainer);
        // Defaults to today; a bundle from the intent overrides this with its DATE value.
        currentDate = TimeUtil.getDay(new Date(),"yyyy-MM-dd");
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null){
            currentDate = bundle.getString(Constant.IntentKeys.DATE,null);
        }
        // Must run after currentDate is settled, since load decides the day offset and the
        // starting screen from it.
        load();
        UMUtil.getInstance(this).pageAction("CJRJ_Page","进入");
    }

    /**
     * Chooses the day offset and the first screen for currentDate.
     */
    private void load() {
        List<DiaryBean> diaryBeanList = mPAddDiary.getDiaryByDate(currentDate);
        // Only past dates change day. For today, day keeps its current value, which is 1 on first
        // entry and already reset to 1 by the date toggle before it calls load.
        if (currentDate.compareTo(TimeUtil.getDay(new Date(),"yyyy-MM-dd")) < 0){
            int distance = (int) TimeUtil.getDistanceOfTwoDate(new Date(),
                    TimeUtil.getDay(currentDate,"yyyy-MM-dd"));
            // A distance of exactly one day means yesterday (0); anything further back is treated
            // as an earlier day (-1).
            if (distance == 1) {
                day = 0;
            }else{
                day = -1;
            }
        }
        // If a diary already exists for this date, its weather is copied from the first entry and
        // the weather screen is skipped entirely.
        if (diaryBeanList != null && diaryBeanList.size() > 0){
            checkWeather = new WeatherOptionBean();
            checkWeather.setResName(diaryBeanList.get(0).getWeatherResName());
            checkWeather.setWeatherName(diaryBeanList.get(0).getWeatherName());
            loadStep2();
        }else {
            loadStep1();
        }
    }

    /**
     * Builds the weather screen: the date header, the paged weather grid with dot indicators, the
     * today/yesterday toggle and the date picker.
     */
    private void loadStep1(){
        container.removeAllViews();
        step = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.patch_add_weather,null);
        TextView tvGreet = view.findViewById(R.id.tvGreet);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvDate2 = view.findViewById(R.id.tvDate2);
        ViewPager vpWeather = view.findViewById(R.id.vpWeather);
        LinearLayout llIndicator = view.findViewById(R.id.llIndicator);
        TextView tvNext = view.findViewById(R.id.tvNext);
        LinearLayout llDate = view.findViewById(R.id.llDate);
        ImageView ivArrowLeft = view.findViewById(R.id.ivArrowLeft);
        ImageView ivArrowRight = view.findViewById(R.id.ivArrowRight);
        TextView tvDate3 = view.findViewById(R.id.tvDate3);
        LinearLayout llDateInfo = view.findViewById(R.id.llDateInfo);
        ImageView ivDate = view.findViewById(R.id.ivDate);

        // Arrow visibility and the three label texts mirror the day offset; the llDate click
        // handler below repeats the same combinations when it toggles.
        if (day < 0){
            ivArrowLeft.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.INVISIBLE);
            tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str1));
            tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str3));
            tvDate.setText(getResources().getString(R.string.diary_add_day_str1));
        }else if (day == 0){
            ivArrowLeft.setVisibility(View.INVISIBLE);
            ivArrowRight.setVisibility(View.VISIBLE);
            tvDate.setText(getResources().getString(R.string.diary_add_day_str2));
            tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str1));
            tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str2));
        }else {
            ivArrowLeft.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.INVISIBLE);
            tvDate.setText(getResources().getString(R.string.diary_add_day_str1));
            tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str2));
            tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str1));
        }

        tvGreet.setText(TimeUtil.getGreetingNowByDayTime(this));
        tvDate2.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate,"yyyy-MM-dd")));
        final TypedArray array = getResources().obtainTypedArray(R.array.weather_res);
        int pageSize = getResources().getStringArray(R.array.weather_res).length;
        // Six weather options fit on a page, so the page count rounds up; for example, 14 options
        // give ceil(14 / 6.0) = 3 pages and 3 indicators.
        int pageNum = (int) Math.ceil(pageSize / 6.0);

        // The typed array is released right away; only the string array's length is used for
        // paging.
        array.recycle();
        final List<View> viewList = new ArrayList<>();
        final List<CustomerIndicator> indicators = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            View pagerView = LayoutInflater.from(this).inflate(R.layout.pager_weather, null);
            viewList.add(pagerView);
            CustomerIndicator indicatorView = new CustomerIndicator(this);
            indicators.add(indicatorView);
            llIndicator.addView(indicatorView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
            // Every indicator after the first gets a left margin of x15, so the dots are spaced
            // apart without leading space.
            if (i>0) layoutParams.setMargins((int) getResources().getDimension(R.dimen.x15), 0, 0, 0);
            indicatorView.setLayoutParams(layoutParams);
        }
        indicators.get(0).setSelected(true);
        lastIndicatorView = indicators.get(0);
        final List<WeatherOptionBean> weatherOptionList = WeatherDaoPresenter.getInstance().getWeatherList();
        AdapterPagerWeather adapterPagerWeather = new AdapterPagerWeather(this,viewList, weatherOptionList);
        // The next button gets its click listener only inside this callback, so it does nothing
        // until a weather is tapped; that tap also records checkWeather.
        adapterPagerWeather.setiWeatherPager(new AdapterPagerWeather.IWeatherPager() {
            @Override
            public void onCheckItem(final WeatherOptionBean weatherOptionBean) {
                tvNext.setSelected(true);
                tvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStep2();
                    }
                });
                checkWeather = weatherOptionBean;
            }
        });
        vpWeather.setAdapter(adapterPagerWeather);
        // Moves the highlight from the previously selected dot to the one for the new page,
        // keeping exactly one dot selected.
        vpWeather.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (viewList.size()>0){
                    lastIndicatorView.setSelected(false);
                    indicators.get(position).setSelected(true);
                    lastIndicatorView = indicators.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Toggles between today and yesterday. From an earlier date it jumps back to today and
        // reruns load, which may skip straight to mood if today already has a diary.
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to yesterday leaves currentDate unchanged; saveDiary derives yesterday
                // from day == 0 as now minus 86,400,000 ms, the same value shown here.
                if (day == 1){
                    day = 0;
                    ivArrowLeft.setVisibility(View.INVISIBLE);
                    ivArrowRight.setVisibility(View.VISIBLE);
                    tvDate.setText(getResources().getString(R.string.diary_add_day_str2));
                    tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str1));
                    tvDate2.setText(TimeUtil.getDayOfYear(new Date(System.currentTimeMillis() - 24 * 3600 * 1000)));
                    tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str2));
                }else if (day == 0){
                    day = 1;
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.INVISIBLE);
                    tvDate.setText(getResources().getString(R.string.diary_add_day_str1));
                    tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str2));
                    tvDate2.setText(TimeUtil.getDayOfYear());
                    tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str1));
                    UMUtil.getInstance(ActivityDiaryAdd.this).functionAction("CJRJ_JiLuZuoTian","点击");
                }else if (day == -1){
                    // Only this branch rewrites currentDate; it must be set before load, which
                    // reads it.
                    day = 1;
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.INVISIBLE);
                    tvDate.setText(getResources().getString(R.string.diary_add_day_str1));
                    tvDate3.setText(getResources().getString(R.string.diary_add_day_record_str2));
                    tvDate2.setText(TimeUtil.getDayOfYear());
                    tvNext.setText(getResources().getString(R.string.diary_add_day_record_mood_str3));
                    currentDate = TimeUtil.getDay(new Date(),"yyyy-MM-dd");
                    load();
                }
            }
        });

        ivDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date picker: the chosen date is rebuilt as "yyyy-MM-dd", future dates are
                // rejected, and the weather screen is rebuilt for the new date.
                DialogUtil.showDateDialog(ActivityDiaryAdd.this, Constant.Defination.DATE_PICK_YEAR_DATE,
                        false, new IDialogDatePick() {
                            @Override
                            public void onConfirm(String dateStr, String yearStr, String monthStr, String monthDayStr, String timeStr) {
                                UMUtil.getInstance(ActivityDiaryAdd.this).functionAction("CJRJ_RiQiXuanZe","点击");
                                try {
                                    // The year unit is stripped, and the month and day units each
                                    // become "-", then five characters are kept; for example,
                                    // month-day text "03" + month unit + "07" + day unit becomes
                                    // "03-07-", then "03-07". This relies on two-digit month and
                                    // day.
                                    String date = yearStr.replace(getResources().getString(R.string.date_unit_year),"") + "-"
                                            + monthDayStr.replace(getResources().getString(R.string.date_unit_month),"-")
                                            .replace(getResources().getString(R.string.date_unit_day),"-").substring(0,5);
                                    int compare = date.compareTo(TimeUtil.getDay(new Date(),"yyyy-MM-dd"));
                                    // A future date only shows a toast; day and currentDate stay
                                    // as they were.
                                    if (compare > 0){
                                        ToastUtil.showToast(ActivityDiaryAdd.this, getResources().getString(R.string.diary_add_toast_str1));
                                        return;
                                    }else if (compare == 0){
                                        day = 1;
                                    }else if (compare < 0){
                                        int distance = (int) TimeUtil.getDistanceOfTwoDate(new Date(),
                                                TimeUtil.getDay(date,"yyyy-MM-dd"));
                                        if (distance == 1) {
                                            day = 0;
                                        }else{
                                            day = -1;
                                        }
                                    }
                                    // This path calls loadStep1 directly instead of load, so the
                                    // weather screen is shown even when the picked date already
                                    // has a diary.
                                    currentDate = date;
                                    loadStep1();
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void cancel(){

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
            }
        });

        container.addView(view);
        AnimationUtil.alphaInAnimation(vpWeather, 800);
        AnimationUtil.diaryAddTitleAnimation(tvGreet);
        // Uses the greeting's current left position as the start point for the date block's
        // animation.
        AnimationUtil.diaryAddDateAnimation(llDateInfo,tvGreet.getLeft());
        lastView = view;
    }

    /**
     * Builds the mood screen, with the first mood preselected so the next button is usable at
     * once.
     */
    private void loadStep2(){
        container.removeAllViews();
        step = 2;
        View view = LayoutInflater.from(this).inflate(R.layout.patch_add_mood,null);
        ImageView ivMood = view.findViewById(R.id.ivMood);
        ViewPager vpMood = view.findViewById(R.id.vpMood);
        TextView tvNext = view.findViewById(R.id.tvNext);
        LinearLayout llIndicator = view.findViewById(R.id.llIndicator);
        TextView tvMood = view.findViewById(R.id.tvMood);

        final List<MoodOptionBean> moodOptionList= MoodDaoPresenter.getInstance().getMoodList();
        // If the mood table is empty, the page count comes from the mood string array, and with no
        // mood to preselect below the screen shows its error and closes.
        int pageSize = moodOptionList.isEmpty() ? getResources().getStringArray(R.array.mood).length : moodOptionList.size();
        // Six moods per page, the same rounding as the weather grid.
        int pageNum = (int) Math.ceil(pageSize / 6.0);

        final List<View> viewList = new ArrayList<>();
        final List<CustomerIndicator> indicators = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            View pagerView = LayoutInflater.from(this).inflate(R.layout.pager_mood, null);
            viewList.add(pagerView);
            CustomerIndicator indicatorView = new CustomerIndicator(this);
            indicators.add(indicatorView);
            llIndicator.addView(indicatorView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
            if (i>0) layoutParams.setMargins((int) getResources().getDimension(R.dimen.x15), 0, 0, 0);
            indicatorView.setLayoutParams(layoutParams);
        }
        indicators.get(0).setSelected(true);
        lastIndicatorView = indicators.get(0);
        StringBuilder stringBuilder = new StringBuilder();
        // The prefix of the next button depends on the day offset: 1 is today, -1 an earlier day,
        // and any other value (0) is yesterday.
        if (day == 1) {
            stringBuilder.append(getResources().getString(R.string.diary_add_mood_str1));
        }else if (day == -1){
            stringBuilder.append(getResources().getString(R.string.diary_add_mood_str3));
        }else {
            stringBuilder.append(getResources().getString(R.string.diary_add_mood_str2));
        }

        try {
            // Fails on an empty mood list; the catch below then reports the error and closes the
            // screen.
            tvNext.setText(stringBuilder.append(moodOptionList.get(0).getMoodName()).toString());
            checkMood = moodOptionList.get(0);
            tvNext.setSelected(true);
            final AdapterPagerMood adapterPagerMood = new AdapterPagerMood(this,viewList,moodOptionList);
            adapterPagerMood.setiMoodPager(new AdapterPagerMood.IMoodPager() {
                @Override
                public void onCheckItem(final MoodOptionBean moodOptionBean) {
                    tvNext.setSelected(true);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Rebuilds the label from scratch on each tap, using the same day-based prefix
                    // as the initial text and the tapped mood's name.
                    tvNext.setText(stringBuilder
                            .append(day == 1 ?
                                    getResources().getString(R.string.diary_add_mood_str1) :
                                    day == -1 ? getResources().getString(R.string.diary_add_mood_str3) :
                                            getResources().getString(R.string.diary_add_mood_str2))
                            .append(moodOptionBean.getMoodName()).toString());
                    // For Chinese only, the two special moods get a reworded label by plain text
                    // substitution on the already-built button text.
                    if (LanguageUtils.isZh(ActivityDiaryAdd.this)){
                        if (moodOptionBean.getMoodName().equals(getResources()
                                .getString(R.string.mood_str_unknown))){
                            tvNext.setText(tvNext.getText().toString().replace("很不知道",
                                    getResources().getString(R.string.mood_str_unknown2)));
                        }
                        if (moodOptionBean.getMoodName().equals(getResources()
                                .getString(R.string.mood_str_dream))){
                            tvNext.setText(tvNext.getText().toString().replace("很","像"));
                        }
                    }
                    // The mood's drawable is resolved from its resource name and shown in the
                    // large image above the pager.
                    ImageLoader.load(SystemUtil.getDrawableResourceIdByName(moodOptionBean.getResName()), ivMood);
                    checkMood = moodOptionBean;
                }
            });
            vpMood.setAdapter(adapterPagerMood);
            // Keeps every mood page alive, so the pager never recreates a page while swiping.
            vpMood.setOffscreenPageLimit(pageNum);
            vpMood.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (viewList.size()>0){
                        lastIndicatorView.setSelected(false);
                        indicators.get(position).setSelected(true);
                        lastIndicatorView = indicators.get(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Unlike step 1, the next button is wired immediately, because a mood is already
            // selected.
            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadStep3();
                }
            });
            container.addView(view);
            AnimationUtil.alphaInAnimation(ivMood, 800);
            AnimationUtil.diaryAddTitleAnimation(tvMood);
            lastView = view;
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building this screen shows a short error toast and closes the
            // activity rather than leaving an empty container.
            Toast.makeText(getApplicationContext(), "抱歉 出现错误 请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds the last screen, with a behavior grid and a free-text field, and wires the save
     * button so it is enabled when either has content.
     */
    private void loadStep3(){
        container.removeAllViews();
        step = 3;
        View view = LayoutInflater.from(this).inflate(R.layout.patch_add_behavior,null);
        ViewPager vpBehavior = view.findViewById(R.id.vpBehavior);
        TextView tvSave = view.findViewById(R.id.tvSave);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        LinearLayout llIndicator = view.findViewById(R.id.llIndicator);
        RelativeLayout rlPager = view.findViewById(R.id.rlPager);
        final EditText edDiary = view.findViewById(R.id.edDiary);
        RelativeLayout rlSave = view.findViewById(R.id.rlSave);

        // The title is picked by comparing the mood's name with the two special mood strings;
        // other moods insert the name directly, followed by a full-width question mark.
        if (checkMood.getMoodName().equals(getResources().getString(R.string.mood_str_unknown))){
            tvTitle.setText(getResources().getString(R.string.diary_add_mood_str7)+getResources().getString(R.string.mood_str_unknown2)+getResources().getString(R.string.punctuation1));
        }else if (checkMood.getMoodName().equals(getResources().getString(R.string.mood_str_dream))){
            tvTitle.setText(getResources().getString(R.string.diary_add_mood_str7)+getResources().getString(R.string.diary_add_mood_str8)+getResources().getString(R.string.mood_str_dream)+getResources().getString(R.string.punctuation1));
        }else {
            tvTitle.setText(getResources().getString(R.string.diary_add_mood_str7)+checkMood.getMoodName()+"？");
        }

        final List<BehaviorOptionBean> behaviorOptionList= mPAddDiary.getBehaviorOptionList();
        int pageSize = behaviorOptionList.isEmpty() ? getResources().getStringArray(R.array.behavior_res_svg).length : behaviorOptionList.size();
        // Behavior pages hold twelve options, so for example 25 behaviors give ceil(25 / 12.0) = 3
        // pages.
        int pageNum = (int) Math.ceil(pageSize / 12.0);

        final List<View> viewList = new ArrayList<>();
        final List<CustomerIndicator> indicators = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            View pagerView = LayoutInflater.from(this).inflate(R.layout.pager_behavior, null);
            viewList.add(pagerView);
            CustomerIndicator indicatorView = new CustomerIndicator(this);
            indicators.add(indicatorView);
            llIndicator.addView(indicatorView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
            if (i>0) layoutParams.setMargins((int) getResources().getDimension(R.dimen.x15), 0, 0, 0);
            indicatorView.setLayoutParams(layoutParams);
        }
        indicators.get(0).setSelected(true);
        lastIndicatorView = indicators.get(0);

        try {
            final AdapterPagerBehavior behaviorAdapter = new AdapterPagerBehavior(this,viewList,behaviorOptionList);
             behaviorAdapter.setiBehavior(new AdapterPagerBehavior.IBehavior() {
                    @Override
                    public void onCheckItem(BehaviorOptionBean behaviorOptionBean) {
                        // After each tap the flag is recomputed from the adapter's full selection,
                        // not from the single item, so unchecking the last behavior disables
                        // saving again.
                        List<BehaviorOptionBean> behaviorItemList = behaviorAdapter.getCheckItem();
                        if (behaviorItemList != null && behaviorItemList.size() > 0){
                            isCheckedBehavior = true;
                        }else {
                            isCheckedBehavior = false;
                        }
                        judgeSaveBtn(tvSave);
                    }

                    @Override
                    public void onClearItem() {
                        isCheckedBehavior = false;
                        judgeSaveBtn(tvSave);
                    }
                });
            // The offscreen limit equals the page count, so all behavior pages stay alive and keep
            // their checked state while swiping.
            vpBehavior.setOffscreenPageLimit(pageNum);
            vpBehavior.setAdapter(behaviorAdapter);
            vpBehavior.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (viewList.size()>0){
                        lastIndicatorView.setSelected(false);
                        indicators.get(position).setSelected(true);
                        lastIndicatorView = indicators.get(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The text filter limits the entry to 10000 characters.
            edDiary.setFilters(new InputFilter[]{new MaxTextLengthFilter(this,10000)});
            edDiary.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The flag tracks whether the field is non-empty after each change; an
                    // all-whitespace entry still counts as content.
                    isEditHasValue = !TextUtils.isEmpty(s);
                    judgeSaveBtn(tvSave);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            KeyboardUtils.registerSoftInputChangedListener(ActivityDiaryAdd.this,
                    new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    Log.d(TAG, "onSoftInputChanged: " + String.valueOf(height));
                    // While the keyboard is open, the pager, text field and save row are all
                    // lifted by the keyboard height, and the pager is made fully transparent so
                    // only the text area remains visible.
                    if (height > 0) {
                        rlPager.setTranslationY(-height);
                        rlPager.setAlpha(0f);
                        edDiary.setTranslationY(-height);
                        rlSave.setTranslationY(-height);

                    } else {
                        rlPager.setTranslationY(0);
                        rlPager.setAlpha(1f);
                        edDiary.setTranslationY(0);
                        rlSave.setTranslationY(0);
                    }
                }
            });


            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state doubles as the enabled flag set by judgeSaveBtn; taps
                    // while it is unselected are ignored.
                    if (!tvSave.isSelected()){
                        return;
                    }
                    // An empty text field is passed as null rather than as an empty string.
                    saveDiary(behaviorAdapter.getCheckItem(),TextUtils.isEmpty(edDiary.getText()) ? null : edDiary.getText().toString());
                }
            });
            container.addView(view);
        }catch (Exception e){
            e.printStackTrace();
            // A failure here closes the activity, but the layout code below still runs on the
            // views already found.
            finish();
        }

        // On every layout pass, the save row is forced visible whenever the keyboard is judged
        // closed.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isKeyboardShown(container)){
                    rlSave.setVisibility(View.VISIBLE);
                }
            }
        });

        int height = MyApplication.getScreenHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPager.getLayoutParams();
        rlPager.getMeasuredHeight();
        // Pushes the pager down based on screen height; for example, 1920 px height and an 850 px
        // y850 give (int)(960 - 425) / 2 + 50 = 317.
        int topMargin = (int)(height / 2 - getResources().getDimension(R.dimen.y850)/2f) / 2 + 50;
        layoutParams.setMargins(0,topMargin,0,0);
        rlPager.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) edDiary.getLayoutParams();
        // The text field sits 20 dp in from both sides, with half the pager's top margin above it
        // (158 in the example above).
        layoutParams2.setMargins(SizeUtils.dp2px(20),topMargin/2,SizeUtils.dp2px(20),0);
        edDiary.setLayoutParams(layoutParams2);

        AnimationUtil.alphaInAnimation(rlPager, 800);
        AnimationUtil.diaryAddTitleAnimation(tvTitle);
        lastView = view;
    }

    /**
     * Treats the keyboard as open when the view's bottom lies more than 100 dp below the visible
     * window frame; at density 3 that threshold is 300 px.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Enables saving when the text has content or any behavior is checked; it turns off only when
     * both are empty.
     */
    public void judgeSaveBtn(View tvSave) {
        if (!isEditHasValue && !isCheckedBehavior){
            tvSave.setSelected(false);
        }else {
            tvSave.setSelected(true);
        }
    }

    /**
     * Stores the diary, announces it, and leaves; the isSavingDiary guard makes repeated taps a
     * no-op.
     */
    private void saveDiary(List<BehaviorOptionBean> checkItem, String diary) {
        if (isSavingDiary){
            return;
        }
        isSavingDiary = true;
        UMUtil.getInstance(this).functionAction("CJRJ_BaoCun","点击");
        //保存日记
        checkBehaviorList.clear();
        checkBehaviorList.addAll(checkItem);
        // The saved date follows the day offset: now for today, now minus 24 hours for yesterday,
        // and the parsed currentDate for earlier days.
        Date date = day == 1 ? new Date() :
                 day == 0 ? new Date(System.currentTimeMillis() - 24 * 3600 * 1000) :
                         TimeUtil.getDay(currentDate,"yyyy-MM-dd");
        mPAddDiary.saveDiary(date, checkWeather, checkMood, diary, checkBehaviorList);
        // Posts an EventOperateDiary carrying the saved date and the DIARY_ADD kind on the default
        // EventBus.
        EventBus.getDefault().post(new EventOperateDiary(date, Constant.Defination.DIARY_ADD));
        //返回上一级
        back();
    }

    @Override
    protected int setLayout() {
        // This layout must contain the mContainer view that init looks up.
        return R.layout.activity_diary_add;
    }
}
