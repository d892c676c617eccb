/*
 * Pages a list of behavior options across prepared page views, twelve per page, each page showing
 * its slice in a four-column grid backed by its own AdapterBehavior. The constructor slices the
 * options by page index into behaviorListMap, and instantiateItem later binds each slice and
 * records that page's adapter in behaviorAdapterMap. Selection changes arrive as
 * EventSelectBehavior events and are turned into IBehavior callbacks, with every recorded page
 * adapter checked before a clear is reported. getCheckItem reads the same adapter map to gather
 * the selection from all pages.
 */
package com.landerex.moodiary.view.adapter.viewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.util.EventBusUtil;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.event.EventSelectBehavior;
import com.landerex.moodiary.view.adapter.AdapterBehavior;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdapterPagerBehavior extends PagerAdapter {

    private Context context;
    private List<View> behaviorViews;
    //每一页显示的图片
    private HashMap<Integer, List<BehaviorOptionBean>> behaviorListMap = new HashMap<>();
    //每一页的behavior adapter
    private HashMap<Integer, AdapterBehavior> behaviorAdapterMap = new HashMap<>();
    //其中一页被选择
    private IBehavior iBehavior;

    public void setiBehavior(IBehavior iBehavior) {
        this.iBehavior = iBehavior;
    }

    /**
     * Listener for selection changes: onCheckItem gets each newly checked bean, and onClearItem
     * fires only when no recorded page still holds a checked item.
     */
    public interface IBehavior {
        void onCheckItem(BehaviorOptionBean behaviorOptionBean);
        void onClearItem();
    }

    //每页显示的item个数
    private int countPerPage = 12;

    public AdapterPagerBehavior(Context context, List<View> behaviorViews, List<BehaviorOptionBean> behaviorOptionBeanList) {
        this.context = context;
        this.behaviorViews = behaviorViews;
        // The adapter registers itself with EventBus here, for the life of its screen.
        EventBus.getDefault().register(this);
        EventBusUtil.unregisterOnDestroy(context, this);
        //控制资源 每页最多显示12个
        int index = 0;
        for(int i = 0; i < behaviorViews.size(); i++){
            if(i == behaviorViews.size()-1){
                //最后只剩下的就全部显示
                behaviorListMap.put(i, behaviorOptionBeanList.subList(index, behaviorOptionBeanList.size()));
            }else {
                behaviorListMap.put(i, behaviorOptionBeanList.subList(index, countPerPage + index));
                index = index + countPerPage;
            }
        }
    }
    @Override
    public int getCount() {
        return behaviorViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View view = behaviorViews.get(position % behaviorViews.size());

        RecyclerViewNoScroll rvBehavior = view.findViewById(R.id.rvBehavior);

        //代替GridLayoutManager
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, countPerPage/3);
        scrollGridLayoutManager.setmCanVerticalScroll(false);
        rvBehavior.setLayoutManager(scrollGridLayoutManager);

        // Each call makes a fresh adapter and overwrites this position's entry, so checks held by
        // an earlier adapter for the same page are no longer seen by onEvent or getCheckItem.
        AdapterBehavior adapterBehavior = new AdapterBehavior(context);
        behaviorAdapterMap.put(position, adapterBehavior);
        rvBehavior.setAdapter(adapterBehavior);
        adapterBehavior.setDataList(behaviorListMap.get(position))
                .setType(Constant.Defination.BEHAVIOR_LIST_ADD)
                .buildItem();
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(behaviorViews.get(position % behaviorViews.size()));
    }

    @Subscribe
    public void onEvent(EventSelectBehavior eventSelectBehavior){
        //取消选择时，只有所有页面都没有选中项才回调清空
        if(!eventSelectBehavior.isCheck()){
            // The loop reads keys 0 to size-1, the positions of the pages instantiated so far.
            boolean behaviorIsHasItemCheck = false;
            for (int i = 0; i < behaviorAdapterMap.size(); i++) {
                if(!behaviorAdapterMap.get(i).isClear()){
                    behaviorIsHasItemCheck = true;
                    break;
                }
            }
            if(!behaviorIsHasItemCheck){
                if(iBehavior != null){
                    iBehavior.onClearItem();
                }
            }
        }else{
            // A check needs no scan: selection here is multiple, so the bean goes straight to the
            // listener.
            if(iBehavior != null){
                iBehavior.onCheckItem(eventSelectBehavior.getBean());
            }
        }
    }

    public List<BehaviorOptionBean> getCheckItem(){
        //收集所有页面中已选中的项
        List<BehaviorOptionBean> checkedList = new ArrayList<>();
        // Only adapters whose isClear is false contribute, and the result follows page order.
        for(int i = 0; i < behaviorAdapterMap.size(); i++){
            if(!behaviorAdapterMap.get(i).isClear()){
                checkedList.addAll(behaviorAdapterMap.get(i).getCheckList());
            }
        }
        return checkedList;
    }
}
