/*
 * Statistic card that wraps a ViewStatisticLineView chart with a title, a date label and a share
 * button. Data and the date type go straight through to the chart, and the card itself only
 * formats the date text for it.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;

import java.util.List;

public class ViewStatisticLine extends FrameLayout {
    private ImageView ivShare;
    private TextView tvTitle;
    private TextView tvDate;
    private Context context;
    private LinearLayout llAll;
    private ViewStatisticLineView vLine;
    public ViewStatisticLine(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewStatisticLine(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void initXml(AttributeSet attrs){

    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View  parentView = inflater.inflate(R.layout.view_statistic_line,this,true);
        tvTitle = parentView.findViewById(R.id.tvTitle);
        tvDate = parentView.findViewById(R.id.tvDate);
        ivShare = parentView.findViewById(R.id.ivShare);
        vLine = parentView.findViewById(R.id.viewLine);
        llAll = parentView.findViewById(R.id.llAll);
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llAll.invalidate();// 清空绘制缓存
                // Sharing captures llAll, the whole card, and needs a BaseActivity context.
                DialogUtil.showShareDialog((BaseActivity) context, llAll);
                UMUtil.getInstance(getContext()).functionAction("XQTJ_QingXuBianHua_FenXiang","点击");

            }
        });
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    /**
     * Updates only the label; unlike the two-argument overload, the chart keeps its previous date.
     */
    public void setDate(String date){
        tvDate.setText(date);
    }
    /**
     * Passes the tick values and mood points to the chart unchanged.
     */
    public void setData(List<Integer> ticksList, List<MoodOptionBean> dataList){
        vLine.setDateList(ticksList,dataList);
    }

    /**
     * Gives callers the chart so they can configure it directly.
     */
    public  ViewStatisticLineView getLineView() {
        return vLine;
    }
    public void setDate(int dateType, String date){
        tvDate.setText(date);
        // Turns the label into first-of-month text: the year and month unit strings become dashes
        // and "01" is appended, so "<year><year unit><month><month unit>" becomes
        // "<year>-<month>-01". The label keeps the original text.
        String  dateTxt = date.replace(getResources().getString(R.string.date_unit_year),"-")
                .replace(getResources().getString(R.string.date_unit_month),"-")+"01";
        vLine.setDateType(dateType, dateTxt);
    }
}
