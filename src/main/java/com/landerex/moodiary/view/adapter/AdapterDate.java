/*
 * Shows a month calendar in which each day cell displays that day's moods and opens the diary-add
 * screen. setDataMap takes diaries grouped by date string and picks the month from the first key,
 * or from dateStr when the map is empty. It then lists that month's days and builds diaryMap from
 * day index to that day's diaries. Binding numbers each cell, labels today specially and marks
 * today and earlier days as selected, which makes them tappable. A day with one diary shows a
 * single mood image; a day with several shows a ViewFlipper of images. Dates are "yyyy-MM-dd"
 * strings, so comparing them as text matches calendar order.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.activity.ActivityDiaryAdd;
import com.landerex.moodiary.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterDate extends RecyclerView.Adapter<AdapterDate.DateViewHolder> {

    private Context context;
    private Map<String, List<DiaryBean>> dataMap = new HashMap<>();
    /**
     * Day index (0 is the first of the month) to that day's diaries, with an empty list for days
     * without entries.
     */
    private HashMap<Integer, List<DiaryBean>> diaryMap = new HashMap<>();
    /**
     * Set when the adapter is built, so it does not advance past midnight.
     */
    private String currentDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
    /**
     * getItemCount returns this value, so it must not exceed the size of dateList.
     */
    private int daysCountOfMonth = TimeUtil.getCurrentMonthDayCount();
    // Until setDataMap runs, the grid shows this month's days, as daysCountOfMonth counts them.
    private List<String> dateList = TimeUtil.getDayListOfMonth(currentDate);

    public AdapterDate(Context context) {
        this.context = context;
    }

    public void setDataMap(Map<String, List<DiaryBean>> dataMap, String dateStr) {
        if (dataMap == null) return;
        this.dataMap = dataMap;
        // The count comes from dateStr, while dateList below may come from a map key; the two
        // agree only when both fall in the same month.
        daysCountOfMonth = TimeUtil.getDaysCountOfMonth(dateStr);
        Set<Map.Entry<String, List<DiaryBean>>> entryList = dataMap.entrySet();
        HashMap<Integer, List<DiaryBean>> dataMapTmp = new HashMap<>();
        List<String> dateListTmp = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, List<DiaryBean>> tmp : entryList) {
            String date = tmp.getKey();
            List<DiaryBean> listBean = tmp.getValue();
            dateListTmp.add(date);
            dataMapTmp.put(i, listBean);
            i++;
        }

        // 默认显示这个月所有天数
        if (dateListTmp.size() > 0) {
            // The key only selects the month. HashMap order is unsorted, so this is reliable when
            // every key is in the same month.
            dateList = TimeUtil.getDayListOfMonth(dateListTmp.get(0));
        } else {
            dateList = TimeUtil.getDayListOfMonth(dateStr);
        }

        // Indices match dateList. For example, the key for the 5th day of the month lands at index
        // 4.
        diaryMap.clear();
        for (int j = 0; j < dateList.size(); j++) {
            if (dataMap.containsKey(dateList.get(j))) {
                diaryMap.put(j, dataMap.get(dateList.get(j)));
            } else {
                diaryMap.put(j, new ArrayList<DiaryBean>());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_date, viewGroup, false);
        DateViewHolder vh = new DateViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, final int position) {
        // The cell height is a fifth of (screen width minus x260).
        holder.rlDate.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x260)) / 5f);
        holder.tvDate.setText((position + 1) + "");
        // Today shows a label instead of its number. Earlier days keep their number, and both are
        // selected; later days stay unselected.
        int compare = dateList.get(position).compareTo(currentDate);
        if (compare <= 0) {
            if (dateList.get(position).compareTo(currentDate) == 0) {
                holder.tvDate.setText(context.getResources().getString(R.string.diary_add_day_str1));
            } else {
                holder.tvDate.setText((position + 1) + "");
            }
            holder.rlDate.setSelected(true);
        } else {
            holder.rlDate.setSelected(false);
        }
        // With no diaries, both mood views are cleared and hidden so a recycled cell shows
        // nothing.
        if (diaryMap.get(position) == null || diaryMap.get(position).size() <= 0) {
            holder.vfMood.removeAllViews();
            holder.vfMood.setVisibility(View.GONE);
            holder.ivMood.setVisibility(View.GONE);
        } else {
            List<DiaryBean> dataBean = diaryMap.get(position);
            if (dataBean != null && dataBean.size() > 0) {
                if (dataBean.size() > 1) {
                    // recycled holders may still hold the previous day's moods
                    holder.vfMood.removeAllViews();
                    for (int i = 0; i < dataBean.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        int moodResId = SystemUtil.getDrawableResourceIdByName(dataBean.get(i).getMoodResName());
                        imageView.setImageResource(moodResId);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.vfMood.addView(imageView);
                    }
                    holder.vfMood.setVisibility(View.VISIBLE);
                    holder.ivMood.setVisibility(View.GONE);
                } else {
                    // A single diary uses ivMood, and the flipper is emptied so no earlier images
                    // remain.
                    int moodResId = SystemUtil.getDrawableResourceIdByName(dataBean.get(0).getMoodResName());
                    ImageLoader.load(moodResId, holder.ivMood);
                    holder.ivMood.setVisibility(View.VISIBLE);
                    holder.vfMood.removeAllViews();
                    holder.vfMood.setVisibility(View.GONE);
                }
            } else {
                holder.vfMood.removeAllViews();
                holder.vfMood.setVisibility(View.GONE);
                holder.ivMood.setVisibility(View.GONE);
            }
        }
        holder.rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Future days are unselected, so taps on them do nothing.
                if (!holder.rlDate.isSelected()) return;
                // Passes the cell's date string under Constant.IntentKeys.DATE. The context must
                // be a BaseActivity for the redirect cast to work.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.DATE, dateList.get(position));
                ((BaseActivity) context).redirectTo(ActivityDiaryAdd.class, false, bundle);
                // Records an analytics event for this tap.
                UMUtil.getInstance(context).functionAction("XQRL_ChuangJianRiJi", "点击");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the number of days in the month, not the number of diaries.
        return daysCountOfMonth;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlDate;
        private ViewFlipper vfMood;
        private TextView tvDate;
        private ImageView ivMood;

        public DateViewHolder(View itemView) {
            super(itemView);
            rlDate = itemView.findViewById(R.id.rlDate);
            vfMood = itemView.findViewById(R.id.vfMood);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivMood = itemView.findViewById(R.id.ivMood);
        }
    }

}
