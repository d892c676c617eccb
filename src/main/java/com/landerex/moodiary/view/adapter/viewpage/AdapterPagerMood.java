/*
 * Pages mood options six per page across prepared views. Each page is a three-column grid run by
 * an AdapterMood that is stored per position and reused when the page is instantiated again.
 * Selection is single across all pages: an EventSelectMood clears the checks on every stored page
 * adapter, then passes the chosen bean to IMoodPager. The first page marks its first item as
 * chosen each time it is built, which gives a default selection.
 */
package com.landerex.moodiary.view.adapter.viewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.event.EventSelectMood;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.view.adapter.AdapterMood;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdapterPagerMood extends PagerAdapter {

    private Context context;
    private List<View> moodViews;
    //每一页显示的图片
    private HashMap<Integer, List<MoodOptionBean>> moodListMap = new HashMap<>();
    //每一页的mood adapter
    private HashMap<Integer, AdapterMood> moodAdapterMap = new HashMap<>();

    /**
     * Holds the adapter of the most recently instantiated page; each instantiateItem call
     * reassigns it before use.
     */
    private AdapterMood adapterMood;

    //情绪之间的单选切换
    private IMoodPager iMoodPager;

    public void setiMoodPager(IMoodPager iMoodPager) {
        this.iMoodPager = iMoodPager;
    }

    /**
     * Called after every stored page adapter has been cleared, with the single mood now chosen.
     */
    public interface IMoodPager {
        void onCheckItem(MoodOptionBean moodBean);
    }

    //每页显示的item个数
    private int countPerPage = 6;
    //每行显示的item个数
    private int defaultColumnCount = 3;

    public AdapterPagerMood(Context context, List<View> moodViews, List<MoodOptionBean> moodOptionBeanList) {
        this.context = context;
        this.moodViews = moodViews;
        EventBus.getDefault().register(this);
        //控制资源 每页最多显示6个
        int index = 0;
        for(int i = 0; i < moodViews.size(); i++){
            if(i == moodViews.size()-1){
                //最后只剩下的就全部显示
                moodListMap.put(i, moodOptionBeanList.subList(index, moodOptionBeanList.size()));
            }else {
                moodListMap.put(i, moodOptionBeanList.subList(index, countPerPage + index));
                index = index + countPerPage;
            }
        }
    }

    @Override
    public int getCount() {
        return moodViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = moodViews.get(position % moodViews.size());

        RecyclerViewNoScroll rvMood = view.findViewById(R.id.rvMood);

        //代替GridLayoutManager
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, countPerPage/2);
        scrollGridLayoutManager.setmCanVerticalScroll(false);
        rvMood.setLayoutManager(scrollGridLayoutManager);

        //复用该页已创建的adapter
        if(!moodAdapterMap.containsKey(position)){
            adapterMood = new AdapterMood(context);
        }else{
            adapterMood = moodAdapterMap.get(position);
        }
        rvMood.setAdapter(adapterMood);

        adapterMood.setDataList(moodListMap.get(position))
                .setType(Constant.Defination.MOOD_LIST_ADD)
                .setAdapterNum(position)
                .buildItem();

        moodAdapterMap.put(position, adapterMood);

        container.addView(view);

        //第一页默认选中第一个item
        if(position == 0){
            adapterMood.setChoosePosition(0);
        }

        LogUtil.e(AppConfig.APP_TAG + "mood_add_instantiateItem", position + "");
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(moodViews.get(position % moodViews.size()));
        LogUtil.e(AppConfig.APP_TAG + "mood_add_destroyItem", position + "");
    }

    @Subscribe
    public void onEvent(EventSelectMood eventSelectMood){
        //所有的bean item都清空
        for (int i = 0; i < moodAdapterMap.size(); i++) {
            try{
                moodAdapterMap.get(i).setAllCheckClear();
            }catch (Exception ignored){
            }
        }
        if(iMoodPager != null){
            iMoodPager.onCheckItem(eventSelectMood.getBean());
        }
    }
}
