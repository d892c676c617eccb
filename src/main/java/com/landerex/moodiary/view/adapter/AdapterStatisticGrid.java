/*
 * Shows a grid of behavior statistics from an ordered map whose keys are drawable resource names
 * and whose values are behavior beans. setDataList flattens the map into two parallel lists in the
 * map's iteration order, so index i of resList and behaviorList describe the same cell, and
 * onBindViewHolder reads both by adapter position.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.util.SystemUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdapterStatisticGrid extends RecyclerView.Adapter<AdapterStatisticGrid.StatisticViewHolder>{

    private Context context;
    /**
     * Kept only for its size in getItemCount; it starts empty, so the grid shows nothing until
     * setDataList is called.
     */
    private LinkedHashMap<String,BehaviorOptionBean> dataList = new LinkedHashMap<>();
    private List<String> resList = new ArrayList<>();
    private List<BehaviorOptionBean> behaviorList = new ArrayList<>();

    public AdapterStatisticGrid(Context context){
        this.context = context;
    }

    /**
     * Both lists are cleared first so that a second call replaces the rows rather than appending
     * to them. With a LinkedHashMap, insertion order becomes grid order; for example, keys "a" and
     * "b" give positions 0 and 1.
     */
    public void setDataList(LinkedHashMap<String,BehaviorOptionBean> dataList){
        resList.clear();
        behaviorList.clear();
        for (Map.Entry<String,BehaviorOptionBean> entry : dataList.entrySet()){
            resList.add(entry.getKey());
            behaviorList.add(entry.getValue());
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public StatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatisticViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistic_grid,parent,false));
    }

    @Override
    public void onBindViewHolder(StatisticViewHolder holder, int position) {
        // The key at this position is turned into a drawable id by name and passed, with black, to
        // SystemUtil.setSvgColor for the icon view.
        SystemUtil.setSvgColor(context,SystemUtil.getDrawableResourceIdByName(resList.get(position)),Color.BLACK,holder.ivBehavior);
        holder.tvBehavior.setText(behaviorList.get(position).getBehaviorName());
        holder.tvCount.setText(behaviorList.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class StatisticViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivBehavior;
        private TextView tvBehavior;
        private TextView tvCount;
        public StatisticViewHolder(View itemView) {
            super(itemView);
            ivBehavior = itemView.findViewById(R.id.ivBehavior);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvBehavior = itemView.findViewById(R.id.tvBehavior);
        }
    }
}
