/*
 * Shows one month of diary entries grouped by day, with a month header that follows scrolling, a
 * month picker, an edit or delete menu for each entry, and a VIP banner. init wires the views,
 * starts on the month of the latest diary and calls loadData. loadData queries the presenter on a
 * worker thread, decides whether the banner shows, and hands the list to judgeDataEmpty, which
 * updates the UI on the main thread. A deletion posts EventOperateDiary; onEvent then reloads that
 * month and scrolls to the day. diaryListBeans is shared by the loader thread, the scroll
 * listener, the picker and the event handler.
 */
package com.landerex.moodiary.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.presenter.PFragment1;
import com.landerex.moodiary.sp.SPManager;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.view.VFragment1;
import com.landerex.moodiary.view.activity.ActivityDiaryModify;
import com.landerex.moodiary.view.activity.ActivityVip;
import com.landerex.moodiary.view.adapter.AdapterDiary;
import com.landerex.moodiary.view.dialog.DialogCommonNotice;
import com.landerex.moodiary.view.dialog.DialogMenu;
import com.landerex.moodiary.view.dialog.ICommonDialog;
import com.landerex.moodiary.view.dialog.IDialogDatePick;
import com.landerex.moodiary.widght.helper.ScrollLineLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class Fragment1 extends BaseMvpFragment<PFragment1, VFragment1> implements VFragment1 {

    private static final String TAG = "Fragment1";
    private static final String LOG_RUN = "run: ";
    private ImageView mIvVipClose;
    /**
     * Same object that BaseMvpFragment holds, captured in createPresenter. onCreate runs before
     * onViewCreated, so it is set when init uses it.
     */
    private PFragment1 presenter;
    private RelativeLayout rlAll;
    private LinearLayout llEmpty;
    private TextView tvMonth;
    private LinearLayout llMonth;
    /**
     * Month shown in the header, in yyyy-MM form.
     */
    private String currentMonth;
    private boolean showLast, showMore;
    private RecyclerView rvDiary;
    private int scrollDistance = 400;
    /**
     * Holds only the latest scroll delta, not a running total.
     */
    private int scrollY = 0;
    private AdapterDiary adapterDiary;
    /**
     * Replaced wholesale on each load and handed to the adapter, so adapter positions index into
     * it.
     */
    private List<DiaryListBean> diaryListBeans = new ArrayList<>();
    private boolean isLoading;
    private RelativeLayout mRlVipNotice;

    @Override
    protected PFragment1 createPresenter() {
        return presenter = new PFragment1(getActivity());
    }

    @Override
    protected void init() {
        tvMonth = getRootView().findViewById(R.id.tvMonth);
        llMonth = getRootView().findViewById(R.id.llMonth);
        rvDiary = getRootView().findViewById(R.id.rvDiary);
        rlAll = getRootView().findViewById(R.id.rlAll);
        llEmpty = getRootView().findViewById(R.id.llEmpty);
        mRlVipNotice = getRootView().findViewById(R.id.rl_f1_vip);
        mIvVipClose = getRootView().findViewById(R.id.iv_f1_vip_close);
        // The header starts on the month of the latest diary, or on the current month when there
        // is none; a diary dated on the 5th of a month gives that month in yyyy-MM form.
        DiaryBean lastDiary = presenter.getLastDiary();
        if (lastDiary == null) {
            currentMonth = TimeUtil.getDay(new Date(), "yyyy-MM");
        } else {
            currentMonth = TimeUtil.getDay(
                    TimeUtil.getDay(lastDiary.getDate(), "yyyy-MM-dd"),
                    "yyyy-MM");
        }

        tvMonth.setText(currentMonth);
        ScrollLineLayoutManager lyManager = new ScrollLineLayoutManager(getActivity());
        rvDiary.setLayoutManager(lyManager);
        adapterDiary = new AdapterDiary(getActivity());
        rvDiary.setAdapter(adapterDiary);
        rvDiary.setItemAnimator(new DefaultItemAnimator());
        loadData(tvMonth.getText().toString());

        rvDiary.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int firstVisibleItemPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when no row is laid out, hence the >= 0
                // guard below.
                firstVisibleItemPosition = lyManager.findFirstVisibleItemPosition();
                try {
                    // Only rows with record type 3 carry a date in the localized pattern3 form.
                    // When such a row is topmost, the header switches to its month. An index past
                    // the list end throws and is caught below.
                    if (diaryListBeans != null && diaryListBeans.size() > 0
                            && firstVisibleItemPosition >= 0
                            && diaryListBeans.get(firstVisibleItemPosition).getRecordType() == 3
                    ) {
                        LogUtil.e(AppConfig.APP_TAG + "first_show_item:" + diaryListBeans.get(firstVisibleItemPosition).getDate());
                        Date day = new SimpleDateFormat(getResources().getString(R.string.pattern3)).parse(diaryListBeans.get(firstVisibleItemPosition).getDate());
                        String ss = new SimpleDateFormat("yyyy-MM").format(day);
                        // Comparing first keeps the header animation from replaying on every
                        // scroll frame within the same month.
                        if (!tvMonth.getText().toString().equals(ss)) {
                            setDateMonth(ss);
                        }
                        // At either end of the list the method returns early, so scrollY is not
                        // updated there.
                        if (!recyclerView.canScrollVertically(1)) {
                            LogUtil.e(AppConfig.APP_TAG, "滑动到底部了");
                            return;
                        }
                        if (!recyclerView.canScrollVertically(-1)) {
                            LogUtil.e(AppConfig.APP_TAG, "滑动到顶部了");
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(AppConfig.APP_TAG, e.toString());
                }


                scrollY = dy;
                LogUtil.e(AppConfig.APP_TAG + scrollY, scrollY + "");
            }


            // Slides the new month in from 300 px above while fading it in over 150 ms. fillAfter
            // keeps the final position and opacity.
            public void setDateMonth(String month) {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setFillAfter(true);
                animation.setDuration(150);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(animation);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -300, 0);
                translateAnimation.setDuration(150);
                translateAnimation.setFillAfter(true);
                animationSet.addAnimation(translateAnimation);
                tvMonth.startAnimation(animationSet);
                tvMonth.setText(month);
            }
        });

        adapterDiary.setiAdapterDiary(new AdapterDiary.IAdapterDiary() {
            @Override
            public void operateDiary(int parentPosition, int position, DiaryBean diaryBean) {

                // Menu index 0 opens the editor and index 1 asks to delete, matching the order of
                // these labels.
                String[] items = {
                        getResources().getString(R.string.btn_positive_str9),
                        getResources().getString(R.string.btn_negative_str3)};
                int[] itemColor = {
                        getResources().getColor(R.color.gray_dark),
                        getResources().getColor(R.color.red)
                };
                DialogUtil.showDialogMenu(getActivity(), Arrays.asList(items), itemColor, new DialogMenu.IDialogMenu() {

                    @Override
                    public void onClickMenu(int which) {
                        switch (which) {
                            case 0:
                                Bundle bundle = new Bundle();
                                // The id goes into a bundle that redirectTo nests under the BUNDLE
                                // extra.
                                bundle.putString(Constant.IntentKeys.DIARY_ID, diaryBean.getId());
                                redirectTo(ActivityDiaryModify.class, false, bundle);
                                break;
                            case 1:
                                DialogCommonNotice notice = new DialogCommonNotice(getActivity());
                                notice.setCancelTxt(getResources().getString(R.string.btn_negative_str1));
                                notice.setMsgTxt(getResources().getString(R.string.diary_delete_str1));
                                notice.setSureTxt(getResources().getString(R.string.btn_negative_str3));
                                notice.setiCommonDialog(new ICommonDialog() {
                                    @Override
                                    public void onCancelPressed() {

                                    }

                                    @Override
                                    public void onSurePressed() {
                                        // A result of 1 counts as success, and any other value
                                        // shows the failure toast. The event is posted either way,
                                        // so the month reloads regardless.
                                        int deleteDiaryState = presenter.deleteDiaryById(diaryBean.getId());
                                        UMUtil.getInstance(getActivity()).functionAction("RJ_ShanChuRiJi", "点击");
                                        if (deleteDiaryState == 1) {
                                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str6));
                                        } else {
                                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str7));
                                        }
                                        // The diary's date is parsed with the month pattern, so
                                        // onEvent reloads the month it was in.
                                        Date source = TimeUtil.getDay(diaryBean.getDate(), "yyyy-MM");
                                        EventBus.getDefault().post(new EventOperateDiary(source, Constant.Defination.DIARY_DELETE));
                                    }

                                    @Override
                                    public void onClosePressed() {

                                    }
                                });
                                // The dialog is shown only while the host activity is alive; a
                                // window shown on a finishing activity fails.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    notice.show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

        // Widens the small close icon's touch area by 20 dp on each side.
        ClickUtils.expandClickArea(mIvVipClose, SizeUtils.dp2px(20));
        // 关闭vip提示
        ClickUtils.applySingleDebouncing(mIvVipClose, view -> {
            // The stored time makes showVipNotice hide the banner for the next seven days. Here
            // the banner is collapsed to zero height instead of being hidden.
            SPManager.INSTANCE.setCloseVipNoticeTime(System.currentTimeMillis());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlVipNotice.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(0);
            mRlVipNotice.setLayoutParams(layoutParams);
            UMUtil.getInstance(getContext()).functionAction("RiJiLieBiaoYe", "关闭vip提示");
        });
        ClickUtils.applySingleDebouncing(mRlVipNotice, view ->
        {
            UMUtil.getInstance(getContext()).functionAction("RiJiLieBiaoYe", "进入Vip页");
            ActivityVip.actionStart(requireActivity());
        });
        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no diaries there are no years to offer, so the picker is not opened.
                if (presenter.getAllDiaryCount() == 0) {
                    return;
                }
                DialogUtil.showDateDialog(getActivity(), Constant.Defination.DATE_PICK_YEAR_MONTH, presenter.getDiaryContainYears(getActivity()),
                        new IDialogDatePick() {
                            @Override
                            public void onConfirm(String dateStr, String year, String month, String day, String time) {
                                try {
                                    UMUtil.getInstance(getActivity()).functionAction("RJ_QieHuanRiQi", "点击");
                                    // Rebuilds the picked year and month into the pattern3 form.
                                    // Unit strings are added only when the local language is "en";
                                    // otherwise year and month are joined as given.
                                    Date dd = new SimpleDateFormat(getResources().getString(R.string.pattern3)).parse(year + ("en".equals(LanguageUtils.getLocalLanguage(getActivity())) ? getResources().getString(R.string.date_unit_year) : "") + month + ("en".equals(LanguageUtils.getLocalLanguage(getActivity())) ? getResources().getString(R.string.date_unit_month) : ""));//"2019年11月"
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                                    String monthString = format.format(dd);
                                    // Rejects a future month by comparing its first day with
                                    // today; picking next month gives a day-01 later than today
                                    // and only shows a toast.
                                    if (TimeUtil.isDateOneBigger(monthString + "-01", TimeUtil.getDay(new Date(), "yyyy-MM-dd"))) {
                                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.diary_add_toast_str1));
                                        return;
                                    }
                                    tvMonth.setText(monthString);
                                    loadData(monthString);
                                    try {
                                        // Looks for header rows whose month matches the pick, puts
                                        // each at the top with scrollToPositionWithOffset, and
                                        // records the month as currentMonth.
                                        for (int i = 0; i < diaryListBeans.size(); i++) {
                                            if (diaryListBeans.get(i).getRecordType() == 3) {
                                                Date day1 = new SimpleDateFormat(getResources().getString(R.string.pattern3)).parse(diaryListBeans.get(i).getDate());
                                                String ss = new SimpleDateFormat("yyyy-MM").format(day1);
                                                if (ss.equals(monthString)) {
                                                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvDiary.getLayoutManager();
                                                    layoutManager.scrollToPositionWithOffset(i, 0);
                                                    layoutManager.setStackFromEnd(false);
                                                    currentMonth = tvMonth.getText().toString();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(AppConfig.APP_TAG, e.toString());
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void cancel() {

                            }
                        }
                );
            }
        });
    }


    /**
     * Shows the small loading dialog, which judgeDataEmpty dismisses once the list is on screen.
     */
    private void loadData(final String month) {
        DialogUtil.showLoadingSmall(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query and the VIP check below run on this worker thread, off the
                // main thread.
                diaryListBeans = presenter.getDiaryListByDayGroup(month);
                Log.d(TAG, LOG_RUN + diaryListBeans);
                boolean showVipNotice = showVipNotice();
                Log.d(TAG, LOG_RUN + "showVipNotice: " + showVipNotice);
                // The fragment may have left while the list loaded; then there is nothing to show.
                if (getActivity() == null) return;
                // View changes have to run on the main thread. INVISIBLE still keeps the banner's
                // space, so its height is also set to 80 dp or 0.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showVipNotice) {
                            mRlVipNotice.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlVipNotice.getLayoutParams();
                            layoutParams.height = SizeUtils.dp2px(80);
                            mRlVipNotice.setLayoutParams(layoutParams);
                        } else {
                            mRlVipNotice.setVisibility(View.INVISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlVipNotice.getLayoutParams();
                            layoutParams.height = SizeUtils.dp2px(0);
                            mRlVipNotice.setLayoutParams(layoutParams);
                        }
                    }
                });
                // judgeDataEmpty posts its own work to the main thread, so calling it from the
                // worker is allowed.
                judgeDataEmpty(diaryListBeans);
            }
        }).start();
    }

    /**
     * 是否展示提示vip有关的东西
     *
     * @return true === 有
     */
    private boolean showVipNotice() {
        // VIP users never see the banner, and neither does anyone with no diary yet. Otherwise the
        // banner shows only when the first diary is more than seven whole days old and the user
        // has not closed it in the last seven days. For example, closed three days ago gives
        // false, and never closed with a ten-day-old first diary gives true.
        if (VipManager.getInstance().hasVip()) {
            // 有VIP
            return false;
        } else {

            // 没有vip

            // 用户第一条记录
            DiaryBean firstDiary = DiaryDaoPresenter.getInstance().getFirstDiary();
            if (firstDiary != null) {
                Log.d(TAG, LOG_RUN + "获取首条记录: " + firstDiary.getDate() + " " + firstDiary.getDateTime());

                // A stored value of 0 is read as never closed, so that check is skipped.
                long closeVipNoticeTime = SPManager.INSTANCE.getCloseVipNoticeTime();
                Log.d(TAG, "showVipNotice: 关闭vipNotice: " + closeVipNoticeTime);
                if (closeVipNoticeTime != 0) {
                    // 有关闭时间
                    org.joda.time.Days days = Days.daysBetween(new DateTime(closeVipNoticeTime), DateTime.now());
                    // daysBetween counts whole days, so exactly seven days after closing still
                    // suppresses the banner.
                    if (days.getDays() <= 7) {
                        // 7天内 不允许提示
                        return false;
                    }
                }
                // getDateTime holds epoch milliseconds as text, which are parsed to a long before
                // building the DateTime.
                org.joda.time.Days days = Days.daysBetween(new DateTime(Long.parseLong(firstDiary.getDateTime())), DateTime.now());
                Log.d(TAG, "showVipNotice: 首条--现在days: " + days.getDays());
                if (days.getDays() > 7) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Empty or null lists show the placeholder, raised by a bottom margin of y250. Either way the
     * list goes to the adapter and the loading dialog is dismissed.
     */
    public void judgeDataEmpty(List<DiaryListBean> diaryListBeans) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (diaryListBeans == null || diaryListBeans.size() == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
                    params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.y250));
                    llEmpty.setLayoutParams(params);
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
                adapterDiary.setDataList(diaryListBeans);
                rlAll.invalidate();
                DialogUtil.dismissLoadingSmall();
            }
        });
    }

    @Subscribe
    public void onEvent(EventOperateDiary event) {
        String date;
        if (event.getDate() != null) {
            date = TimeUtil.getDay(event.getDate(), "yyyy-MM-dd");
            tvMonth.setText(TimeUtil.getDay(event.getDate(), "yyyy-MM"));
        } else {
            date = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
            tvMonth.setText(TimeUtil.getDay(new Date(), "yyyy-MM"));
        }

        String month;
        month = tvMonth.getText().toString();
        // Unlike loadData, this query runs on the calling thread.
        diaryListBeans = presenter.getDiaryListByDayGroup(month);//加载列表


        if (diaryListBeans != null && diaryListBeans.size() > 0) {
            int showPosition = 0;
            for (int i = 0; i < diaryListBeans.size(); i++) {
                // The target is the first row whose date text equals the event's day in yyyy-MM-dd
                // form. If none matches, the position stays 0.
                if (diaryListBeans.get(i).getDate() != null && diaryListBeans.get(i).getDate().equals(date)) {
                    showPosition = i;
                    break;
                }
            }
            int firstVisibleItemPosition = rvDiary.getChildLayoutPosition(rvDiary.getChildAt(0));
            int lastVisibleItemPosition = rvDiary.getChildLayoutPosition(rvDiary.getChildAt(rvDiary.getChildCount() - 1));
            // Position 0 is already the start of the list, so there is no scroll for it.
            if (showPosition > 0) {
                rvDiary.smoothScrollToPosition(showPosition);
            }
        }
        judgeDataEmpty(diaryListBeans);
        // Keeps currentMonth in step with the header after the reload.
        currentMonth = month;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UMUtil.getInstance(getActivity()).pageAction("RJ_Page", "进入");
    }


    @Override
    protected VFragment1 createView() {
        // The fragment is its own VFragment1 implementation, so the presenter is attached to this
        // object.
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment1_1;
    }

}
