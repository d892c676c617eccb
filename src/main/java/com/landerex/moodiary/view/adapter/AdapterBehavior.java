/*
 * Shows a grid of behavior options that the user switches on and off. setDataList marks every
 * index unchecked, and setCheckMap may then replace that map and seed checkList with the items
 * already checked, so setDataList has to run first; buildItem redraws the grid. Each bind sizes
 * the cell for the current type and screen width, tints the icon black and sets its label. A tap
 * flips that index in checkMap, adds or removes the item in checkList, redraws the cell and posts
 * an EventSelectBehavior with the item and its new state. getCheckList and isClear expose the
 * current selection.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.event.EventEmpty;
import com.landerex.moodiary.event.EventSelectBehavior;
import com.landerex.moodiary.util.EventBusUtil;
import com.landerex.moodiary.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 行为选中界面列表
 */


public class AdapterBehavior extends RecyclerView.Adapter<AdapterBehavior.BehaviorViewHolder> {
    private Context context;
    private List<BehaviorOptionBean> dataList = new ArrayList<>();
    /**
     * Maps each index to its checked flag. onBindViewHolder unboxes checkMap.get(position), so
     * every index below getItemCount needs an entry.
     */
    private HashMap<Integer, Boolean> checkMap = new HashMap<>();
    /**
     * Checked items: index order from setCheckMap, then appended as taps check them. Removal uses
     * List.remove(Object), so it depends on BehaviorOptionBean's equals.
     */
    private List<BehaviorOptionBean> checkList = new ArrayList<>();
    private int type;
    private View lastCheckItem;

    public AdapterBehavior(Context context) {
        this.context = context;
        // Registered on the default EventBus when built and unregistered when detached from a
        // RecyclerView or when the screen is destroyed; EventBus needs at least one @Subscribe
        // method, which onEvent provides.
        EventBus.getDefault().register(this);
        EventBusUtil.unregisterOnDestroy(context, this);
    }

    @Subscribe
    public void onEvent(EventEmpty emptyEvent) {
    }

    public AdapterBehavior setDataList(List<BehaviorOptionBean> dataList) {
        this.dataList = dataList;
        // Example: three items give {0:false, 1:false, 2:false}.
        for (int i = 0; i < dataList.size(); i++) {
            checkMap.put(i, false);
        }
        return this;
    }

    public AdapterBehavior setType(int type) {
        this.type = type;
        return this;
    }

    public AdapterBehavior setCheckMap(HashMap<Integer, Boolean> checkMap) {
        // A null or empty map keeps the all-false defaults from setDataList.
        if (checkMap == null || checkMap.size() == 0) return this;
        this.checkMap = checkMap;
        for (int i = 0; i < dataList.size(); i++) {
            // The supplied map must hold a flag for every index of dataList, because get(i) is
            // unboxed.
            if (checkMap.get(i)) {
                checkList.add(dataList.get(i));
            }
        }

        return AdapterBehavior.this;
    }

    public void buildItem() {
        notifyDataSetChanged();
    }

    @Override
    public BehaviorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_behavior, viewGroup, false);
        BehaviorViewHolder vh = new BehaviorViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BehaviorViewHolder holder, int position) {
        // The selected state is set on every bind because holders are reused.
        if (checkMap.get(position)) {
            holder.rlAll.setSelected(true);
        } else {
            holder.rlAll.setSelected(false);
        }

        // The add list uses x85 icons and cells a quarter of (screen width minus x200). Other
        // lists use x60 icons and cells 1/5.3 of that width. Example: with a width of 1080 and
        // x200 of 200, the cells are 880/4 = 220 and about 166 pixels.
        if (type == Constant.Defination.BEHAVIOR_LIST_ADD) {
            holder.ivBehavior.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.x85);
            holder.ivBehavior.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.x85);
            holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x200)) / 4f);
            holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x200)) / 4f);
        } else {
            holder.ivBehavior.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.x60);
            holder.ivBehavior.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.x60);
            holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x200)) / 5.3);
            holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x200)) / 5.3);
        }
        SystemUtil.setSvgColor(context,SystemUtil.getDrawableResourceIdByName(dataList.get(position).getResName()), Color.BLACK, holder.ivBehavior);
        holder.tvBehavior.setText(dataList.get(position).getBehaviorName());
        holder.llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping an unchecked index 2 sets it to true and appends the item;
                // tapping it again sets it to false and removes the item.
                if (checkMap.get(position)) {
                    checkMap.put(position, false);
                    checkList.remove(dataList.get(position));
                } else {
                    checkMap.put(position, true);
                    checkList.add(dataList.get(position));
                }
                // Rebinding that one cell updates its selected state from checkMap.
                notifyItemChanged(position);
                lastCheckItem = holder.llAll;
                // The event is posted after the map is updated, so subscribers receive the new
                // flag.
                EventBus.getDefault().post(new EventSelectBehavior(dataList.get(position), checkMap.get(position)));
            }
        });

    }

    public List<BehaviorOptionBean> getCheckList() {
        return checkList;
    }

    public boolean isClear() {
        return checkList.size() == 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Balances the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    public class BehaviorViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBehavior;
        private TextView tvBehavior;
        private LinearLayout llAll;
        private RelativeLayout rlAll;

        public BehaviorViewHolder(View itemView) {
            super(itemView);
            llAll = itemView.findViewById(R.id.llAll);
            ivBehavior = itemView.findViewById(R.id.ivBehavior);
            tvBehavior = itemView.findViewById(R.id.tvBehavior);
            rlAll = itemView.findViewById(R.id.rlAll);

        }
    }

}
