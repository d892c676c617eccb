/*
 * Lists user-defined subjects and can have a header view that, once set, takes position 0 and asks
 * the listener to add a subject. When a header is present, getRealPosition shifts layout positions
 * down by one to index datas. A subject whose getType is true shows its image resource and a
 * visible delete area. Any other subject gets an SVG drawable, found by resource name and tinted
 * black, with the delete area hidden. Taps on an item or its delete area pass the datas index to
 * the OnItemClickListener.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.Subject;
import com.landerex.moodiary.util.SystemUtil;

import java.util.List;

/**
 * 用户自定义的标签列表
 */


public class AdapterBeahvior extends RecyclerView.Adapter<AdapterBeahvior.ViewHolder> {
    private List<Subject> datas;
    private LayoutInflater mLiLayoutInflater;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private OnItemClickListener onItemClickListener;
    private View mHeaderView;
    private Context mContext;

    public AdapterBeahvior(List<Subject> datas, Context context, OnItemClickListener onItemClickListener) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header position gets a holder wrapping the single stored header view.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header row has no subject to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, the row at layout position 3 maps to datas index 2. The index is
        // captured once here, so the click listeners use the value from the last bind.
        final int pos = getRealPosition(holder);
        Subject subject = datas.get(pos);
        holder.tv_title.setText(subject.getTitle());
        if (subject.getType()) {
            holder.img.setImageResource(subject.getImg());
        } else {
            SystemUtil.setSvgColor(mContext,SystemUtil.getDrawableResourceIdByName(datas.get(pos).getResName()), Color.BLACK, holder.img);
        }

        // Only subjects with a true type can be deleted from this list.
        if (subject.getType()) {
            holder.ll_hidden.setVisibility(View.VISIBLE);
        } else {
            holder.ll_hidden.setVisibility(View.GONE);
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(pos);
            }
        });

        holder.ll_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemDeleteClick(pos);
            }
        });

    }

    /**
     * Rebinds every row, so datas changes made outside the adapter become visible.
     */
    public void itemClearViewAction() {
        notifyDataSetChanged();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The header adds one row to the data count.
        return mHeaderView == null ? datas.size() : datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header's tap goes to onAddClick, not onItemClick.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onAddClick();
            }
        });
        // This tells RecyclerView that a row appeared at 0, shifting the existing rows down by
        // one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView img;
        public LinearLayout ll_item, ll_hidden;

        public ViewHolder(View v) {
            super(v);
            // The header view has none of the row widgets, so the lookups are skipped and the
            // fields stay null.
            if (v == mHeaderView) return;
            tv_title = v.findViewById(R.id.tv_title);
            img = v.findViewById(R.id.img);
            ll_item = v.findViewById(R.id.ll_item);
            ll_hidden = v.findViewById(R.id.ll_hidden);
        }

    }


    /**
     * The positions passed here are datas indices, not layout positions.
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(int position);

        public abstract void onItemDeleteClick(int position);

        public abstract void onAddClick();
    }


}
