/*
 * Shows a bottom-anchored date and time picker sheet that wraps a TimeChooseView. Each time the
 * view reports a selection, the parts are cached in fields, and confirm passes the last cached
 * values to the IDialogDatePick listener. Confirm, cancel, back and outside touch all end in
 * dismiss, which is overridden so the listener also gets onDismiss after the window closes.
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

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.widght.TimeChooseView;

import java.util.List;

/**
 * @ClassName: DialogDatePick
 */
public class DialogDatePick extends Dialog {

    private Context context;
    private String dateStr;
    private String year;
    private String month;
    private String date;
    
    private String time;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TimeChooseView vTime;
    private IDialogDatePick iDialogDatePick;
    private int showType=Constant.Defination.DATE_PICK_YEAR_DATE;

    public void setiDialogDatePick(IDialogDatePick iDialogDatePick) {
        this.iDialogDatePick = iDialogDatePick;
    }

    public DialogDatePick(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogDatePick(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_pick, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setLayout(MyApplication.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tvCancel = view.findViewById(R.id.tvCancel);
        this.tvConfirm = view.findViewById(R.id.tvConfirm);
        this.vTime = view.findViewById(R.id.vTime);
        // Unlike the notice dialog, back and outside touch close this sheet. Both still reach the
        // overridden dismiss.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogDatePick != null) {
                    iDialogDatePick.cancel();
                }
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogDatePick != null) {
                    // The values are whatever TimeChooseView last reported through getDateTime. If
                    // it never reported, all five are null.
                    iDialogDatePick.onConfirm(dateStr,year, month, date,time);
                }
                dismiss();
            }
        });
        vTime.setDateChooseInterface(new TimeChooseView.DateChooseInterface() {
            @Override
            public void getDateTime(String year, String month, String date, String time) {
                // dateStr is built by plain string concatenation of year, date and time. The month
                // is stored separately.
                dateStr = year+date+time;
                DialogDatePick.this.year = year;
                DialogDatePick.this.month = month;
                DialogDatePick.this.date = date;
                DialogDatePick.this.time = time;
            }
        });
    }

    /**
     * Every close path reaches this method: the two buttons call it directly, and Dialog.cancel
     * calls dismiss. So onDismiss follows cancel or onConfirm whenever a button was used.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (iDialogDatePick != null) {
            iDialogDatePick.onDismiss();
        }
    }

    public void setYearList(List<String> date) {
        vTime.setYearArray(date);
    }
    
    public void setShowType(int type) {
        showType=type;
        vTime.setShowType(type);
    }
    public void setShowAfter(boolean showAfter) {
        vTime.showAfter(showAfter);
    }

}
