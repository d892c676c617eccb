/*
 * Grid of mood icons in which each item's selectType flag decides whether its cell shows a
 * highlight background. Taps are passed to the OnItemClickListener as a list index, and
 * itemClearViewAction rebinds every row after the caller changes those flags.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.AddMoodBean;
import com.landerex.moodiary.util.SystemUtil;

import java.util.List;

public class AddMoodAdapter extends RecyclerView.Adapter<AddMoodAdapter.AddViewHolder> {

    private List<AddMoodBean> datas;
    /**
     * Created once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public AddMoodAdapter(List<AddMoodBean> datas, Context mContext, OnItemClickListener itemClickListener) {
        this.datas = datas;
        this.mContext = mContext;
        mLiLayoutInflater = LayoutInflater.from(mContext);
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public AddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddViewHolder(mLiLayoutInflater.inflate(R.layout.item_add_mood, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddViewHolder holder, final int position) {
        // The index comes from the holder's layout position rather than the position argument, and
        // the click handler below reports this same value.
        final int pos = getRealPosition(holder);
        holder.img.setImageResource(SystemUtil.getDrawableResourceIdByName(datas.get(pos).getMoodResName()));
        if (datas.get(pos).getSelectType()) {//显示
            holder.ll_item.setBackgroundResource(R.mipmap.ic_edit_item_add_bg);
        }
        else {//隐藏
            // Clearing the background matters because holders are reused; a recycled cell that
            // last showed a selected item would otherwise keep its highlight.
            holder.ll_item.setBackground(null);
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index computed at bind time; the listener must be non-null because
                // it is called without a check.
                onItemClickListener.onItemClick(pos);
            }
        });

    }


    public void itemClearViewAction() {
        notifyDataSetChanged();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_item;
        public LinearLayout ll_hidden;

        public AddViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Subclasses receive the list index of a tapped mood.
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(int pos);
    }
}
