/*
 * Statistic card that shows behavior options in a five-column grid with vertical scrolling turned
 * off, plus a title, a date and a share button that passes the whole card layout to the share
 * dialog. setDataMap filters the given map and hands it to the grid adapter, which does all the
 * item rendering.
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
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.activity.base.BaseActivity;
import com.landerex.moodiary.view.adapter.AdapterStatisticGrid;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ViewStatisticGrid extends FrameLayout {
    private ImageView ivShare;
    private RecyclerViewNoScroll rvBehavior;
    private TextView tvTitle;
    private TextView tvNotice;
    private TextView tvDate;
    private Context context;
    private LinearLayout llAll;
    private AdapterStatisticGrid adapterGrid;
    /**
     * Span count for the grid layout manager; it is read only once, in init.
     */
    private int  defaultColumnCount=5;

    public ViewStatisticGrid(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewStatisticGrid(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void initXml(AttributeSet attrs){

    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View  parentView = inflater.inflate(R.layout.view_statistic_grid,this,true);
        tvTitle = parentView.findViewById(R.id.tvTitle);
        tvNotice = parentView.findViewById(R.id.tvNotice);
        tvDate = parentView.findViewById(R.id.tvDate);
        ivShare = parentView.findViewById(R.id.ivShare);
        rvBehavior = parentView.findViewById(R.id.rvGrid);
        llAll = parentView.findViewById(R.id.llAll);
        ScrollGridLayoutManager  lm = new ScrollGridLayoutManager(context,defaultColumnCount);
        // The layout manager reports no vertical scrolling, so the grid does not scroll on its
        // own.
        lm.setmCanVerticalScroll(false);
        rvBehavior.setLayoutManager(lm);
        adapterGrid = new AdapterStatisticGrid(context);
        rvBehavior.setAdapter(adapterGrid);
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llAll.invalidate();// 清空绘制缓存
                // As in the other statistic cards, this cast needs a BaseActivity context.
                DialogUtil.showShareDialog((BaseActivity) context, llAll);
                UMUtil.getInstance(getContext()).functionAction("XQTJ_HuoDongTongJi_FenXiang","点击");

            }
        });
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    public void setDate(String date){
        tvDate.setText(date);
    }
    /**
     * Keeps, in their order, only the entries whose bean id parses to an integer above zero; ids
     * "0", "3" and "7" keep the last two. If none pass, the whole unfiltered map is shown instead,
     * so the grid is not left empty. The map must not be null, and every id must be numeric
     * because parseInt throws on anything else.
     */
    public void setDataMap(LinkedHashMap<String,BehaviorOptionBean> dataMap){
        LinkedHashMap<String,BehaviorOptionBean> dataOkMap = new LinkedHashMap<>();
        Set<Map.Entry<String,BehaviorOptionBean>> entrySet = dataMap.entrySet();
        for(Map.Entry<String,BehaviorOptionBean> entry: entrySet){
            BehaviorOptionBean bo = entry.getValue();
            if(Integer.parseInt(bo.getId())>0){
                dataOkMap.put(entry.getKey(),entry.getValue());
            }
        }
        if(dataOkMap.size()==0){
            adapterGrid.setDataList(dataMap);
        }else {
            adapterGrid.setDataList(dataOkMap);
        }
    }

}
