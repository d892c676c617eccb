/*
 * Runs an email-verified backup screen: in step one the user enters an email and a verification
 * code, then either uploads a new backup or fetches the list of stored backups, and in step two
 * picks one backup from that list to restore. Click handlers call PBackUp, and its results come
 * back through the VBackUp callbacks getCode, backUp, getBackUp and importBackUp. mContainer holds
 * one step's inflated view at a time. Widgets saved in fields while a step is built are later
 * reached by the callbacks and by the countdown event handler, so those fields stay null until
 * their step has been inflated.
 */
package com.landerex.moodiary.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.BackUpBean;
import com.landerex.moodiary.db.bean.EmptyBean;
import com.landerex.moodiary.event.EventOperateDiary;
import com.landerex.moodiary.event.EventVerifyCountDown;
import com.landerex.moodiary.presenter.PBackUp;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.OnMultiClickListener;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.view.VBackUp;
import com.landerex.moodiary.view.activity.base.BaseMvpActivity;
import com.landerex.moodiary.view.adapter.AdapterBackUp;
import com.landerex.moodiary.view.dialog.ICommonDialog;
import com.landerex.moodiary.widght.ClearEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityBackUp extends BaseMvpActivity<PBackUp, VBackUp> implements VBackUp {

    /**
     * Kept from createPresenter so the click handlers and dialogs can call the presenter directly.
     */
    private PBackUp mPresenter;

    private FrameLayout mContainer;

    private TextView tvVerifyCode;
    private TextView tvNotice2;

    /**
     * Replaced in init when the intent carries a bundle; Bundle.getInt returns 0 for a missing
     * key, and any value other than BACK_UP_NEW selects the restore branch in loadStep1.
     */
    private int backUpType = Constant.Defination.BACK_UP_NEW;

    @Override
    protected PBackUp createPresenter() {
        mPresenter = new PBackUp();
        return mPresenter;
    }

    @Override
    protected VBackUp createView() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_backup;
    }

    @Override
    protected void init() {
        // The type must be read before loadStep1 runs, because loadStep1 picks its texts and
        // submit action from backUpType.
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null)
            backUpType = bundle.getInt(Constant.IntentKeys.BACK_UP_TYPE);

        mContainer = findViewById(R.id.mContainer);
        loadStep1();
    }

    private void loadStep1() {
        mContainer.removeAllViews();
        // The view is inflated without a parent and then added to mContainer at the end, replacing
        // whatever the previous step had shown.
        View rootView = LayoutInflater.from(this).inflate(R.layout.patch_backup_1, null);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        ClearEditText edEmail = rootView.findViewById(R.id.edEmail);
        ClearEditText edCode = rootView.findViewById(R.id.edCode);
        // Stored in fields rather than locals because onEvent updates the verify button and the
        // getCode dialog shows the second notice after this method has returned.
        tvVerifyCode = rootView.findViewById(R.id.tvVerifyCode);
        TextView btnSubmit = rootView.findViewById(R.id.tvSubmit);
        TextView tvNotice = rootView.findViewById(R.id.tvNotice);
        tvNotice2 = rootView.findViewById(R.id.tvNotice2);
        if (backUpType == Constant.Defination.BACK_UP_NEW) {
            UMUtil.getInstance(this).pageAction("BF_Page", "进入");
            tvTitle.setText(getResources().getString(R.string.backup_title1));
            edEmail.setHint(getResources().getString(R.string.backup_str2));
            btnSubmit.setText(getResources().getString(R.string.backup_btn2));
            tvNotice.setVisibility(View.VISIBLE);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields must be non-empty before submitting; the email format is checked
                    // only when a code is requested, not here.
                    if (TextUtils.isEmpty(edEmail.getText()) || "".equals(edEmail.getText().toString())) {
                        ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast1));
                        return;
                    }
                    if (TextUtils.isEmpty(edCode.getText()) || "".equals(edCode.getText().toString())) {
                        ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast3));
                        return;
                    }
                    // The presenter's result arrives in backUp, which shows the uploaded count.
                    mPresenter.doBackUp(ActivityBackUp.this, edEmail.getText().toString(), edCode.getText().toString());
                    UMUtil.getInstance(ActivityBackUp.this).functionAction("BF_HuoQuBeiFenJiLu", "点击");
                    UMUtil.getInstance(ActivityBackUp.this).functionAction("BF_BeiFen", "点击");

                }
            });
        } else {
            UMUtil.getInstance(this).pageAction("BF_Page", "进入");
            tvTitle.setText(getResources().getString(R.string.backup_title2));
            edEmail.setHint(getResources().getString(R.string.backup_str3));
            btnSubmit.setText(getResources().getString(R.string.backup_btn3));
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(edEmail.getText()) || "".equals(edEmail.getText().toString())) {
                        ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast1));
                        return;
                    }
                    if (TextUtils.isEmpty(edCode.getText()) || "".equals(edCode.getText().toString())) {
                        ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast3));
                        return;
                    }
                    // Fetches the backup list; the result arrives in getBackUp, which moves to
                    // step two when the list is non-empty.
                    mPresenter.getBackUp(ActivityBackUp.this, edEmail.getText().toString(), edCode.getText().toString());
                    UMUtil.getInstance(ActivityBackUp.this).functionAction("BF_HuoQuBeiFenJiLu", "点击");
                }
            });
        }

        tvVerifyCode.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (TextUtils.isEmpty(edEmail.getText()) || "".equals(edEmail.getText().toString())) {
                    ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast1));
                    return;
                }
                // A code is requested only for an address that passes StringUtil.isEmail; the
                // reply is handled in getCode.
                if (!StringUtil.isEmail(edEmail.getText().toString())) {
                    ToastUtil.showToast(ActivityBackUp.this, getResources().getString(R.string.backup_toast1));
                    return;
                }
                mPresenter.getEmailCode(ActivityBackUp.this, edEmail.getText().toString());
            }
        });
        mContainer.addView(rootView);
    }

    /**
     * Step-two widgets, created by loadStep2; getBackUp null-checks them because they are still
     * null if step two was never shown.
     */
    private AdapterBackUp backUpAdapter;
    private TextView tvSubmit;
    private TextView tvEmpty;

    private void loadStep2(final List<BackUpBean.DataBean.ListBean> backUpList) {
        UMUtil.getInstance(this).pageAction("BF_HF_Page", "进入");
        mContainer.removeAllViews();
        View rootView = LayoutInflater.from(this).inflate(R.layout.patch_backup_2, null);
        RecyclerView rvBackUp = rootView.findViewById(R.id.rvBackUp);
        tvSubmit = rootView.findViewById(R.id.tvSubmit);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        rvBackUp.setLayoutManager(new LinearLayoutManager(this));
        backUpAdapter = new AdapterBackUp(this);
        rvBackUp.setAdapter(backUpAdapter);
        // With a null or empty list the adapter is given no data.
        if (backUpList != null && backUpList.size() > 0)
            backUpAdapter.setDataList(backUpList);
        // Each item tap records its position, and the confirm dialog reads that position when the
        // user restores.
        backUpAdapter.setIBackUp(new AdapterBackUp.IBackUp() {
            @Override
            public void clickItem(int position) {
                lastChooseBackUpPosition = position;
            }
        });
        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The selected state serves as the enable flag: getBackUp sets it after loadStep2
                // only when the list is non-empty.
                if (!tvSubmit.isSelected()) return;
                DialogUtil.showCommonNotice(ActivityBackUp.this, getResources().getString(R.string.backup_str9), true, new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        // Reads the list captured by loadStep2 at the last tapped position; if no
                        // item was tapped, the position is still 0 and the first backup's URL is
                        // used. The result arrives in importBackUp.
                        mPresenter.downLoadBackUp(ActivityBackUp.this, backUpList.get(lastChooseBackUpPosition).getUrl());
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
                UMUtil.getInstance(ActivityBackUp.this).functionAction("BF_HuiFuJiLu", "点击");
            }
        });
        mContainer.addView(rootView);
    }

    /**
     * Defaults to 0, so the first list entry is the choice until an item is tapped.
     */
    private int lastChooseBackUpPosition;

    @Override
    public void getCode(EmptyBean bean) {
        // A status of 1 means the code was sent; any other status only shows the server message.
        if (bean.getStatus() != 1)
            ToastUtil.showToast(this, bean.getMsg());
        else {
            DialogUtil.showCommonNotice(this, bean.getMsg(), new ICommonDialog() {
                @Override
                public void onSurePressed() {
                    // Null-checked because the field is set only while step one is built.
                    if (tvNotice2 != null) {
                        tvNotice2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelPressed() {

                }

                @Override
                public void onClosePressed() {

                }
            });
            // Started right after the dialog is shown, so the countdown runs whether or not the
            // user confirms.
            MyApplication.getContext().startCountDown();
        }
    }

    @Override
    public void backUp(int status, int total, String msg) {
        // For total 12, a Chinese locale gives backup_notice3 + " 12" + backup_notice4, then a
        // newline and backup_notice5; other locales give backup_notice3 + "12" + backup_notice4
        // with the same tail.
        if (status == 1) {
            // In Chinese the count is preceded by a space
            String backUpNotice =
                    getResources().getString(R.string.backup_notice3)
                            + ("zh".equals(LanguageUtils.getLocalLanguage(this)) ? " " + total : total) +
                            getResources().getString(R.string.backup_notice4) + "\n" + getResources().getString(R.string.backup_notice5);
            DialogUtil.showCommonNotice(this,
                    getResources().getString(R.string.title_str2),
                    getResources().getString(R.string.backup_notice6),
                    backUpNotice,
                    getResources().getString(R.string.btn_positive_str1), null, false, new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            // Confirming the success dialog leaves the screen.
                            back();
                        }

                        @Override
                        public void onCancelPressed() {

                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void getBackUp(List<BackUpBean.DataBean.ListBean> listBean, String msg) {
        // loadStep2 must run before the checks below, because it creates tvSubmit and tvEmpty;
        // selecting tvSubmit then enables the restore button.
        if (listBean != null && listBean.size() > 0) {
            loadStep2(listBean);
            if (tvEmpty != null)
                tvEmpty.setVisibility(View.GONE);
            if (tvSubmit != null)
                tvSubmit.setSelected(true);
        } else {
            // When step two was never loaded these fields are null, so only the toast is shown.
            if (tvEmpty != null)
                tvEmpty.setVisibility(View.VISIBLE);
            if (tvSubmit != null)
                tvSubmit.setSelected(false);
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void importBackUp(int status, String msg) {
        // The message is shown for every status; only status 1 posts EventOperateDiary for
        // subscribers elsewhere and closes the screen.
        ToastUtil.showToast(this, msg);
        if (status == 1) {
            EventBus.getDefault().post(new EventOperateDiary());
            back();
        }
    }

    @Subscribe
    public void onEvent(final EventVerifyCountDown event) {
        if (tvVerifyCode != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.getCountDown() <= 0) {
                        tvVerifyCode.setText(getResources().getString(R.string.backup_btn1));
                        tvVerifyCode.setClickable(true);
                        tvVerifyCode.setSelected(false);
                        // At zero the button label, clickability and selection are restored, and
                        // the shared MyApplication.verifyCountDown is reset to
                        // AppConfig.VERIFY_CODE_TIME for the next request.
                        MyApplication.verifyCountDown = AppConfig.VERIFY_CODE_TIME;
                    } else {
                        tvVerifyCode.setText(getResources().getString(R.string.backup_btn5) + "(" + event.getCountDown() + ")s");
                        tvVerifyCode.setClickable(false);
                        tvVerifyCode.setSelected(true);
                    }
                }
            });
        }
    }
}
