/*
 * Shows one calendar page per month string. Each page is a freshly inflated view_date layout with
 * a month title, a five-column day grid filled from PFragment2's diaries grouped by day, a share
 * button and a month picker. setMonthList rebuilds every view, and getItemPosition returning
 * POSITION_NONE makes the pager drop and recreate all pages. A month picked in the dialog is
 * checked against today and against the earliest diary. If it passes, the page title is updated
 * and IAdapterPagerDate.changeMonth gets the month as "yyyy-MM"; dateList itself is not changed by
 * a pick.
 */
package com.landerex.moodiary.view.adapter.viewpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.presenter.PFragment2;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.adapter.AdapterDate;
import com.landerex.moodiary.view.dialog.IDialogDatePick;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterPagerDate extends PagerAdapter {

    private Context context;
    private PFragment2 pFragment2;
    private List<String> dateList;
    private List<View> dateViews = new ArrayList<>();

    /**
     * Builds one view per month entry so getCount equals dateList.size(); the views stay unbound
     * until instantiateItem fills them.
     */
    public AdapterPagerDate(Context context, PFragment2 pFragment2, List<String> dateList) {
        this.context = context;
        this.pFragment2 = pFragment2;
        this.dateList = dateList;
        //清除旧的视图，为每个月份重新创建视图
        dateViews.clear();
        for (int i = 0; i < dateList.size(); i++) {
            // Inflating with a null parent leaves the layout params to be set when the pager adds
            // the view.
            View view = LayoutInflater.from(context).inflate(R.layout.view_date, null);
            dateViews.add(view);
        }
        this.notifyDataSetChanged();
    }

    private IAdapterPagerDate iAdapterPagerDate;

    public void setiAdapterPagerDate(IAdapterPagerDate iAdapterPagerDate) {
        this.iAdapterPagerDate = iAdapterPagerDate;
    }

    /**
     * Same rebuild as the constructor; the new views are attached only once the pager recreates
     * its pages, which getItemPosition forces.
     */
    public void setMonthList(List<String> dateList) {
        this.dateList = dateList;
        //清除旧的视图，为每个月份重新创建视图
        dateViews.clear();
        for (int i = 0; i < dateList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_date, null);
            dateViews.add(view);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Receives the chosen month as a "yyyy-MM" string, and only after both range checks pass.
     */
    public interface IAdapterPagerDate{
        void changeMonth(String MonthStr);
    }

    @Override
    public int getCount() {
        return dateViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position is below getCount, so p equals position; the title and day data below read
        // dateList with position directly.
        int p = position % dateViews.size();
        final View view = dateViews.get(p);

        RecyclerViewNoScroll rvMonth = view.findViewById(R.id.rvMonth);
        final TextView tvMonth = view.findViewById(R.id.tvMonth);
        LinearLayout llMonth = view.findViewById(R.id.llMonth);
        ImageView ivShare = view.findViewById(R.id.ivShare);

        RelativeLayout rlMonth = view.findViewById(R.id.rlMonth);
        RelativeLayout rlDate = view.findViewById(R.id.rlDate);
        final RelativeLayout rlAll = view.findViewById(R.id.rlAll);

        // Sets only the right margin of the share icon, to the x30 dimension, and resets its other
        // margins to zero each time the page is bound.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivShare.getLayoutParams();
        params.setMargins(0,0,(int)context.getResources().getDimension(R.dimen.x30),0);
        ivShare.setLayoutParams(params);

        //代替GridLayoutManager
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, 5);
        scrollGridLayoutManager.setmCanVerticalScroll(false);
        rvMonth.setLayoutManager(scrollGridLayoutManager);

        AdapterDate adapterDate = new AdapterDate(context);
        rvMonth.setAdapter(adapterDate);

        tvMonth.setText(dateList.get(position));
        // The second argument is the first day of the shown month, made by appending "-01" to the
        // month string.
        adapterDate.setDataMap(pFragment2.getListMapByDayGroup(dateList.get(position)), dateList.get(position) + "-01");

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole page layout goes to the share dialog, after an invalidate so it
                // redraws with its current content.
                rlAll.invalidate();
                DialogUtil.showShareDialog((Activity) context, rlAll);
                UMUtil.getInstance(context).functionAction("XQRL_FenXiang","点击");
            }
        });

        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMUtil.getInstance(context).functionAction("XQRL_QieHuanRiQi","点击");
                // With no diaries at all the picker never opens.
                if(pFragment2.getAllDiaryCount() == 0){
                    return;
                }
                DialogUtil.showDateDialog((Activity) context, Constant.Defination.DATE_PICK_YEAR_MONTH,
                        pFragment2.getDiaryContainYears(context), new IDialogDatePick() {
                            @Override
                            public void onConfirm(String fullDateStr, String yearStr, String monthStr, String dayStr, String timeStr) {
                                try {
                                    SimpleDateFormat simpleDateFormat1;
                                    simpleDateFormat1 = new SimpleDateFormat(context.getResources().getString(R.string.pattern3));
                                    // The picked parts are joined and parsed with the pattern3
                                    // resource. The year and month unit strings are added only
                                    // when the local language is "en"; otherwise year and month
                                    // are joined bare.
                                    Date date = simpleDateFormat1.parse(yearStr + ("en".equals(LanguageUtils.getLocalLanguage(context))?  context.getResources().getString(R.string.date_unit_year) : "") + monthStr + ("en".equals(LanguageUtils.getLocalLanguage(context))?  context.getResources().getString(R.string.date_unit_month) : ""));
                                    // Normalises whatever pattern3 parsed into the "yyyy-MM" form
                                    // that both checks and the listener use.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                                    String dateStr = simpleDateFormat.format(date);

                                    //不可选择未来时间
                                    if (TimeUtil.isDateOneBigger(dateStr + "-01", TimeUtil.getDay(new Date(),"yyyy-MM-dd"))) {
                                        ToastUtil.showToast(context, context.getResources().getString(R.string.diary_add_toast_str1));
                                        return;
                                    }

                                    //数据按照最早日期限制
                                    DiaryBean diary = DiaryDaoPresenter.getInstance().getFirstDiary();
                                    // Builds the last day of the picked month from its day count.
                                    // If the first diary's date is later than that day, the month
                                    // holds no diaries and is rejected. With no diary stored,
                                    // getFirstDiary returns null and the check is skipped.
                                    if (diary != null && TimeUtil.isDateOneBigger(diary.getDate(), dateStr + "-" +  TimeUtil.getDaysCountOfMonth(dateStr + "-01"))) {
                                        ToastUtil.showToast(context, context.getResources().getString(R.string.diary_add_toast_str3));
                                        return;
                                    }

                                    // Only this page's title changes here; loading data for the
                                    // new month is left to the listener.
                                    tvMonth.setText(dateStr);
                                    if(iAdapterPagerDate != null){
                                        iAdapterPagerDate.changeMonth(dateStr);
                                    }
                                } catch (Exception e) {
                                    // Any parse or lookup failure is logged and dropped, leaving
                                    // the title and the listener untouched.
                                    LogUtil.e(AppConfig.APP_TAG + "AdapterPagerDate", e.toString());
                                }
                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page's own view: after setMonthList the list holds new views.
        container.removeView((View) object);
    }

    /**
     * Every page is made again after a change, so setMonthList's new views replace the shown ones.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
