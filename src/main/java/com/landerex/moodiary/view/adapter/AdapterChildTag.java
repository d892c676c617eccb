/*
 * Shows the behavior tags of one diary entry: each tag has an icon tinted with the color of the
 * entry's mood and a behavior name. The constructor loads a map from mood resource name to color.
 * setData stores the items and builds a map from behavior id to name out of the full behavior
 * list. setMoodResName picks the color key, and buildItem then redraws. Every tag except the last
 * shows the vPoint separator.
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

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.BehaviorDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 显示心情的子行为标签适配器
 */


public class AdapterChildTag extends RecyclerView.Adapter<AdapterChildTag.TagViewHolder> {

    private Context context;
    private List<BehaviorOptionBean> dataList = new ArrayList<>();
    /**
     * Mood resource name to color, read once when the adapter is built.
     */
    private LinkedHashMap<String, Integer> diaryMoodColor = new LinkedHashMap<>();
    private String moodResName;
    /**
     * Behavior id to name. Row text is looked up here by id rather than read from each item, so an
     * id missing from the full list shows as null text.
     */
    private HashMap<String, String> behaviorMap = new HashMap<>();

    public AdapterChildTag(Context context) {
        this.context = context;
        diaryMoodColor = MoodDaoPresenter.getInstance().getMoodResColorValue();
    }

    public AdapterChildTag setData(List<BehaviorOptionBean> dataList) {
        // A null list keeps the previous items and names.
        if (dataList == null) return this;
        this.dataList = dataList;
        List<BehaviorOptionBean> behaviorList = BehaviorDaoPresenter.getInstance().getBehaviorList();
        for (int i = 0; i < behaviorList.size(); i++) {
            behaviorMap.put(behaviorList.get(i).getId(), behaviorList.get(i).getBehaviorName());
        }
        return this;
    }

    public AdapterChildTag setMoodResName(String moodResName) {
        this.moodResName = moodResName;
        return this;
    }

    public void buildItem() {
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_diary_flow_tag, viewGroup, false);
        TagViewHolder vh = new TagViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        int tagResId = SystemUtil.getDrawableResourceIdByName(dataList.get(position).getResName());
        // An unset or unknown mood name falls back to a fixed default color.
        int moodColor = diaryMoodColor.get(moodResName) == null ? Color.parseColor("#FDB851") : diaryMoodColor.get(moodResName);
        SystemUtil.setSvgColor(context,tagResId, moodColor, holder.ivTag);
        holder.tvTag.setText(behaviorMap.get(dataList.get(position).getId()));

        // Only the last tag hides its separator.
        if (position == dataList.size() - 1) {
            holder.vPoint.setVisibility(View.GONE);
        } else {
            holder.vPoint.setVisibility(View.VISIBLE);
        }
        LogUtil.e(AppConfig.APP_TAG + "set_tag_info_", "mood:" + moodResName + "_color:" + moodColor + "_behavior:" + dataList.get(position).getBehaviorName() + "_ivTagId:" + holder.ivTag.getId() + "_tvTagId:" + holder.tvTag.getId());
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder bound for one position is never reused
        // for another.
        return position;
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTag;
        private TextView tvTag;
        private View vPoint;

        public TagViewHolder(View itemView) {
            super(itemView);
            vPoint = itemView.findViewById(R.id.vPoint);
            ivTag = itemView.findViewById(R.id.ivTag);
            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }
}
