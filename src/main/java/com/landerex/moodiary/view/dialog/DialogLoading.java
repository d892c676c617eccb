/*
 * Shows a centered progress dialog with an optional notice text. setShowType switches between a
 * horizontal and a vertical arrangement by changing the orientation, margins and padding at run
 * time. Back presses close it, but outside touches do not.
 */
package com.landerex.moodiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.moodiary.R;

/**
 * @ClassName: DialogLoading
 */
public class DialogLoading extends Dialog {
    private Context context;
    /**
     * These are the only two type values setShowType reacts to. Any other value leaves the layout
     * as inflated.
     */
    public static int SHOW_HORIZONTAL=1,SHOW_VERTICAL=0;
    ProgressBar pIcon;
    TextView tvNotice;
    LinearLayout llProcess;
    RelativeLayout rlAll;
    public DialogLoading(Context context) {
       this(context,R.style.DarkFullScreenDialog);
    }

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        pIcon = view.findViewById(R.id.pIcon);
        llProcess= view.findViewById(R.id.llProcess);
        rlAll= view.findViewById(R.id.rlAll);
        tvNotice=view.findViewById(R.id.tvNotice);
        getWindow().setGravity(Gravity.CENTER);
        // The dialog can be closed with back, so callers should not assume it stays until they
        // dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    public void setNoticeInfo(String info){
        this.tvNotice.setText(info);
    }
    public void setShowNotice(int visibility){
        this.tvNotice.setVisibility(visibility);
    }
    public void setShowType(int type){
        // In the horizontal arrangement, the text sits to the right of the spinner with a left
        // margin of x30. The spinner is resized to x80 square, and the padding is x50 on the left
        // and bottom and x30 on the top and right.
        if (type== SHOW_HORIZONTAL) {
            llProcess.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
            layoutParams.setMargins((int)context.getResources().getDimension(R.dimen.x30),0,0,0);
            tvNotice.setLayoutParams(layoutParams);
            pIcon.getLayoutParams().width=(int)context.getResources().getDimension(R.dimen.x80);
            pIcon.getLayoutParams().height=(int)context.getResources().getDimension(R.dimen.x80);
            rlAll.setPadding((int)context.getResources().getDimension(R.dimen.x50), (int)context.getResources().getDimension(R.dimen.x30), (int)context.getResources().getDimension(R.dimen.x30),(int)context.getResources().getDimension(R.dimen.x50));
        }else if (type==SHOW_VERTICAL){
            // In the vertical arrangement, the text sits below the spinner with a top margin of
            // x10, and the padding is x80 on all sides. The spinner size is not changed here.
            llProcess.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
            layoutParams.setMargins(0,(int)context.getResources().getDimension(R.dimen.x10),0,0);
            tvNotice.setLayoutParams(layoutParams);
            rlAll.setPadding((int)context.getResources().getDimension(R.dimen.x80), (int)context.getResources().getDimension(R.dimen.x80), (int)context.getResources().getDimension(R.dimen.x80),(int)context.getResources().getDimension(R.dimen.x80));
        }
    }



}
