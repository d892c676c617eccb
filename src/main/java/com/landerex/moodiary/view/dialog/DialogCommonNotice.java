/*
 * Builds a modal notice dialog with a title, a message, an optional second message, a confirm
 * button, an optional cancel text, a close icon and an optional checkbox row. The constructor
 * inflates the layout and binds every view first, so the chained setters, each returning this, can
 * write straight into those views. Confirm, cancel and close each report to the optional
 * ICommonDialog listener and then dismiss the dialog. Back presses and outside touches are
 * disabled, so only those three views close it. While the checkbox row is visible, confirm is
 * blocked until the box is ticked.
 */
package com.landerex.moodiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.util.ToastUtil;

public class DialogCommonNotice extends Dialog {
   
    private float msgTextSize;
    private int titleColor;
    private String titleTxt;
    private String msgTxt;
    private String sureTxt;
    private String cancelTxt;
    private boolean showAd;
    private ICommonDialog iCommonDialog;
    TextView diaTitle;
    TextView diaMsg;
    TextView diaMsg2;
    TextView diaOk;
    TextView tvCancel;

    RelativeLayout rlDialog;
    ImageView ivClose;
    private Context context;
    private LinearLayout llCheck;
    private CheckBox cbNotice;
    private TextView tvCbTxt;
    private String checkBoxJudgeInfo;
    
    /**
     * This initializer runs after the Dialog constructor has created the window, so the field is
     * usable before init reassigns it.
     */
    private Window window=getWindow();

    public DialogCommonNotice setiCommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
        return this;
    }

    /**
     * Uses the full-screen dark theme with showAd off.
     */
    public DialogCommonNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog,false);
    }
    public DialogCommonNotice(Context context,boolean showAd) {
        this(context, R.style.DarkFullScreenDialog,showAd);
    }
    /**
     * All three constructors end here, so every view reference is bound before any setter can be
     * called.
     */
    public DialogCommonNotice(Context context, int themeResId,boolean showAd) {
        super(context, themeResId);
        this.context = context;
        this.showAd=showAd;
        init();
    }

    private void init() {
     
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        this.setContentView(view);
        this.diaTitle = view.findViewById(R.id.dia_title);
        this.diaMsg = view.findViewById(R.id.dia_msg);
        this.diaMsg2 = view.findViewById(R.id.dia_msg2);
        this.diaOk = view.findViewById(R.id.dia_ok);
        this.tvCancel = view.findViewById(R.id.tvCancel);
        this.rlDialog = view.findViewById(R.id.rlDialog);
        this.ivClose = view.findViewById(R.id.ivClose);
        this.llCheck = view.findViewById(R.id.llCheck);
        this.cbNotice = view.findViewById(R.id.cbNotice);
        this.tvCbTxt = view.findViewById(R.id.tvCbTxt);
        
        // Both are disabled, so the buttons are the only way out and the listener always learns
        // which one was pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        if (getTitleTxt() != null && !"".equals(getTitleTxt())) {
            diaTitle.setText(getTitleTxt());
        }
        
        if (getMsgTxt() != null && ! "".equals(getMsgTxt())) {
            diaMsg.setText(getMsgTxt());
        }
        
        if (getSureTxt() != null && !"".equals(getSureTxt())) {
            diaOk.setText(getSureTxt());
        }
        if (getSureTxt() != null && !"".equals(getSureTxt())) {
            diaOk.setText(getSureTxt());
        }
        
        window=getWindow();
        // The window covers the whole screen, and the inner card is sized to 80% of the screen
        // width. For example, a 1080 px wide screen gives a card (int)(1080*0.8) = 864 px wide.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getScreenHeight());
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        rlDialog.getLayoutParams().width = (int) (MyApplication.getScreenWidth()*0.8);
       
        diaOk.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The checkbox gate only applies when setCheckBoxShow(true) has made the row
                // visible. An unticked box shows the toast text from setCheckBoxInfo and leaves
                // the dialog open, without calling the listener.
                if (llCheck.getVisibility()==View.VISIBLE && !cbNotice.isChecked()) {
                    ToastUtil.showToast(context,checkBoxJudgeInfo);
                }else{
                    if (iCommonDialog != null) {
                        iCommonDialog.onSurePressed();
                    }
                    dismiss();
                }
            }
        });
        // The close icon and the cancel text each call their own listener method, so a caller can
        // tell them apart.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onClosePressed();
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onCancelPressed();
                }
                dismiss();
            }
        });
    }
   
    /**
     * LinkMovementMethod is needed for any ClickableSpan in the builder to respond to taps. This
     * overload does not update msgTxt.
     */
    public void setMsgTxt(SpannableStringBuilder info) {
        diaMsg.setText(info);
        diaMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    
    public String getTitleTxt() {
        return titleTxt;
    }

    /**
     * A null title is ignored, but an empty string is applied and clears the shown title.
     */
    public DialogCommonNotice setTitleTxt(String titleTxt) {
        if (titleTxt == null) {
            return this;
        }
        this.titleTxt = titleTxt;
        diaTitle.setText(titleTxt);
        return this;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    /**
     * Null or empty input is ignored, so the text already in the message view stays.
     */
    public DialogCommonNotice setMsgTxt(String msgTxt) {
        if (msgTxt == null || "".equals(msgTxt)) {
            return this;
        }
        this.msgTxt = msgTxt;
        diaMsg.setText(msgTxt);
        return this;
    }

    /**
     * A non-null value also makes the second message visible. A null value leaves both its text
     * and its visibility unchanged.
     */
    public DialogCommonNotice setMsg2Txt(String s) {
        if (s != null) {
            diaMsg2.setText(s);
            diaMsg2.setVisibility(View.VISIBLE);
        }
        return this;
    }
    public String getSureTxt() {
        return sureTxt;
    }

    public DialogCommonNotice setSureTxt(String sureTxt) {
        if (sureTxt == null) {
            return this;
        }
        this.sureTxt = sureTxt;
        diaOk.setText(sureTxt);
        return this;
    }
    /**
     * Replaces the full-screen layout from init with the given pixel width and a content-wrapping
     * height.
     */
    public DialogCommonNotice setDialogWidth(float width){
        window.setLayout((int) width,ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
    public String getCancelTxt() {
        return cancelTxt;
    }

    /**
     * Setting any non-null text also makes the cancel view visible, so setCancelShow(true) is not
     * needed.
     */
    public DialogCommonNotice setCancelTxt(String cancelTxt) {
        if (cancelTxt == null) {
            return this;
        }
        this.cancelTxt=cancelTxt;
        tvCancel.setText(cancelTxt);
        tvCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setCancelTxt(SpannableStringBuilder info) {
        tvCancel.setText(info);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setCloseShow(boolean show){
        ivClose.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    public DialogCommonNotice setCancelShow(boolean show){
        tvCancel.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
    public DialogCommonNotice setTitleColor(int color){
        this.titleColor = color;
        diaTitle.setTextColor(color);
        return this;
    }
    /**
     * The value is read as raw pixels (COMPLEX_UNIT_PX), not sp, so callers must scale it
     * themselves.
     */
    public DialogCommonNotice setMsgTextSize(float pixel){
        msgTextSize = pixel;
        diaMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
        return this;
    }

    /**
     * Passing false leaves the row's visibility as it already was.
     */
    public DialogCommonNotice setCheckBoxShow(boolean show) {
        if (show) {
            llCheck.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * This is the toast text the confirm handler shows while the box is unticked.
     */
    public DialogCommonNotice setCheckBoxInfo(String info) {
        this.checkBoxJudgeInfo=info;
        return this;
    }
    public DialogCommonNotice setCheckBoxText(String info) {
        tvCbTxt.setText(info);
        return this;
    }

    public DialogCommonNotice setCheckBoxText(SpannableStringBuilder info) {
        tvCbTxt.setText(info);
        tvCbTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setMsgGravity(int gravity) {
        this.diaMsg.setGravity(gravity);
        return this;
    }
    
}
