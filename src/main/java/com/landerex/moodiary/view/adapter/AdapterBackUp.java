/*
 * Shows backup entries in a RecyclerView where one row at a time is marked as selected.
 * setDataList swaps in the list and redraws it. Each row builds a label from the part of the entry
 * name before the first underscore and reformats the entry's upload time; if either step throws,
 * the row shows the raw string instead. Tapping a row's check icon reports the position through
 * IBackUp, stores it as the selected row and redraws every row, so only that row is shown as
 * selected.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BackUpBean;
import com.landerex.moodiary.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterBackUp extends RecyclerView.Adapter<AdapterBackUp.BackUpVH> {
    private Context context;
    private List<BackUpBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Position of the selected row. It starts at 0, so the first row shows as selected before any
     * tap.
     */
    private int lastCheckPosition;

    public AdapterBackUp(Context context) {
        this.context = context;
    }

    public void setIBackUp(IBackUp iBackUp) {
        this.iBackUp = iBackUp;
    }

    /**
     * Optional listener. Taps still move the selection when it is null.
     */
    private IBackUp iBackUp;

    public void setDataList(List<BackUpBean.DataBean.ListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BackUpVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_backup, null);
        BackUpVH vh = new BackUpVH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull BackUpVH holder, int i) {
        try {
            // A name with no "_" yields the whole name, so the catch only handles failures such as
            // a null name.
            String dateStr = dataList.get(i).getName().split("_")[0];
            holder.tvCount.setText(context.getResources().getString(R.string.backup_str10) + dateStr + context.getResources().getString(R.string.backup_str11));
        } catch (Exception e) {
            holder.tvCount.setText(dataList.get(i).getName());
        }
        try {
            // The upload time must parse with the pattern "yyyy-MM-dd HH:mm". If parsing or
            // reformatting throws, the stored string is shown as it is.
            String reDate = TimeUtil.getDay(TimeUtil.stringToDate(dataList.get(i).getUptime(), "yyyy-MM-dd HH:mm"), context.getResources().getString(R.string.pattern6));
            holder.tvDate.setText(reDate);
        } catch (Exception e) {
            holder.tvDate.setText(dataList.get(i).getUptime());
        }
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != iBackUp) {
                    iBackUp.clickItem(i);
                }
                // Redrawing every row, not just two, clears the check from whichever row held it
                // before.
                lastCheckPosition = i;
                notifyDataSetChanged();
            }
        });

        // The selected state is set on every bind because holders are reused across positions.
        if (lastCheckPosition == i) {
            holder.ivCheck.setSelected(true);
        } else {
            holder.ivCheck.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class BackUpVH extends RecyclerView.ViewHolder {
        private TextView tvCount, tvDate;
        private ImageView ivCheck;

        public BackUpVH(@NonNull View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }

    /**
     * Receives the adapter position of the tapped check icon.
     */
    public interface IBackUp {
        void clickItem(int position);
    }
}
