/*
 * Builds a diary timeline from a flat list of DiaryListBean rows, where each row's record type
 * makes it a day of entries, an empty-day row or a month header. Day rows nest an
 * AdapterDiaryChild that lists that day's DiaryBean entries, each with a mood icon, a coloured
 * mood label, a time, its text and a three-column grid of behaviour tags. setDataList also loads
 * the mood colour map and the first diary's date from the DAO presenters, and the bind code reads
 * both. The menu icon on each entry reports the day position, the entry position and the bean
 * through IAdapterDiary.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.DiaryDaoPresenter;
import com.landerex.moodiary.db.MoodDaoPresenter;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.DiaryListBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AdapterDiary extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int ITEM_NORMAL = 0x01;
    private int ITEM_EMPTY = 0x02;
    private int ITEM_MONTH = 0x03;
    private List<DiaryListBean> dataList = new ArrayList<>();
    /**
     * Maps a mood resource name to a colour; it is filled in setDataList and read by every child
     * row.
     */
    private LinkedHashMap<String, Integer> diaryMoodColor = new LinkedHashMap<>();
    private IAdapterDiary iAdapterDiary;
    /**
     * Date of the diary returned by getFirstDiary, compared as a string with row dates; while it
     * is null, the badge is hidden on every row.
     */
    private String firstDiaryDate;

    public AdapterDiary(Context context) {
        this.context = context;
    }

    public void setiAdapterDiary(IAdapterDiary iAdapterDiary) {
        this.iAdapterDiary = iAdapterDiary;
    }

    public void setDataList(List<DiaryListBean> dataList) {
        // A null list is ignored and leaves the current rows in place. Otherwise the list itself
        // is kept, and both lookups are refreshed before the redraw.
        if (dataList == null) return;
        this.dataList = dataList;
        diaryMoodColor = MoodDaoPresenter.getInstance().getMoodResColorValue();

        DiaryBean firstDiary = DiaryDaoPresenter.getInstance().getFirstDiary();
        if (firstDiary != null) {
            firstDiaryDate = firstDiary.getDate();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than ITEM_EMPTY and ITEM_NORMAL, here only ITEM_MONTH, gets the month
        // header layout.
        return viewType == ITEM_EMPTY ? new DiaryEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diary_empty, parent, false)) : viewType == ITEM_NORMAL ? new DiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diary, parent, false)) : new DiaryMonthViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diary_month, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DiaryViewHolder) {
            DiaryViewHolder viewHolder = (DiaryViewHolder) holder;

            // The day's date is parsed with the pattern yyyy-MM-dd and passed through
            // TimeUtil.getDayOfYear, and the first five characters of that result are dropped
            // before display.
            viewHolder.tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.stringToDate(dataList.get(position).getDate(), "yyyy-MM-dd")).substring(5));

            // A new child adapter and layout manager are made on each bind and tied to this row's
            // position, so entry menu clicks can name their day.
            AdapterDiaryChild adapterDiaryChild = new AdapterDiaryChild(position);
            viewHolder.rvDiary.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.rvDiary.setAdapter(adapterDiaryChild);
            adapterDiaryChild.setDataList(dataList.get(position).getDataList());

            // The weather name is turned into a drawable id by name; if that lookup or the load
            // throws, the icon is left as it was.
            try {
                ImageLoader.load(SystemUtil.getDrawableResourceIdByName(dataList.get(position).getWeatherName()), viewHolder.ivWeather);
            } catch (Exception ignored) {

            }

            // The first-diary badge shows only on rows whose date string equals firstDiaryDate
            // exactly. Every other case hides it, so recycled rows do not keep it.
            if (firstDiaryDate == null) {
                viewHolder.llFirst.setVisibility(View.GONE);
            } else if (firstDiaryDate.compareTo(dataList.get(position).getDate()) == 0) {
                viewHolder.llFirst.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llFirst.setVisibility(View.GONE);
            }
        } else if (holder instanceof DiaryEmptyViewHolder) {
            ((DiaryEmptyViewHolder) holder).tvDays.setText(dataList.get(position).getDate());
        } else if (holder instanceof DiaryMonthViewHolder) {
            DiaryMonthViewHolder viewHolder = (DiaryMonthViewHolder) holder;
            // A month header in the first position is squeezed to 1 pixel tall, while elsewhere it
            // wraps its content. Both branches set the height because holders are reused.
            if (position == 0 && dataList.get(position).getRecordType() == 3) {
                viewHolder.rlAll.getLayoutParams().height = 1;
            } else {
                viewHolder.rlAll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            viewHolder.tvMonth.setText(dataList.get(position).getDate());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Record type 1 is a day of entries, 2 an empty row and 3 a month header; any other value
        // falls back to a day row.
        if (dataList.get(position).getRecordType() == 1) {
            return ITEM_NORMAL;
        } else if (dataList.get(position).getRecordType() == 2) {
            return ITEM_EMPTY;
        } else if (dataList.get(position).getRecordType() == 3) {
            return ITEM_MONTH;
        }
        return ITEM_NORMAL;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface IAdapterDiary {
        /**
         * parentPosition is the row in the outer list, and position is the entry within that day.
         */
        void operateDiary(int parentPosition, int position, DiaryBean diaryBean);
    }

    /**
     * Lists the entries of one day; each instance belongs to the outer row whose position it was
     * built with.
     */
    public class AdapterDiaryChild extends RecyclerView.Adapter<AdapterDiaryChild.DiaryChildViewHolder> {

        private List<DiaryBean> dataList = new ArrayList<>();
        private int parentPosition;
        private List<View> viewList = new ArrayList<>();
        /**
         * Maps a mood option id to its mood name. It is rebuilt from the mood list on each
         * setDataList, and entries are added over the old ones without clearing.
         */
        private HashMap<String, String> moodMap = new HashMap<>();

        public AdapterDiaryChild(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        public void setDataList(List<DiaryBean> dataList) {
            this.dataList = dataList;

            List<MoodOptionBean> tempList = MoodDaoPresenter.getInstance().getMoodList();
            for (int i = 0; i < tempList.size(); i++) {
                // A later option with the same id overwrites an earlier one.
                moodMap.put(tempList.get(i).getId(), tempList.get(i).getMoodName());
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DiaryChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DiaryChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diary_child, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final DiaryChildViewHolder holder, final int position) {

            LogUtil.e(AppConfig.APP_TAG + "_mood_res_name", dataList.get(position).getMoodResName());
            ImageLoader.load(SystemUtil.getDrawableResourceIdByName(dataList.get(position).getMoodResName()), holder.ivMood);

            // The label is fetched from the id-to-name map with the entry's mood resource name,
            // and with no match the label is left empty. The colour comes from diaryMoodColor
            // under the same name and falls back to #FDB851 when it is absent.
            holder.tvMood.setText(moodMap.get(dataList.get(position).getMoodResName()));
            holder.tvMood.setTextColor(diaryMoodColor.get(dataList.get(position).getMoodResName()) == null ? Color.parseColor("#FDB851") : diaryMoodColor.get(dataList.get(position).getMoodResName()));

            // getDateTime holds epoch milliseconds as text, shown as HH:mm; a non-numeric value
            // throws NumberFormatException here.
            holder.tvTime.setText(TimeUtil.getDay(new Date(Long.parseLong(dataList.get(position).getDateTime())), "HH:mm"));

            // An empty or null body hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(dataList.get(position).getDiary())) {
                holder.tvDiary.setVisibility(View.GONE);
            } else {
                holder.tvDiary.setVisibility(View.VISIBLE);
                holder.tvDiary.setText(dataList.get(position).getDiary());
            }

            // The behaviour field is a JSON array of BehaviorOptionBean, parsed afresh on each
            // bind.
            Gson gson = new Gson();
            List<BehaviorOptionBean> behaviorOptionBeanList = gson.fromJson(dataList.get(position).getBehavior(), new TypeToken<List<BehaviorOptionBean>>() {
            }.getType());


            // The tags go into three columns with vertical scrolling switched off. The tag adapter
            // receives the tags and the mood name before buildItem is called.
            ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(context, 3);
            scrollGridLayoutManager.setmCanVerticalScroll(false);
            holder.rvBehavior.setLayoutManager(scrollGridLayoutManager);
            AdapterChildTag adapter = new AdapterChildTag(context);
            holder.rvBehavior.setAdapter(adapter);
            adapter.setData(behaviorOptionBeanList);
            adapter.setMoodResName(dataList.get(position).getMoodResName());
            adapter.buildItem();

            // A layout listener added on every bind sizes the timeline line to the row height less
            // y100 once, then removes itself so recycled rows do not gather listeners; setting an
            // unchanged height would ask for another layout, so it is set only when it changes.
            holder.llAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int lineHeight = (int) (holder.llAll.getHeight() - context.getResources().getDimension(R.dimen.y100));
                    if (holder.vLine.getMinimumHeight() != lineHeight) {
                        holder.vLine.setMinimumHeight(lineHeight);
                    }
                    holder.llAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Only the last entry of the day hides its line; INVISIBLE keeps the space the line
            // takes.
            if (position == dataList.size() - 1) {
                holder.vLine.setVisibility(View.INVISIBLE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }

            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read from the current list at click time, while both positions
                    // are the ones captured when the row was bound.
                    if (iAdapterDiary != null) {
                        iAdapterDiary.operateDiary(parentPosition, position, dataList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class DiaryChildViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivMood;
            private TextView tvMood;
            private TextView tvTime;
            private ImageView ivMore;
            private TagFlowLayout tfBehavior;
            private RecyclerViewNoScroll rvBehavior;
            private View vLine;
            private TextView tvDiary;
            private LinearLayout llAll;

            public DiaryChildViewHolder(@NonNull View itemView) {
                super(itemView);

                ivMood = itemView.findViewById(R.id.ivMood);
                tvMood = itemView.findViewById(R.id.tvMood);
                tvTime = itemView.findViewById(R.id.tvTime);
                ivMore = itemView.findViewById(R.id.ivMore);
                tfBehavior = itemView.findViewById(R.id.tfBehavior);
                rvBehavior = itemView.findViewById(R.id.rvBehavior);
                vLine = itemView.findViewById(R.id.vLine);
                tvDiary = itemView.findViewById(R.id.tvDiary);
                llAll = itemView.findViewById(R.id.llAll);
            }
        }
    }

    public class DiaryViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivWeather;
        private TextView tvDate;
        private RecyclerViewNoScroll rvDiary;
        private LinearLayout llFirst;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);

            ivWeather = itemView.findViewById(R.id.ivWeather);
            tvDate = itemView.findViewById(R.id.tvDate);
            rvDiary = itemView.findViewById(R.id.rvDiary);
            llFirst = itemView.findViewById(R.id.llFirst);
        }
    }

    public class DiaryEmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDays;

        public DiaryEmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDays = itemView.findViewById(R.id.tvDays);
        }
    }

    public class DiaryMonthViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMonth;
        private RelativeLayout rlAll;

        public DiaryMonthViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tvMonth);
            rlAll = itemView.findViewById(R.id.rlAll);
        }
    }
}
