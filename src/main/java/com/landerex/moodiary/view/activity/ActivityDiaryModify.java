/*
 * Shows an existing diary entry for editing and writes the changes back through the PAddDiary
 * presenter. init reads a diary id from the launching intent, loads that entry, and fills in the
 * text, weather, mood and behavior lists with its stored values. EventBus selection events from
 * those lists update the chosen weather and mood and the save button state. saveDiary stores the
 * edited entry, copies its weather to every other entry on the same date, posts an
 * EventOperateDiary and closes the screen.
 */
package com.landerex.moodiary.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BehaviorOptionBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.db.bean.WeatherOptionBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.event.EventSelectBehavior;
import com.landerex.moodiary.event.EventSelectMood;
import com.landerex.moodiary.event.EventSelectWeather;
import com.landerex.moodiary.presenter.PAddDiary;
import com.landerex.moodiary.util.ImageLoader;
import com.landerex.moodiary.util.LogUtil;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.view.MaxTextLengthFilter;
import com.landerex.moodiary.view.VAddDiary;
import com.landerex.moodiary.view.activity.base.BaseMvpActivity;
import com.landerex.moodiary.view.adapter.AdapterBehavior;
import com.landerex.moodiary.view.adapter.AdapterChildTag;
import com.landerex.moodiary.view.adapter.AdapterMood;
import com.landerex.moodiary.view.adapter.AdapterWeather;
import com.landerex.moodiary.widght.RecyclerViewNoScroll;
import com.landerex.moodiary.widght.helper.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own VAddDiary view; createPresenter keeps the presenter in mPAddDiary so that init
 * and saveDiary can call it directly.
 */
public class ActivityDiaryModify extends BaseMvpActivity<PAddDiary, VAddDiary> implements VAddDiary {

    private ImageView ivRightIcon;
    private ImageView ivBack;
    private RecyclerView rvWeather;
    private RecyclerView rvMood;
    private RecyclerViewNoScroll rvBehaviorTag;
    private RecyclerViewNoScroll rvBehavior;
    private ImageView ivMood;
    private ImageView ivOpen;
    private EditText edDiary;
    private ImageView ivMore;
    private TextView tvSave;
    private TextView tvNormalTitle;
    private TextView tvTitleMood;
    private PAddDiary mPAddDiary;

    private AdapterWeather wAdapter;
    private AdapterMood mAdapter;
    private AdapterBehavior bAdapter;
    private AdapterChildTag bTagAdapter;

    /**
     * True while the text box holds at least one character; together with isCheckedBehavior it
     * decides whether saving is allowed.
     */
    private boolean isEditHasValue;

    /**
     * Set only by the selection event handlers below and read by saveDiary, which also copies this
     * weather to same-day entries.
     */
    private WeatherOptionBean chooseWeather;
    private MoodOptionBean chooseMood;

    /**
     * Behaviors shown as tags under the mood; it is parsed from the stored JSON and later replaced
     * by the grid's checked list when the grid is closed.
     */
    private List<BehaviorOptionBean> tagBehaviorList=new ArrayList<>();

    private boolean isCheckedBehavior;

    /**
     * The entry being edited; it stays null when no bundle arrives or the lookup finds nothing.
     */
    private DiaryBean diaryBean;

    @Override
    protected void init() {
        ivRightIcon=findViewById(R.id.ivRightIcon);
        ivBack=findViewById(R.id.ivBack);
        rvWeather=findViewById(R.id.rvWeather);
        tvNormalTitle=findViewById(R.id.tvNormalTitle);
        ivMood=findViewById(R.id.ivMood);
        rvMood=findViewById(R.id.rvMood);
        rvBehaviorTag=findViewById(R.id.rvBehaviorTag);
        rvBehavior=findViewById(R.id.rvBehavior);
        ivMore=findViewById(R.id.ivMore);
        ivOpen=findViewById(R.id.ivOpen);
        edDiary=findViewById(R.id.edDiary);
        tvSave=findViewById(R.id.tvSave);
        tvTitleMood=findViewById(R.id.tvTitleMood);

        // Caps the diary text at 10000 characters through the project's own filter.
        edDiary.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, 10000)});

        //天气适配器
        wAdapter=new AdapterWeather(this);
        rvWeather.setAdapter(wAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvWeather.setLayoutManager(layoutManager);

        mAdapter=new AdapterMood(this);
        rvMood.setAdapter(mAdapter);
        LinearLayoutManager moodLayoutManager=new LinearLayoutManager(this);
        moodLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMood.setLayoutManager(moodLayoutManager);


        // Without the bundle none of the lists or save handlers are set up, and only the back
        // button gets a listener.
        Bundle bundle=getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if(bundle!=null){
            String diaryId=bundle.getString(Constant.IntentKeys.DIARY_ID);
            diaryBean=mPAddDiary.getDiaryById(diaryId);
            // An unknown id shows a toast and leaves the screen instead of editing an empty entry.
            if(diaryBean==null){
                ToastUtil.showToast(this,getResources().getString(R.string.diary_add_toast_str2));
                back();
            }else{
            edDiary.setText(diaryBean.getDiary());
            ivRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.selector_check));
            // Parses the stored date with the dash pattern into a Date, then formats it again with
            // the Chinese year, month and day pattern for the title.
            tvNormalTitle.setText(TimeUtil.getDay(TimeUtil.getDay(diaryBean.getDate(),"yyyy-MM-dd"),"yyyy年MM月dd日"));
            tvNormalTitle.setTextColor(getResources().getColor(R.color.gray));
            //天气
            List<WeatherOptionBean> weatherList=mPAddDiary.getWeatherOptionList();
            // Defaults to the first weather when no option matches; if several names match, the
            // last one wins. For example, names [a, b, c] with stored b give position 1.
            int choosePosition=0;
            for(int i=0;i<weatherList.size();i++){
                if(weatherList.get(i).getResName().equals(diaryBean.getWeatherResName())){
                    choosePosition=i;
                }
            }
            wAdapter.setDataList(weatherList);
            wAdapter.setCheckItem(choosePosition);
            wAdapter.setType(Constant.Defination.WEATHER_LIST_MODIFY);
            wAdapter.buildItem();
            rvWeather.scrollToPosition(choosePosition);
            //原有心情
            ImageLoader.load(SystemUtil.getDrawableResourceIdByName(diaryBean.getMoodResName()), ivMood);
            List<MoodOptionBean> moodList=mPAddDiary.getMoodOptionList();
            int moodChoose=0;
            for(int i=0;i<moodList.size();i++){
                // The null check means an entry without a mood keeps the first mood option
                // selected.
                if(diaryBean.getMoodResName()!=null && moodList.get(i).getResName().equals(diaryBean.getMoodResName())){
                    moodChoose=i;
                }
            }
            mAdapter.setDataList(moodList).setChoosePosition(moodChoose).setType(Constant.Defination.MOOD_LIST_MODIFY).buildItem();
            rvMood.scrollToPosition(moodChoose);
            // The title is the string resource, then the mood name, then the punctuation resource.
            tvTitleMood.setText(getResources().getString(R.string.diary_add_behavior_str1)+diaryBean.getMoodName()
                    +getResources().getString(R.string.punctuation2));
            //原有行为标签
            ScrollGridLayoutManager labelLayoutManager = new ScrollGridLayoutManager(this,3);
            labelLayoutManager.setmCanVerticalScroll(false);
            rvBehaviorTag.setLayoutManager(labelLayoutManager);
            // Bad or unexpected JSON is caught, and the tags fall back to an empty list so the
            // rest of the screen still loads.
            try{
                if(diaryBean.getBehavior()!=null){
                    tagBehaviorList=new Gson().fromJson(diaryBean.getBehavior(),new TypeToken<List<BehaviorOptionBean>>(){}.getType());
                }
                bTagAdapter=new AdapterChildTag(this);
                rvBehaviorTag.setAdapter(bTagAdapter);
                bTagAdapter.setData(tagBehaviorList).setMoodResName(diaryBean.getMoodResName()).buildItem();
            }catch (Exception e){
                tagBehaviorList = new ArrayList<>();
            }
            // The more icon appears only when there are no tags to show.
            if(tagBehaviorList==null|| tagBehaviorList.size()==0){
                ivMore.setVisibility(View.VISIBLE);
            }else{
                ivMore.setVisibility(View.GONE);
            }
            bAdapter = new AdapterBehavior(this);
            rvBehavior.setAdapter(bAdapter);
            ScrollGridLayoutManager behaviorLayoutManager = new ScrollGridLayoutManager(this, 5);
            behaviorLayoutManager.setmCanVerticalScroll(false);
            rvBehavior.setLayoutManager(behaviorLayoutManager);
            bAdapter = new AdapterBehavior(this);
            rvBehavior.setAdapter(bAdapter);
            List<BehaviorOptionBean> behaviorList=mPAddDiary.getBehaviorOptionList();
            bAdapter.setDataList(behaviorList);
            // Marks option i as checked when any stored tag has the same resource name. For
            // example, options [x, y, z] and tags [z] give {0: false, 1: false, 2: true}.
            HashMap<Integer,Boolean> behaviorState=new HashMap<>();
            for(int i=0;i<behaviorList.size();i++){
                behaviorState.put(i,false);
                if(tagBehaviorList!=null && tagBehaviorList.size()>0){
                    for(int j=0;j<tagBehaviorList.size();j++){
                        if(tagBehaviorList.get(j).getResName().equals(behaviorList.get(i).getResName())){
                            behaviorState.put(i,true);
                        }
                    }
                }
            }
            bAdapter.setCheckMap(behaviorState);
            bAdapter.setType(Constant.Defination.BEHAVIOR_LIST_MODIFY);
            bAdapter.buildItem();
            //判断保存按钮选择状态
            isEditHasValue = TextUtils.isEmpty(edDiary.getText())?false:true;
            isCheckedBehavior = tagBehaviorList==null||tagBehaviorList.size()==0?false:true;
            judgeSaveBtn();
            ivOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected ivOpen means the behavior grid is open; this branch closes it and
                    // rebuilds the tag row from the grid's current checks.
                    if (ivOpen.isSelected()) {
                        ivOpen.setSelected(false);
                        rvBehaviorTag.setVisibility(View.VISIBLE);
                        rvBehavior.setVisibility(View.GONE);
                        ivMore.setVisibility(View.GONE);
                        tagBehaviorList = bAdapter.getCheckList();
                        bTagAdapter.setData(tagBehaviorList).buildItem();
                        if (tagBehaviorList == null || tagBehaviorList.size() == 0) {
                            ivMore.setVisibility(View.VISIBLE);
                        } else {
                            ivMore.setVisibility(View.GONE);
                        }

                    } else {
                        // Opens the grid; the tag row is hidden only when it has tags, so an empty
                        // row and the more icon stay visible.
                        ivOpen.setSelected(true);
                        rvBehavior.setVisibility(View.VISIBLE);
                        if (tagBehaviorList != null && tagBehaviorList.size() > 0) {
                            rvBehaviorTag.setVisibility(View.GONE);
                        }
                        ivMore.setVisibility(View.VISIBLE);
                    }
                }
            });
            edDiary.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rechecked on every change, so deleting all text disables saving unless a
                    // behavior is still checked.
                    isEditHasValue = TextUtils.isEmpty(s) ? false : true;
                    judgeSaveBtn();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ivRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state set by judgeSaveBtn acts as the enabled flag, since the
                    // icon stays clickable either way.
                    if(!ivRightIcon.isSelected()){
                        return;
                    }
                    saveDiary();
                }
            });
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!tvSave.isSelected()){
                        return;
                    }
                    saveDiary();
                }
            });
            }
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Expects diaryBean to be non-null, which holds because the save listeners are only attached
     * after a successful lookup.
     */
    public void saveDiary(){
        Date date=TimeUtil.getDay(diaryBean.getDate(),"yyyy-MM-dd");
        // chooseWeather and chooseMood are set by selection events, which the weather and mood
        // lists also post for the diary's own choices when they show them.
        mPAddDiary.modifyDiary(diaryBean.getId(),
                date,
                chooseWeather,
                chooseMood,
                edDiary.getText().toString(),
                bAdapter.getCheckList());
        // All entries on the same day are made to share one weather, so the new weather is copied
        // to every other entry for that date.
        List<DiaryBean> sameDateList=mPAddDiary.getDiaryByDate(diaryBean.getDate());
        // The edited entry is skipped by id because it was already written just above.
        for(int i=0;i<sameDateList.size();i++){
            if(!diaryBean.getId().equals(sameDateList.get(i).getId())){
                sameDateList.get(i).setWeatherName(chooseWeather.getWeatherName());
                sameDateList.get(i).setWeatherResName(chooseWeather.getResName());
                mPAddDiary.modifyDiary(sameDateList.get(i));
            }
        }
        // Sends the entry's date with the modify code so that subscribers can refresh that day.
        EventBus.getDefault().post(new EventOperateDiary(date, Constant.Defination.DIARY_MODIFY));
        ToastUtil.showToast(this,getResources().getString(R.string.toast_str1));
        back();
    }

    /**
     * Saving is allowed if either condition holds; text alone or a single checked behavior is
     * enough.
     */
    public void judgeSaveBtn(){
        if(isEditHasValue || isCheckedBehavior){
            tvSave.setSelected(true);
            ivRightIcon.setSelected(true);
        } else{
            ivRightIcon.setSelected(false);
            tvSave.setSelected(false);
        }
    }


    /**
     * Clears the adapter's check marks before recording the new weather for saveDiary.
     */
    @Subscribe
    public void onEvent(EventSelectWeather event){
        wAdapter.setAllCheckClear();
        chooseWeather=event.getBean();
    }

    /**
     * Besides storing the mood, refreshes the title, the large mood icon and the adapter's chosen
     * position from the event.
     */
    @Subscribe
    public void onEvent(EventSelectMood event){
        mAdapter.setAllCheckClear();
        chooseMood=event.getBean();
        tvTitleMood.setText(getResources().getString(R.string.diary_add_behavior_str1)+chooseMood.getMoodName()
                +getResources().getString(R.string.punctuation2));
        ImageLoader.load(SystemUtil.getDrawableResourceIdByName(event.getBean().getResName()), ivMood);
        mAdapter.setChoosePosition(event.getPosition());
        LogUtil.e(AppConfig.APP_TAG+"DIARY_MODIFY","选择心情："+chooseMood.getMoodName());
    }

    /**
     * Counts only the grid's current checks, not tagBehaviorList, which changes only when the grid
     * is closed.
     */
    @Subscribe
    public void onEvent(EventSelectBehavior event){
        List<BehaviorOptionBean> checkList = bAdapter.getCheckList();
        if(checkList!=null && checkList.size()>0){
            isCheckedBehavior=true;
        }else{
            isCheckedBehavior=false;
        }
        judgeSaveBtn();
    }

    /**
     * init calls mPAddDiary without a null check, so this field must already be set when init
     * runs.
     */
    @Override
    protected PAddDiary createPresenter() {
        mPAddDiary = new PAddDiary();
        return mPAddDiary;
    }

    @Override
    protected VAddDiary createView() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_diary_modify;
    }

}
