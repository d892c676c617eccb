/*
 * Shows a list of strings as tappable text rows and reports the tapped row's index to a listener.
 * setDataList and setTextColors each replace their data and redraw every row. The colour array is
 * matched to rows by index. Clicks go through IAdapterDialogMenu, which may be left unset.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {

    private Context context;
    private List<String> dataList = new ArrayList<>();
    private IAdapterDialogMenu iAdapterDialogMenu;
    public int[] textColors;

    public AdapterDialogMenu(Context context) {
        this.context = context;
    }

    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show only after
     * another notify call.
     */
    public void setDataList(List<String> menuList) {
        this.dataList = menuList;
        notifyDataSetChanged();
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {

        holder.tvMenu.setText(dataList.get(position));

        // textColors[i] colours row i; when the array is shorter than the list, the index error is
        // swallowed and those rows keep the colour they already had.
        try {
            if (textColors != null) {
                holder.tvMenu.setTextColor(textColors[position]);
            }
        } catch (Exception ignored) {
        }

        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the one captured at bind time; with no listener set, the tap does
                // nothing.
                if (iAdapterDialogMenu != null) {
                    iAdapterDialogMenu.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface IAdapterDialogMenu {
        void onItemClick(int position);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMenu;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMenu = itemView.findViewById(R.id.tvMenu);
        }
    }
}
