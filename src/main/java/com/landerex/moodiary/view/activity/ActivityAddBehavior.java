/*
 * Lets the user name an entry and pick its icon from a four-column grid, then hands both back to
 * the launching screen. init reads the launch extras, binds views and labels, fills addDatas from
 * the behavior_add_res_svg string array, and builds the grid. With type 2 the passed name, icon
 * and index prefill the form, and the icon's array position becomes the starting selection. Grid
 * taps move selectIndex and the preview. Save rejects an empty name; otherwise it sets result
 * 10022 with the name, chosen icon, type and, for type 2, the index, then finishes.
 */
package com.landerex.moodiary.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.AddMoodBean;
import com.landerex.moodiary.presenter.BasePresenter;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.view.BaseView;
import com.landerex.moodiary.view.activity.base.BaseMvpActivity;
import com.landerex.moodiary.view.adapter.AddMoodAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddBehavior extends BaseMvpActivity {
    private TextView tvNormalTitle;
    private ImageView ivBack;
    private EditText mEdName;
    private ImageView mIvMood;
    private TextView mTvSave;
    private RecyclerView mRvMood;

    private AddMoodAdapter addMoodAdapter;
    /**
     * Position in addDatas of the chosen icon; stays 0 unless initData finds the passed icon or
     * the user taps a grid item.
     */
    private int selectIndex = 0;
    /**
     * Built once by initData in array order, so list positions, adapter positions and array
     * indices coincide.
     */
    private List<AddMoodBean> addDatas = new ArrayList<>();

    private TextView mTvXqTit;
    private TextView mTvContrntTit;

    /**
     * 1 unless the launcher passes type 2, the only case in which index, resName and moodRes are
     * read and sent back.
     */
    private int pageType;
    private int pageIndex;
    private String pageResName;
    private String pageMoodRes;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_mood;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra("type", 1);
        if (pageType == 2) {
            pageIndex = intent.getIntExtra("index", 0);
            pageResName = intent.getStringExtra("resName");
            pageMoodRes = intent.getStringExtra("moodRes");
        }
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ivBack = findViewById(R.id.ivBack);
        mEdName = findViewById(R.id.ed_name);
        mIvMood = findViewById(R.id.ivMood);
        mRvMood = findViewById(R.id.rvMood);
        mTvSave = findViewById(R.id.tvSave);
        mTvXqTit = findViewById(R.id.tv_xq_tit);
        mTvContrntTit = findViewById(R.id.tv_contrnt_tit);

        tvNormalTitle.setText(R.string.diary_add_behavior);
        mTvXqTit.setText(R.string.diary_add_behavior_1);
        mEdName.setHint(R.string.diary_add_behavior_2);
        mTvContrntTit.setText(R.string.diary_add_behavior_3);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // initData must run before initView, which reads addDatas.get(selectIndex).
        initData();
        initView();
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint text doubles as the error toast, and an empty name keeps the screen
                // open.
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    ToastUtils.showLong(R.string.diary_add_behavior_2);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", pageType);
                    if (pageType == 2) {
                        intent.putExtra("index", pageIndex);
                    }
                    intent.putExtra("resName", mEdName.getText().toString());
                    intent.putExtra("moodRes", addDatas.get(selectIndex).getMoodResName());
                    setResult(10022, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        String[] behavior_add_res_svg = getResources().getStringArray(R.array.behavior_add_res_svg);
        if (pageType == 2) {
            for (int i = 0; i < behavior_add_res_svg.length; i++) {
                // There is no break, so a name listed twice selects its last index, and an absent
                // name leaves selectIndex at 0; e.g. moodRes equal to element 3 gives selectIndex
                // 3.
                if (pageMoodRes.equals(behavior_add_res_svg[i])) {
                    selectIndex = i;
                }
            }
        }
        for (int i = 0; i < behavior_add_res_svg.length; i++) {
            // Only the bean at selectIndex starts flagged, so the grid opens with exactly one
            // highlighted item.
            AddMoodBean mood = new AddMoodBean(behavior_add_res_svg[i], i == selectIndex);
            addDatas.add(mood);
        }
    }

    private void initView() {
        if (pageType == 1) {
            mIvMood.setImageResource(SystemUtil.getDrawableResourceIdByName(addDatas.get(selectIndex).getMoodResName()));
        } else {
            // Type 2 previews the passed name directly; if that name is not in the array, the grid
            // still marks item 0 and saving without a tap returns item 0.
            mIvMood.setImageResource(SystemUtil.getDrawableResourceIdByName(pageMoodRes));
            mEdName.setText(pageResName);
        }
        mRvMood.setLayoutManager(new GridLayoutManager(this, 4));
        addMoodAdapter = new AddMoodAdapter(addDatas, this, new AddMoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectIndex = position;
                mIvMood.setImageResource(SystemUtil.getDrawableResourceIdByName(addDatas.get(selectIndex).getMoodResName()));
                // Clearing every other flag keeps a single item selected; the whole grid is
                // redrawn because two rows change.
                for (int i = 0; i < addDatas.size(); i++) {
                    if (i == selectIndex) {
                        addDatas.get(i).setSelectType(true);
                    } else {
                        addDatas.get(i).setSelectType(false);
                    }
                }
                addMoodAdapter.notifyDataSetChanged();
            }
        });
        mRvMood.setAdapter(addMoodAdapter);
    }

    /**
     * No presenter or view contract is created; the screen talks only to its launcher, through the
     * result Intent.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }
}
