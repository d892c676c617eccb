/*
 * List of Subject rows with an optional header view placed at position 0. When a header is set,
 * every adapter position shifts by one: getItemCount adds one, getItemViewType returns TYPE_HEADER
 * for position 0, and getRealPosition subtracts one to get the index into datas. Row taps and taps
 * on each row's hidden panel reach the listener as data indices, and a header tap goes to
 * onAddClick.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.Subject;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private List<Subject> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Null means no header; whether it is set changes counts, view types and positions throughout
     * the adapter.
     */
    private View mHeaderView;

    public MyAdapter(List<Subject> datas, Context mContext, OnItemClickListener itemClickListener) {
        this.datas = datas;
        this.mContext = mContext;
        mLiLayoutInflater = LayoutInflater.from(mContext);
        this.onItemClickListener = itemClickListener;
    }

    //重写getItemViewType()方法
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            //如果不是普通项就是表头项
            return new ViewHolder(mHeaderView);
        }
        //正常创建布局
        View layout=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear, parent, false);
        ViewHolder myViewHolder = new ViewHolder(layout);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
        // Header rows carry no data and their holder fields are null, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, layout position 3 maps to datas index 2; without one, the layout position
        // is used as is.
        final int pos = getRealPosition(holder);
        Subject bean = datas.get(pos);
        holder.tv_title.setText(bean.getTitle());
        holder.img.setImageResource(bean.getImg());

        // Each Subject's type flag shows or hides the panel that triggers onItemDeleteClick, and
        // the else branch resets reused holders.
        if (bean.getType()) {//显示
            holder.ll_hidden.setVisibility(View.VISIBLE);
        }
        else {//隐藏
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
            public void onClick(View view) {
                onItemClickListener.onItemDeleteClick(pos);
            }
        });
    }


    public void itemClearViewAction() {
        notifyDataSetChanged();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Meant for normal rows; for the header holder this would give -1.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {

        // For example, 3 subjects with a header give 4 items, and without a header 3.
        return mHeaderView == null ? datas.size() : datas.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView img;
        public LinearLayout ll_item;
        public LinearLayout ll_hidden;//隐藏的菜单

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView==mHeaderView){
                return;
            }
            tv_title = itemView.findViewById(R.id.tv_title);
            img = itemView.findViewById(R.id.img);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_hidden = itemView.findViewById(R.id.ll_hidden);
        }
    }

    public static abstract class OnItemClickListener {
        public abstract void onItemDeleteClick(int pos);

        public abstract void onItemClick(int pos);

        public abstract void onAddClick();
    }


    /**
     * 添加表头View
     */
    public void setHeaderView(View headerView) {
        // headerView must be non-null because a click listener is set on it right away.
        // notifyItemInserted(0) then tells the RecyclerView that the existing rows moved down by
        // one.
        mHeaderView = headerView;
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onAddClick();
            }
        });
        notifyItemInserted(0);
    }

    /**
     * 返回mHeaderView
     */
    public View getHeaderView() {
        return mHeaderView;
    }
}
