/*
 * Statistic card that draws one bar per entry of a name-to-count map, each with an icon and its
 * count, inside an inflated layout with a title, a date, a notice and a share button. setDataMap
 * builds the bars in two passes: the first inflates each item and finds the maximum, and the
 * second sizes each bar against that maximum, so no height can be set until the whole map is read.
 * The applied map, the maximum and the background resource are kept as state. reload and
 * getHappyCount read the stored map, and the share click logs an event chosen by the current
 * background.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.moodiary.R;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统计, 柱形view
 */

public class ViewStatisticColumn extends FrameLayout {
    /**
     * Fixed height given to every bar item; the bar inside it is scaled to this height minus the
     * y100 dimension.
     */
    private int defaultHeight = (int) getResources().getDimension(R.dimen.y350);
    // 最大值
    private int maxValue = 0;
    /**
     * Key of the first entry holding the largest value; stays null when no value is above zero.
     */
    private String maxValueRes;
    /**
     * Bar background; it also picks which analytics event the share click sends. A change shows
     * only after the next setDataMap or reload.
     */
    private int  bgResource  = R.drawable.bg_statistic_column_weather;

    private TextView tvTitle;
    private TextView tvNotice;
    private TextView tvDate;
    private ImageView ivShare;
    private LinearLayout fColumn;
    private Context context;
    private LinearLayout llAll;
    // 选择数据
    private LinkedHashMap<String, Integer> dataMap = new LinkedHashMap<>();

    public ViewStatisticColumn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewStatisticColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void initXml(AttributeSet attrs){

    }

    private void init(){
        View  parentView = LayoutInflater.from(context).inflate(R.layout.view_statistic_column,this,true);
        tvTitle = parentView.findViewById(R.id.tvTitle);
        tvNotice = parentView.findViewById(R.id.tvNotice);
        tvDate = parentView.findViewById(R.id.tvDate);
        ivShare = parentView.findViewById(R.id.ivShare);
        fColumn = parentView.findViewById(R.id.fColumn);
        llAll = parentView.findViewById(R.id.llAll);
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llAll.invalidate();// 清空绘制缓存

                // The cast needs this view to be built with a BaseActivity context; any other
                // context throws ClassCastException on click.
                DialogUtil.showShareDialog((BaseActivity) context, llAll);
                if(bgResource==R.drawable.bg_statistic_column_weather){
                    UMUtil.getInstance(getContext()).functionAction("XQTJ_TianQiFenBu_FenXiang","点击");
                }else if(bgResource==R.drawable.bg_statistic_column_mood){
                    UMUtil.getInstance(getContext()).functionAction("XQTJ_XinQingFenBu_FenXiang","点击");
                }
            }
        });
    }

    public void setDataMap(LinkedHashMap<String, Integer> dataMap) {
        // A null or empty map is ignored, so the previous bars and the stored map stay as they
        // were.
        if(dataMap!=null&&dataMap.size()>0){
            fColumn.removeAllViews();
            maxValue = 0;
            maxValueRes = null;
            Set<Map.Entry<String,Integer>> entrySet = dataMap.entrySet();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Icons are decoded at half width and half height, a quarter of the pixels.
            options.inSampleSize = 2;
            for(Map.Entry<String,Integer> entry:entrySet){
                String key = entry.getKey();
                int value = entry.getValue();
                final View  parentView = LayoutInflater.from(context).inflate(R.layout.item_statistic_column,this,false);
                TextView tvCount = parentView.findViewById(R.id.tvCount);
                ImageView ivImg = parentView.findViewById(R.id.ivImg);
                tvCount.setText(value+"");
                // The key is also used as a drawable resource name, so each key must name a
                // drawable.
                ImageLoader.load(BitmapFactory.decodeResource(getResources(), SystemUtil.getDrawableResourceIdByName(key),options),ivImg);
                // The strict comparison keeps the earliest key on ties, and a value at or below
                // zero never becomes the maximum.
                if(maxValue<value){
                    maxValue = value;
                    maxValueRes = key;
                }
                // The count goes into the tag because heights can only be worked out in the second
                // loop, once the final maximum is known.
                parentView.setTag(value);
                fColumn.addView(parentView);
            }
            for(int i=0;i<fColumn.getChildCount();i++){
                View  parentView = fColumn.getChildAt(i);
                View vColumn =  parentView.findViewById(R.id.vColumn);
                LinearLayout.LayoutParams columnLp =(LinearLayout.LayoutParams)vColumn.getLayoutParams();
                String  tagCount = parentView.getTag().toString();
                LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)parentView.getLayoutParams();
                lp.height = defaultHeight;
                // Zero width with weight 1 shares the row equally among all bars.
                lp.width=0;
                lp.weight=1;
                parentView.setLayoutParams(lp);


                // ratio is the count per pixel. With 250 px of room and a maximum of 10, ratio is
                // 0.04, so a count of 4 gives 4/0.04 = 100 px and the maximum fills all 250 px.
                double ratio =(double)maxValue/(defaultHeight-getResources().getDimension(R.dimen.y100));
                double curCount = Integer.parseInt(tagCount);
                // A maximum of 0 gives a ratio of 0; forcing it to 1 avoids a division by zero and
                // draws each count as that many pixels.
                if(ratio==0){
                    ratio = 1;
                }
                int  height = (int) (curCount/ratio);
                Math.max(height, (int) getResources().getDimension(R.dimen.x22));


                // Bars never go below the x22 dimension, so a zero count still shows a stub.
                columnLp.height=Math.max(height, (int) getResources().getDimension(R.dimen.x22));
                vColumn.setLayoutParams(columnLp);
                vColumn.setBackgroundResource(bgResource);
            }
            // The map is stored only after a build, so reload replays the last non-empty map.
            this.dataMap = dataMap;
        }
    }
    public void setColumnBg(int bgRes){
        this.bgResource = bgRes;
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    public void setDate(String date){
        tvDate.setText(date);
    }

    public int getMaxValue() {
        return maxValue;
    }
    public String getMaxValueRes() {
        return maxValueRes;
    }
    public void setNotice(String  notice){
        if(TextUtils.isEmpty(notice)){
            tvNotice.setVisibility(GONE);
        }else {
            tvNotice.setText(notice);
            tvNotice.setVisibility(VISIBLE);
        }
    }
    /**
     * Count under the key ic_mood_happy in the stored map, or 0 if that key is absent or no data
     * has been applied yet.
     */
    public int getHappyCount(){
        Set<Map.Entry<String,Integer>> entrySet = dataMap.entrySet();
        for(Map.Entry<String,Integer> entry:entrySet){
            String key = entry.getKey();
            int value = entry.getValue();
            if("ic_mood_happy".equals(key)){
               return value;
            }

        }
        return 0;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Rebuilds the bars from the stored map, for example after setColumnBg. The field starts as an
     * empty map, so before any data is set this only invalidates.
     */
    public void reload(){
        if(dataMap!=null){
            setDataMap(dataMap);
        }
        invalidate();
    }

}
