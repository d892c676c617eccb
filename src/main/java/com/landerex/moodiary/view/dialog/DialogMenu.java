/*
 * Shows a bottom sheet listing text menu entries in a RecyclerViewNoScroll, with a divider between
 * rows and a cancel view underneath. The adapter is created in init, which every constructor
 * calls, so setMenuList and setTextColors can be called right after construction. Tapping an entry
 * passes its position to IDialogMenu.onClickMenu, tapping cancel calls onCancel, and both then
 * dismiss the sheet.
 */
package com.landerex.moodiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.landerex.moodiary.R;
import com.landerex.moodiary.view.adapter.AdapterDialogMenu;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;

import java.util.List;

/**
 * @ClassName: DialogMenu
 */
public class DialogMenu extends Dialog {
    private Context context;

    private TextView tvCancel;
    private RecyclerViewNoScroll rvMenu;
    private IDialogMenu iDialogMenu;
    private AdapterDialogMenu menuAdapter;

    public void setiDialogMenu(IDialogMenu iDialogMenu) {
        this.iDialogMenu = iDialogMenu;
    }

    /**
     * Passes the colors straight to the adapter, which decides how they map onto rows.
     */
    public void setTextColors(int[] textColors) {
        menuAdapter.setTextColors(textColors);
    }

    /**
     * A null list is ignored, so the previous entries stay shown.
     */
    public void setMenuList(List<String> names) {
        if (names == null) {
            return;
        }
        menuAdapter.setDataList(names);
    }


    public DialogMenu(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogMenu(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.getAttributes().alpha=9.0f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // findViews must run before this point, since rvMenu is null until it is bound.
        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        rvMenu.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvMenu.setAdapter(menuAdapter=new AdapterDialogMenu(context));
        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int position) {
                if (iDialogMenu != null) {
                    iDialogMenu.onClickMenu(position);
                }
                dismiss();
            }
        });
        // Back and outside touch close the sheet without calling onCancel. Only this view reports
        // a cancel.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogMenu != null) {
                    iDialogMenu.onCancel();
                }
                dismiss();
            }
        });
    }

    private void findViews(View view) {
        this.tvCancel = view.findViewById(R.id.tvCancel);
        this.rvMenu = view.findViewById(R.id.rvMenu);
    }

    public interface IDialogMenu {
        void onClickMenu(int position);

        void onCancel();
    }
}
