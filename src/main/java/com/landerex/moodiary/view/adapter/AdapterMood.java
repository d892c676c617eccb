/*
 * Shows mood options as a grid of selectable cells and announces the chosen one over EventBus as
 * an EventSelectMood carrying the option and its index. checkMap holds one checked flag per index:
 * setDataList resets it, and setChoosePosition marks a single index and redraws. Binding a checked
 * cell selects it and also posts the event, so a choice set in code reaches subscribers on the
 * next bind, just as a tap does. lastCheckItem remembers the last selected view so that
 * setAllCheckClear can deselect it.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.event.EventEmpty;
import com.landerex.moodiary.event.EventSelectMood;
import com.landerex.moodiary.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdapterMood extends RecyclerView.Adapter<AdapterMood.MoodViewHolder> {

    private Context context;
    private List<MoodOptionBean> dataList = new ArrayList<>();
    /**
     * Holds an entry for each index of dataList once setDataList has run; onBindViewHolder unboxes
     * the entry for the bound index.
     */
    private HashMap<Integer, Boolean> checkMap = new HashMap<>();
    private View lastCheckItem;

    /**
     * A tag set by the caller and returned as is by getAdapterNum.
     */
    private int adapterNum;

    public AdapterMood(Context context) {
        this.context = context;
        // Registering in the constructor needs at least one @Subscribe method, hence the empty
        // onEvent; it is undone in onDetachedFromRecyclerView or when the screen is destroyed.
        EventBus.getDefault().register(this);
        EventBusUtil.unregisterOnDestroy(context, this);
    }

    public AdapterMood setAdapterNum(int adapterNum) {
        this.adapterNum = adapterNum;
        return this;
    }

    public int getAdapterNum() {
        return adapterNum;
    }

    /**
     * Every index starts unchecked, while indexes left over from a longer earlier list keep their
     * old flags. No redraw is requested here.
     */
    public AdapterMood setDataList(List<MoodOptionBean> dataList) {
        this.dataList = dataList;
        for (int i = 0; i < dataList.size(); i++) {
            checkMap.put(i, false);
        }
        return this;
    }

    private int type;

    public AdapterMood setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Clears every flag, checks the given index and redraws. An index outside the list adds an
     * entry that no row reads, which leaves no cell checked.
     */
    public AdapterMood setChoosePosition(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            checkMap.put(i, false);
        }
        checkMap.put(position, true);

        buildItem();
        return this;
    }

    public void buildItem() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoodViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mood, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MoodViewHolder holder, final int position) {

        // Cells are a third of the screen width minus x50 wide and a fifth of it tall. For
        // example, with 1080 px and x50 at 50 px, that is 343 by 206 px after truncation.
        holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x50)) / 3.0f);
        holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x50)) / 5.0f);

        holder.tvMood.setText(dataList.get(position).getMoodName());

        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap posts the event and selects this cell but does not deselect the others. An
                // earlier selected cell stays selected until setAllCheckClear runs or a redraw
                // rebinds it with a false flag.
                EventBus.getDefault().post(new EventSelectMood(dataList.get(position), position));
                lastCheckItem = holder.rlAll;
                holder.rlAll.setSelected(true);
            }
        });

        // Each bind of a checked index posts the event again, so every redraw announces the
        // current choice once more.
        if (checkMap.get(position)) {
            EventBus.getDefault().post(new EventSelectMood(dataList.get(position), position));
            lastCheckItem = holder.rlAll;
            holder.rlAll.setSelected(true);
        } else {
            holder.rlAll.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Only the most recently selected view is deselected. checkMap is left unchanged, so the next
     * redraw selects the checked index again.
     */
    public void setAllCheckClear() {
        if (lastCheckItem != null) {
            lastCheckItem.setSelected(false);
        }
    }

    public class MoodViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlAll;
        private TextView tvMood;

        public MoodViewHolder(@NonNull View itemView) {
            super(itemView);

            rlAll = itemView.findViewById(R.id.rlAll);
            tvMood = itemView.findViewById(R.id.tvMood);
        }
    }

    /**
     * Unregisters when the adapter leaves a RecyclerView; otherwise the screen's end does.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventEmpty eventEmpty) {
    }
}
