/*
 * Pages weather options six per page across prepared views. Each time a page is instantiated, its
 * slice is bound to a new AdapterWeather in a three-column grid. Every page adapter is stored by
 * position, so an EventSelectWeather can clear checks on all of them before the chosen bean goes
 * to IWeatherPager, keeping one weather selected across pages.
 */
package com.landerex.moodiary.view.adapter.viewpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.event.EventSelectWeather;
import com.landerex.moodiary.view.adapter.AdapterWeather;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdapterPagerWeather extends PagerAdapter {
    private Context context;
    private List<View> weatherViews = new ArrayList<>();
    //每一页显示的图片
    private HashMap<Integer, List<WeatherOptionBean>> weatherResourceMap = new HashMap<>();
    //每一页的adapter
    private HashMap<Integer, AdapterWeather> weatherAdapterMap = new HashMap<>();
    //单选天气，一页被选择则单选清除
    private IWeatherPager iWeatherPager;

    public void setiWeatherPager(IWeatherPager iWeatherPager) {
        this.iWeatherPager = iWeatherPager;
    }

    /**
     * Receives the single weather bean chosen after every stored page adapter has been cleared.
     */
    public interface IWeatherPager {
        void onCheckItem(WeatherOptionBean weatherBean);
    }

    //每页显示的item个数
    private int countPerPage = 6;

    public AdapterPagerWeather(Context context, List<View> weatherViews, List<WeatherOptionBean> weatherList) {
        this.context = context;
        this.weatherViews = weatherViews;

        EventBus.getDefault().register(this);
        //控制资源 每页最多显示6个
        int index = 0;
        TypedArray recourseIdArrays = context.getResources().obtainTypedArray(R.array.weather_res);
        // Each page except the last takes countPerPage items, and the last takes the rest. For 10
        // options over 2 views the slices are 0–6 and 6–10; index advances after either branch.
        for(int i = 0; i < weatherViews.size(); i++){
            if(i == weatherViews.size()-1){
                //最后只剩下的就全部显示
                weatherResourceMap.put(i, weatherList.subList(index, weatherList.size()));
            }else {
                weatherResourceMap.put(i, weatherList.subList(index, countPerPage + index));
            }
            index = index + countPerPage;
        }
        recourseIdArrays.recycle();
    }

    @Override
    public int getCount() {
        return weatherViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = weatherViews.get(position % weatherViews.size());
        RecyclerViewNoScroll recyclerViewNoScroll = view.findViewById(R.id.rvWeather);

        //代替GridLayoutManager
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, 3);
        scrollGridLayoutManager.setmCanVerticalScroll(false);
        recyclerViewNoScroll.setLayoutManager(scrollGridLayoutManager);

        // A new adapter per instantiation replaces this position's stored entry, so onEvent clears
        // the adapter currently shown for that page.
        AdapterWeather adapterWeather = new AdapterWeather(context);
        recyclerViewNoScroll.setAdapter(adapterWeather);

        adapterWeather.setDataList(weatherResourceMap.get(position));
        adapterWeather.buildItem();

        weatherAdapterMap.put(position, adapterWeather);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(weatherViews.get(position % weatherViews.size()));
    }

    @Subscribe
    public void onEvent(EventSelectWeather eventSelectWeather){
        //所有的bean item都清空
        for (int i = 0; i < weatherAdapterMap.size(); i++) {
            try{
                weatherAdapterMap.get(i).setAllCheckClear();
            }catch (Exception ignored){
            }
        }
        if(iWeatherPager != null){
            iWeatherPager.onCheckItem(eventSelectWeather.getBean());
        }
    }
}
