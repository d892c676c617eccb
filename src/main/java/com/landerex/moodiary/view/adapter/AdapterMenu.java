/*
 * Fills a grid of settings cells from a list of MenuBean, each cell an icon, a name and an
 * optional new badge. Every cell is sized on bind from the screen width, and taps report the
 * cell's index through IMenu. Whether the badge shows depends on the bean's status, the cell's
 * fixed position and flags read from AppConfig.
 */
package com.landerex.moodiary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MenuBean;
import com.landerex.moodiary.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.MenuViewHolder> {

    private Context context;
    private List<MenuBean> menuList = new ArrayList<>();
    private IMenu iMenu;

    public AdapterMenu(Context context) {
        this.context = context;
    }

    public void setiMenu(IMenu iMenu) {
        this.iMenu = iMenu;
    }

    /**
     * Keeps the given list itself and redraws every cell.
     */
    public void setMenuList(List<MenuBean> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_menu, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {

        // Cells are square, each side one third of the screen width minus the x240 dimension. For
        // example, with a 1080 px screen and x240 at 240 px, each side is (1080 - 240) / 3 = 280
        // px, and the cast drops any fraction.
        holder.rlAll.getLayoutParams().width = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x240)) / 3.0f);
        holder.rlAll.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x240)) / 3.0f);

        ImageLoader.load(menuList.get(position).getMenuRes(), holder.ivMenu);
        holder.tvMenu.setText(menuList.get(position).getMenuName());

        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured at bind time is passed on; with no IMenu set, nothing
                // happens.
                if (iMenu != null) {
                    iMenu.clickItem(position);
                }
            }
        });

        // The badge shows only for status 1 at positions 0, 2 and 5, each tied to its own
        // AppConfig flag, and only while that flag is false. Every branch sets the visibility, so
        // a reused holder never keeps an old badge.
        if (menuList.get(position).getStatus() == 1) {
            if (position == 0) {
                if (!AppConfig.isCheckJYSP()) {
                    holder.ivNew.setVisibility(View.VISIBLE);
                } else {
                    holder.ivNew.setVisibility(View.GONE);
                }
            } else if (2 == position) {
                if (!AppConfig.isCheckBackUp()) {
                    holder.ivNew.setVisibility(View.VISIBLE);
                } else {
                    holder.ivNew.setVisibility(View.GONE);
                }
            } else if (5 == position) {
                if (!AppConfig.isCheckJYGJ()) {
                    holder.ivNew.setVisibility(View.VISIBLE);
                } else {
                    holder.ivNew.setVisibility(View.GONE);
                }
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public interface IMenu {
        void clickItem(int position);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMenu;
        private RelativeLayout rlAll;
        private TextView tvMenu;
        private LinearLayout llAll;
        private ImageView ivNew;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            ivMenu = itemView.findViewById(R.id.ivMenu);
            rlAll = itemView.findViewById(R.id.rlAll);
            tvMenu = itemView.findViewById(R.id.tvMenu);
            llAll = itemView.findViewById(R.id.llAll);
            ivNew = itemView.findViewById(R.id.ivNew);
        }
    }
}
