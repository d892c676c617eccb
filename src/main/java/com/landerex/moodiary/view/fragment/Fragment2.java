/*
 * Shows diaries as a vertical pager with one page per month, each month a "yyyy-MM" string. init
 * picks the month of the most recent diary, or the current month when there is none. It then
 * builds the month list from the presenter's diary count and dates, installs a new
 * AdapterPagerDate and moves the pager to that month. The same three steps (getMonthList,
 * initAdapter, vPJump) run again when the adapter asks to change month and when an
 * EventOperateDiary arrives, so every rebuild replaces the adapter rather than updating it.
 */
package com.landerex.moodiary.view.fragment;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.presenter.PFragment2;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.VFragment2;
import com.landerex.moodiary.view.adapter.viewpage.AdapterPagerDate;
import com.landerex.moodiary.widght.VerticalViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Fragment2 extends BaseMvpFragment<PFragment2,VFragment2> implements VFragment2 {

    private VerticalViewPager vpDate;
    private RelativeLayout rlAll;

    private int scrollDistance = 400;

    private PFragment2 presenter;

    /**
     * Replaced on every initAdapter call; the pager always holds the newest instance.
     */
    private AdapterPagerDate adapterDate;

    /**
     * Month shown first, in "yyyy-MM" form so it can be matched against the month list entries.
     */
    private String currentMonth;


    @Override
    protected PFragment2 createPresenter() {
        presenter = new PFragment2(getActivity());
        return presenter;
    }

    @Override
    protected VFragment2 createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment2_2;
    }

    @Override
    protected void init() {
        presenter = new PFragment2(getActivity());

        vpDate = getRootView().findViewById(R.id.vpDate);
        rlAll = getRootView().findViewById(R.id.rlAll);

        //加载最后一篇日记所在月份
        DiaryBean lastDiary = presenter.getLastDiary();
        if(lastDiary==null){
            currentMonth = TimeUtil.getDay(new Date(),"yyyy-MM");
        }else{
            // The stored diary date is a "yyyy-MM-dd" string; parsing it and reformatting as
            // "yyyy-MM" drops the day so it compares equal to a list entry.
            Date date = TimeUtil.getDay(lastDiary.getDate(), "yyyy-MM-dd");
            currentMonth = TimeUtil.getDay(date,"yyyy-MM");
        }

        List<String> tMonthList = getMonthList(currentMonth);

        initAdapter(tMonthList);

        vpDate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        vPJump(currentMonth,tMonthList);
    }


    /**
     * Each call makes a new adapter with its own callback, and that callback repeats the whole
     * rebuild for the requested month, so a month change always works from a freshly computed
     * list.
     */
    private void initAdapter(List<String> tMonthList){
        adapterDate = new AdapterPagerDate(getActivity(),presenter,tMonthList);
        adapterDate.setiAdapterPagerDate(new AdapterPagerDate.IAdapterPagerDate() {
            @Override
            public void changeMonth(String month) {

                List<String> tMonthList = getMonthList(month);
                initAdapter(tMonthList);
                vPJump(month,tMonthList);

            }
        });
        vpDate.setAdapter(adapterDate);
    }

    /**
     * 滑动至指定月份
     */
    private void vPJump(String month,List<String> monthList){

        // A null list leaves the pager where it is.
        if(monthList==null){
            return;
        }

        // Selects the first entry equal to month; if no entry matches, the current item is not
        // changed.
        for(int i=0;i<monthList.size();i++){
            String m = monthList.get(i);
            if(m.equals(month)){
                vpDate.setCurrentItem(i);
                break;
            }
        }
    }


    /**
     * A diary operation rebuilds the pager and shows the month of that diary's date.
     */
    @Subscribe
    public void onEvent(EventOperateDiary eventOperateDiary){
        String month = TimeUtil.getDay(eventOperateDiary.getDate(), "yyyy-MM");

        List<String> tMonthList = getMonthList(month);
        initAdapter(tMonthList);
        vPJump(month,tMonthList);
    }

    /**
     * One "yyyy-MM" entry per page. With several diaries the list is built from the last diary's
     * date with offsets 0, -1 … -differMonth, so a differMonth of 2 gives three entries with the
     * last diary's month at index 0. With one diary the span runs from that diary to today, built
     * back from today's month. With none, only the current month is listed.
     */
    public List<String> getMonthList(String targetMonth){

        List<String> list = new ArrayList<>();

        int allDiaryCount = presenter.getAllDiaryCount();

        if(allDiaryCount>1){
            DiaryBean lastDiary = presenter.getLastDiary();
            DiaryBean firstDiary = presenter.getFirstDiary();
            Date last = TimeUtil.getDay(lastDiary.getDate(),"yyyy-MM-dd");
            Date first = TimeUtil.getDay(firstDiary.getDate(),"yyyy-MM-dd");
            int differMonth = TimeUtil.getDifferMonth(first, last);
            if(differMonth==0){
                list.add(TimeUtil.getDay(last,"yyyy-MM"));
            }else{
                for (int i=0;i<differMonth+1;i++){
                    list.add(TimeUtil.getLastYearMonth(last, -i,"yyyy-MM"));
                }
            }

        }else if(allDiaryCount==1){
            DiaryBean lastDiary = presenter.getLastDiary();
            Date last = TimeUtil.getDay(lastDiary.getDate(),"yyyy-MM-dd");
            // Here "first" is today, so the single diary is compared against the current date.
            Date first = new Date();
            int differMonth = TimeUtil.getDifferMonth(last, first);
            if(differMonth==0){
                list.add(TimeUtil.getDay(last,"yyyy-MM"));
            }else{
                for (int i=0;i<differMonth+1;i++){
                    list.add(TimeUtil.getLastYearMonth(first,-i,"yyyy-MM"));
                }
            }
        }else{
            list.add(TimeUtil.getDay(new Date(),"yyyy-MM"));
        }

        return list;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records an analytics page entry each time the fragment resumes.
        UMUtil.getInstance(getActivity()).pageAction("XQRL_Page","进入");
    }
}
