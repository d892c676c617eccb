/*
 * Shows mood, weather and behaviour statistics for one week or one month at a time. init finds the
 * controls and builds five statistic views. A timer adds them to the page one every 500 ms. load()
 * then fills the views for the current week, and setListener() wires the week and month tabs and
 * the arrows. Week navigation goes through dateOffset and resetWeek, and month navigation through
 * currentMonth and resetMonth. Both end on the UI thread, where the presenter is queried and every
 * view is refreshed.
 */
package com.landerex.moodiary.view.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.presenter.PFragment3;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.VFragment3;
import com.landerex.moodiary.widght.LockableScrollView;
import com.landerex.moodiary.widght.ViewStatisticColumn;
import com.landerex.moodiary.widght.ViewStatisticGrid;
import com.landerex.moodiary.widght.ViewStatisticLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class Fragment3 extends BaseMvpFragment<PFragment3,VFragment3> implements VFragment3 {


    private TextView tvChooseWeek,tvChooseMonth;
    private TextView tvDate,tvDate2;
    private ImageView ivLeft,ivRight;

    private LinearLayout adContainer;

    /**
     * Decides whether the arrow buttons step by week (resetWeek) or by month (resetMonth).
     */
    private int chooseDateType = Constant.Defination.STATISTIC_WEEK;

    /**
     * Counts weeks from the week containing today: 0 is this week, -1 the one before. Month mode
     * sets it to 0 but does not step it.
     */
    private int dateOffset = 0; //日期偏移

    private PFragment3 presenter;

    private ViewStatisticLine vLine;
    private ViewStatisticGrid vBehavior;
    private ViewStatisticColumn vMood;
    private ViewStatisticColumn vWeather;

    /**
     * Cleared at the end of load(); onResume reloads the column views only after that.
     */
    private boolean isFirstLoad = true;

    /**
     * 时间
     */
    private String dateOfWeek;
    /**
     * Holds the "yyyy-MM" anchor that month stepping moves from. resetMonth puts display text in
     * it for a moment and then restores the "yyyy-MM" form.
     */
    private String currentMonth;

    private LinearLayout llBtn,llAll;
    private LockableScrollView mScrollView;
    private RelativeLayout rlDateChange;
    private LinearLayout llStatistic;
    /**
     * Index of the next view the timer will add; it is only incremented inside the runnable posted
     * to the UI thread.
     */
    private int viewAnimStep = 0;

    @Override
    protected PFragment3 createPresenter() {
        presenter = new PFragment3(getActivity());
        return presenter;
    }

    @Override
    protected VFragment3 createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment3;
    }

    @Override
    protected void init() {
        presenter = new PFragment3(getActivity());

        mScrollView = getRootView().findViewById(R.id.sv_f3);
        tvChooseWeek = getRootView().findViewById(R.id.tvChooseWeek);
        tvChooseMonth = getRootView().findViewById(R.id.tvChooseMonth);
        tvDate = getRootView().findViewById(R.id.tvDate);
        tvDate2 = getRootView().findViewById(R.id.tvDate2);
        ivLeft = getRootView().findViewById(R.id.ivLeft);
        ivRight = getRootView().findViewById(R.id.ivRight);
        llBtn = getRootView().findViewById(R.id.llBtn);
        llAll = getRootView().findViewById(R.id.llAll);
        llStatistic = getRootView().findViewById(R.id.llStatistic);
        rlDateChange = getRootView().findViewById(R.id.rlDateChange);

        mScrollView.setScrollingEnabled(false);

        vMood = new ViewStatisticColumn(getActivity());
        // A full-width, centred container with x30 padding on both sides; it sits second on the
        // page, under the line chart.
        adContainer = new LinearLayout(getActivity());
        adContainer.setGravity(Gravity.CENTER);
        int TT_BANNER_WIDTH = Constant.TT_BANNER_WIDTH;
        int TT_BANNER_HEIGHT = Constant.TT_BANNER_HEIGHT;
        ViewGroup.LayoutParams params_tt = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.setLayoutParams(params_tt);
        adContainer.setPadding((int) getResources().getDimension(R.dimen.x30),0, (int) getResources().getDimension(R.dimen.x30),0);
        vLine = new ViewStatisticLine(getActivity());
        vBehavior = new ViewStatisticGrid(getActivity());
        vWeather = new ViewStatisticColumn(getActivity());


        // List order is the order in which the views are appended to llStatistic, top to bottom.
        List<View> viewList = new ArrayList<>();
        viewList.add(vLine);
        viewList.add(adContainer);
        viewList.add(vMood);
        viewList.add(vBehavior);
        viewList.add(vWeather);

        // 每500ms依次添加一个统计视图
        Timer listAnimTimer = new Timer();
        listAnimTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try{
                    // This check runs on the timer thread, while the increment happens later on
                    // the UI thread. A tick may therefore post once more after the last view was
                    // added, and the bound check inside the runnable turns that post into a no-op.
                    // Both the Timer and this task are cancelled.
                    if(viewAnimStep>=viewList.size()){
                        listAnimTimer.cancel();
                        cancel();
                        return;
                    }
                    // getActivity() is null once the fragment is detached. The catch below logs
                    // that failure and stops the timer.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LogUtil.e(AppConfig.APP_TAG + "viewAnimStep", "viewAnimStep:" + viewAnimStep);

                            if (viewAnimStep<viewList.size()){

                                llStatistic.addView(viewList.get(viewAnimStep));
                            }

                            // After vWeather, the fifth and last view, is added, it gets a bottom
                            // margin of y200. The cast holds because a view added to a
                            // LinearLayout carries LinearLayout params.
                            if (viewAnimStep==viewList.size()-1){
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vWeather.getLayoutParams();
                                layoutParams.setMargins(0,0,0, (int) getResources().getDimension(R.dimen.y200));
                                vWeather.setLayoutParams(layoutParams);
                            }

                            viewAnimStep++;
                        }
                    });
                }catch (Exception e){
                    LogUtil.e(AppConfig.APP_TAG,e.toString());
                    listAnimTimer.cancel();
                }
            }
        }, 0, 500);

        load();

        setListener();

    }

    /**
     * Resets the page to the current week and reloads the behaviour grid. Scrolling was disabled
     * in init() until this has run. Event redraws also land here, and they switch the page back
     * to the current week.
     */
    private void load(){
        chooseDateType = Constant.Defination.STATISTIC_WEEK;
        dateOffset = 0;
        tvChooseWeek.setSelected(true);
        tvChooseMonth.setSelected(false);
        tvDate.setText(getResources().getString(R.string.diary_statistic_str1));
        resetWeek(0);

        // Resetting the anchor means a later tab switch or arrow press in month mode starts from
        // the current month.
        currentMonth = TimeUtil.getDay(new Date(),"yyyy-MM");
        tvDate2.setText(dateOfWeek);
        vLine.setDate(dateOfWeek);
        vLine.setTitle(getResources().getString(R.string.diary_statistic_mood_str1));

        vWeather.setColumnBg(R.drawable.bg_statistic_column_weather);
        vWeather.setTitle(getResources().getString(R.string.diary_statistic_weather_str1));
        vWeather.setDate(dateOfWeek);

        vMood.setColumnBg(R.drawable.bg_statistic_column_mood);
        vMood.setTitle(getResources().getString(R.string.diary_statistic_mood_str2));
        vMood.setDate(dateOfWeek);

        vBehavior.setTitle(getResources().getString(R.string.diary_statistic_behavior_str1));
        vBehavior.setDate(dateOfWeek);
        // Behaviour data is fetched here for today's date; the line chart, mood and weather data
        // come from the runnable that resetWeek(0) posts.
        vBehavior.setDataMap(presenter.getBehaviorCountStatistic(Constant.Defination.STATISTIC_WEEK,TimeUtil.getDay(new Date(),"yyyy-MM-dd")));

        isFirstLoad = false;

        mScrollView.setScrollingEnabled(true);
    }

    private void setListener() {

        // Returning to week mode always jumps back to the current week.
        tvChooseWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateType = Constant.Defination.STATISTIC_WEEK;
                tvChooseWeek.setSelected(true);
                tvChooseMonth.setSelected(false);
                tvDate.setText(getResources().getString(R.string.diary_statistic_str1));
                dateOffset = 0;
                resetWeek(dateOffset);

                UMUtil.getInstance(getContext()).functionAction("XQTJ_Zhou","点击");
            }
        });

        // Switching to month mode shows the current month; offset 0 in resetMonth ignores the old
        // anchor.
        tvChooseMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDateType = Constant.Defination.STATISTIC_MONTH;
                tvChooseWeek.setSelected(false);
                tvChooseMonth.setSelected(true);
                tvDate.setText(getResources().getString(R.string.diary_statistic_str2));
                dateOffset = 0;
                currentMonth = TimeUtil.getDay(new Date(),"yyyy-MM");
                resetMonth(0);

                UMUtil.getInstance(getContext()).functionAction("XQTJ_Yue","点击");
            }
        });

        // In week mode the offset moves one week back before the redraw. In month mode resetMonth
        // only looks at the sign, so -1 steps one month back from currentMonth.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDateType == Constant.Defination.STATISTIC_WEEK) {
                    dateOffset--;
                    resetWeek(dateOffset);
                }else{
                    resetMonth(-1);
                }

                LogUtil.e(AppConfig.APP_TAG, "" + dateOffset);

                UMUtil.getInstance(getContext()).functionAction("XQTJ_ZuoJianTou","点击");
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDateType == Constant.Defination.STATISTIC_WEEK) {
                    dateOffset++;
                    resetWeek(dateOffset);
                }else{
                    resetMonth(1);
                }
                LogUtil.e(AppConfig.APP_TAG, "" + dateOffset);

                UMUtil.getInstance(getContext()).functionAction("XQTJ_YouJianTou","点击");
            }
        });
    }

    /**
     * Builds the week label on a background thread, then posts all presenter queries and view
     * updates to the UI thread. For example, offset -1 gives the week before the one containing
     * today.
     */
    private void resetWeek(final int offset) {
        // The thread works with the activity it started from, so a fragment detached meanwhile
        // does not break it.
        final Activity activity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // dates[0] and dates[1] are the start and end of the week. Their month numbers are
                // compared to choose the end format: the same month uses pattern5, and a week that
                // spans two months uses pattern4 for both ends.
                final Date[] dates = TimeUtil.getWeekDateByDate(offset, TimeUtil.getDay(new Date(), "yyyy-MM-dd"));
                SimpleDateFormat sdf = new SimpleDateFormat("M");
                final String startMonth = sdf.format(dates[0]);
                final String endMonth = sdf.format(dates[1]);
                String date1 = null;
                SimpleDateFormat sdf2 = null;
                String date2 = null;

                sdf = new SimpleDateFormat(activity.getResources().getString(R.string.pattern4));
                date1 = sdf.format(dates[0]);

                if (startMonth.equals(endMonth)) {
                    sdf2 = new SimpleDateFormat(activity.getResources().getString(R.string.pattern5));
                    date2 = sdf2.format(dates[1]);
                } else {
                    sdf2 = new SimpleDateFormat(activity.getResources().getString(R.string.pattern4));
                    date2 = sdf2.format(dates[1]);
                }

                // Written to the field so load() and the posted runnable read the same label.
                dateOfWeek = date1 + activity.getResources().getString(R.string.diary_statistic_str3) +  date2 ;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time this runs, and getResources()
                        // would then throw; the check skips the whole redraw.
                        if (!isAdded()) return;
                        tvDate2.setText(dateOfWeek);

                        // The line chart gets the week's start date in "yyyy-MM-dd" form for its
                        // own range, and separately the label text.
                        vLine.setDate(Constant.Defination.STATISTIC_WEEK,TimeUtil.getDay(dates[0], "yyyy-MM-dd"));
                        vLine.setDate(dateOfWeek);
                        vWeather.setDate(dateOfWeek);
                        vMood.setDate(dateOfWeek);
                        vBehavior.setDate(dateOfWeek);

                        vWeather.setDataMap(presenter.getWeatherCountStatistic(Constant.Defination.STATISTIC_WEEK,TimeUtil.getDay(dates[0],"yyyy-MM-dd")));
                        vMood.setDataMap(presenter.getMoodCountStatistic(Constant.Defination.STATISTIC_WEEK,TimeUtil.getDay(dates[0],"yyyy-MM-dd"),Constant.Defination.ORDER_DESC,10));

                        // The notice names the mood whose column has the highest count. It is
                        // cleared when every count is zero and left unchanged when that mood has
                        // no option entry.
                        if(vMood.getMaxValue()>0){
                            MoodOptionBean moodOptionBean = presenter.getMoodResBean().get(vMood.getMaxValueRes());
                            if(moodOptionBean!=null){
                                vMood.setNotice(getResources().getString(R.string.diary_statistic_mood_str3)+moodOptionBean.getMoodName());
                            }
                        }else{
                            vMood.setNotice(null);
                        }

                        vBehavior.setDataMap(presenter.getBehaviorCountStatistic(Constant.Defination.STATISTIC_WEEK,TimeUtil.getDay(dates[0],"yyyy-MM-dd")));

                        vLine.setData(presenter.getMoodValueStatistic(Constant.Defination.STATISTIC_WEEK, TimeUtil.getDay(dates[0], "yyyy-MM-dd"), Constant.Defination.STATISTIC_MOOD_VALUE_MAX),presenter.getMoodList());
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Only the sign of offset matters: 0 returns to the current month, a positive value steps one
     * month forward from currentMonth and a negative value one month back. The thread only posts
     * the work, so every query runs on the UI thread.
     */
    private void resetMonth(final int offset) {
        final Activity activity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        String nextMonth = null;
                        if (offset == 0) {
                            nextMonth = TimeUtil.getDay(new Date(), "yyyy-MM");
                        } else if (offset > 0) {
                            nextMonth = TimeUtil.getMonthNearBy(currentMonth, "yyyy-MM", true);
                        } else {
                            nextMonth = TimeUtil.getMonthNearBy(currentMonth, "yyyy-MM", false);
                        }

                        // Display form: the "-" becomes the year unit string, and languages other
                        // than English also get the month unit appended.
                        currentMonth = nextMonth.replace("-",getResources().getString(R.string.date_unit_year));
                        if(!"en".equals(LanguageUtils.getLocalLanguage(getActivity()))){
                            currentMonth = currentMonth + getResources().getString(R.string.date_unit_month);
                        }

                        tvDate2.setText(currentMonth);

                        vWeather.setDate(currentMonth);
                        vMood.setDate(currentMonth);
                        vBehavior.setDate(currentMonth);
                        vLine.setDate(Constant.Defination.STATISTIC_MONTH,currentMonth);


                        // The queries get nextMonth, still in "yyyy-MM" form, not the display text
                        // now held in currentMonth.
                        vWeather.setDataMap(presenter.getWeatherCountStatistic(Constant.Defination.STATISTIC_MONTH,nextMonth));

                        vMood.setDataMap(presenter.getMoodCountStatistic(Constant.Defination.STATISTIC_MONTH,nextMonth,Constant.Defination.ORDER_DESC,10));

                        vBehavior.setDataMap(presenter.getBehaviorCountStatistic(Constant.Defination.STATISTIC_MONTH,nextMonth));

                        vLine.setData(presenter.getMoodValueStatistic(Constant.Defination.STATISTIC_MONTH, nextMonth, Constant.Defination.STATISTIC_MOOD_VALUE_MAX),presenter.getMoodList());

                        if(vMood.getMaxValue()>0){
                            MoodOptionBean moodOptionBean = presenter.getMoodResBean().get(vMood.getMaxValueRes());
                            if(moodOptionBean!=null){
                                vMood.setNotice(getResources().getString(R.string.diary_statistic_mood_str4)+moodOptionBean.getMoodName());
                            }
                        }else{
                            vMood.setNotice(null);
                        }

                        // Restores the "yyyy-MM" form, because the next getMonthNearBy call reads
                        // currentMonth with that pattern.
                        currentMonth = nextMonth;
                    }
                });
            }
        });
        thread.start();
    }


    /**
     * Any diary operation redraws the whole page through load(), which switches back to the
     * current week even while a month was being viewed.
     */
    @Subscribe
    public void onEvent(EventOperateDiary eventOperateDiary){
        load();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Before the first load the views have no data, so the reload is skipped.
        if(!isFirstLoad){
            vMood.reload();
            vWeather.reload();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Records an analytics page action each time the fragment pauses.
        UMUtil.getInstance(getActivity()).pageAction("XQTJ_Page","进入");

    }
}
