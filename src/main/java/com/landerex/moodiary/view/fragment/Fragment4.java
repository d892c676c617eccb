/*
 * Builds a settings screen: init binds the views, then one helper per row, switch or link wires
 * its behaviour. The PIN and reminder switches are restored from AppConfig before their listeners
 * are attached, and those listeners write changes back to AppConfig. The PIN listener also sets or
 * clears FLAG_SECURE on the host window. The menu grid comes from two parallel resource arrays in
 * initMenuData and is shown through AdapterMenu, whose click handler dispatches by position and
 * clears per-entry status both in AppConfig and in the shown list. Most taps also log an event
 * through UMUtil.
 */
package com.landerex.moodiary.view.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zenvivel.dtcommon.utils.PackageUtils;
import com.zenvivel.dtcommon.utils.Utils;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.ConfigBean;
import com.landerex.moodiary.db.bean.DiaryBean;
import com.landerex.moodiary.db.bean.MenuBean;
import com.landerex.moodiary.presenter.PFragment4;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.OnMultiClickListener;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.ToastUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.util.WebUtil;
import com.landerex.moodiary.util.export.ExportDataBeExcel;
import com.landerex.moodiary.util.vip.VipManager;
import com.landerex.moodiary.view.VFragment4;
import com.landerex.moodiary.view.activity.ActivityBackUp;
import com.landerex.moodiary.view.activity.ActivityEditBehavior;
import com.landerex.moodiary.view.activity.ActivityEditMood;
import com.landerex.moodiary.view.activity.ActivityVip;
import com.landerex.moodiary.view.activity.MainActivity;
import com.landerex.moodiary.view.adapter.AdapterMenu;
import com.landerex.moodiary.view.dialog.DialogMenu;
import com.landerex.moodiary.view.dialog.DialogPin;
import com.landerex.moodiary.view.dialog.IDialogDatePick;
import com.landerex.moodiary.view.dialog.IDialogPin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own MVP view: createView returns this fragment, and the presenter is a PFragment4
 * built on the host activity.
 */
public class Fragment4 extends BaseMvpFragment<PFragment4, VFragment4> implements VFragment4 {
    private static final String TAG = "Fragment4";
    /**
     * Used by the export option to load every diary before it is written to a spreadsheet.
     */
    private PFragment4 presenter;
    private TextView tvTitle, tvNotice;
    private RecyclerView rvMenu;
    private AdapterMenu adapterMenu;
    /**
     * Starts empty; initMenu and initPush replace it with a freshly built list.
     */
    private List<MenuBean> menuList = new ArrayList<>();
    private TextView tvAgreement;
    private RelativeLayout rlPush;
    private RelativeLayout rlLink;
    private RelativeLayout rlAbout;
    private LinearLayout llAll;
    private RelativeLayout rlEditXinQing;
    private RelativeLayout rlEditHuoDong;
    /**
     * Stays null until initPush finds an enabled push config with flag 1. Menu position 5 checks
     * it before opening a page.
     */
    private String pushUrl;
    private Switch swNotice;
    private TextView tvPush;
    private RelativeLayout mRlVip;
    private NestedScrollView mNsv;
    private TextView mTvVipExpireDate;
    private RelativeLayout mRlEmail;
    private TextView mTvEmail;
    private Switch swPIN;

    @Override
    protected PFragment4 createPresenter() {
        presenter = new PFragment4(getActivity());
        return presenter;
    }

    @Override
    protected VFragment4 createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment4;
    }

    boolean isLoad = false;

    /**
     * Every helper below reads fields bound here, so all findViewById calls must come before the
     * helper calls.
     */
    @Override
    protected void init() {
        presenter = new PFragment4(getActivity());
        tvTitle = getRootView().findViewById(R.id.tvTitle);

        tvNotice = getRootView().findViewById(R.id.tvNotice);
        swPIN = getRootView().findViewById(R.id.swPIN);
        swNotice = getRootView().findViewById(R.id.swNotice);
        rvMenu = getRootView().findViewById(R.id.rvMenu);
        llAll = getRootView().findViewById(R.id.llAll);

        tvAgreement = getRootView().findViewById(R.id.tvAgreement);
        rlLink = getRootView().findViewById(R.id.rlLink);
        rlPush = getRootView().findViewById(R.id.rlPush);
        tvPush = getRootView().findViewById(R.id.tvPush);
        rlEditXinQing = getRootView().findViewById(R.id.rlEditXinQing);
        rlEditHuoDong = getRootView().findViewById(R.id.rlEditHuoDong);
        rlAbout = getRootView().findViewById(R.id.rlAbout);
        mRlVip = getRootView().findViewById(R.id.rl_f4_vip);
        mNsv = getRootView().findViewById(R.id.svMonth);
        mTvVipExpireDate = getRootView().findViewById(R.id.tv_4f_vip_expire);
        mRlEmail = getRootView().findViewById(R.id.rl_f4_contact);
        mTvEmail = getRootView().findViewById(R.id.tv_f4_email);

        // Underlines the email label through its paint, and lets link handling act on its text.
        TextPaint paint = mTvEmail.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvEmail.setMovementMethod(LinkMovementMethod.getInstance());

        initPin();
        initVip();
        initNotice();
        initLink();
        initMenu();
        setServiceText();
        initEditXinQing();
        initEditHuoDong();
        initAbout();
        initEmail();
    }

    private void initEmail() {
        // Uses a debounced click listener from ClickUtils, so rapid repeated taps do not launch
        // several mail intents.
        ClickUtils.applyGlobalDebouncing(mTvEmail, view -> {
            try {
                //创建打开邮件程序 意图
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                // The subject joins several parts. With a label "App", version code 12, model "M1"
                // and release "13", it reads "<more_menu5>:App(12)-M1(13)". The prefix comes from
                // the more_menu5 string.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_menu5) + ":" + requireActivity().getPackageManager().getApplicationLabel(requireActivity().getApplicationInfo()) + "(" + PackageUtils.getVersionCode(requireActivity()) + ")" + "-" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")");
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_SENDTO with a mailto URI targets only mail apps. If none is installed,
                // startActivity throws, and the empty catch below silently ignores it.
                startActivity(emailIntent);
            } catch (Exception e) {
            }

        });
    }

    private void initVip() {
        // The callback can arrive after the fragment is gone. This is why the text is set only
        // while the activity is not finishing and the view field is set.
        VipManager.getInstance().queryVipStatus(new VipManager.VipExpireCallback() {
            @Override
            public void onResult(long time) {
                Log.d(TAG, "onResult: " + time);
                // Formats the expiry time in milliseconds with a year-month-day pattern, using the
                // device's default time zone.
                String s = TimeUtils.millis2String(time, "yyyy年MM月dd日");
                if (!getActivity().isFinishing() && mTvVipExpireDate != null) {
                    mTvVipExpireDate.setText(s);
                }
            }
        });
        mRlVip.setOnClickListener(view -> {
            // Logs the entry event before starting the VIP screen.
            UMUtil.getInstance(getContext()).functionAction("GD_VIP", "设置页进入vip");
            ActivityVip.actionStart(getActivity());
        });
    }

    private void initEditXinQing() {
        // The handler runs through onMultiClick of OnMultiClickListener, not a plain onClick.
        rlEditXinQing.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                UMUtil.getInstance(getContext()).functionAction("GD_XinQingBianJi", "点击");
                ActivityEditMood.actionStart(getContext());
            }

        });
    }


    private void initEditHuoDong() {
        rlEditHuoDong.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                UMUtil.getInstance(getContext()).functionAction("GD_HuoDongBianJi", "点击");
                ActivityEditBehavior.actionStart(getContext());
            }

        });
    }

    private void initAbout() {
        rlAbout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the about page through redirect2Web and then logs the tap.
                redirect2Web(getResources().getString(R.string.more_menu6), AppConfig.SETTING_ABOUT);
                UMUtil.getInstance(getContext()).functionAction("GD_GuanYuWoMen", "点击");
            }

        });
    }

    /**
     * 初始化settPIn
     */
    private void initPin() {
        // The saved state is applied before the listener is attached. Setting the switch here
        // therefore does not open the PIN dialog.
        if (AppConfig.isPINOpen()) {
            swPIN.setChecked(true);
        }
        swPIN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UMUtil.getInstance(getContext()).functionAction("GD_PIN", "点击_开启");

                    // Assumes the host activity is a MainActivity. Any other host makes this cast
                    // throw.
                    DialogPin dialogPin = new DialogPin(getActivity(), ((MainActivity) getActivity()).getRootView());
                    dialogPin.setType(1);
                    dialogPin.setiDialogPin(new IDialogPin() {
                        @Override
                        public void onComplete(String pin) {
                            // Calling setChecked(true) on a switch that is already checked does
                            // not fire the listener again. Saving the PIN here therefore starts no
                            // new dialog.
                            AppConfig.setPINPwd(pin);
                            swPIN.setChecked(true);
                            ToastUtil.showToast(getResources().getString(R.string.pin_str5));
                            UMUtil.getInstance(getContext()).functionAction("GD_PIN", "点击_设置成功");
                            // FLAG_SECURE is reapplied only after the PIN is stored. The check
                            // below runs while the dialog is still open, so it sees the earlier
                            // state.
                            if (AppConfig.isPINOpen()) {
                                getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                            } else {
                                getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Unchecking re-enters this listener with false. A cancelled setup
                            // therefore also stores an empty PIN and logs the close event.
                            swPIN.setChecked(false);
                        }
                    });
                    // The dialog is shown only while the activity exists and is not finishing.
                    // Otherwise the switch stays checked and no PIN is saved.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dialogPin.show();
                    }
                } else {
                    UMUtil.getInstance(getContext()).functionAction("GD_PIN", "点击_关闭");
                    AppConfig.setPINPwd("");
                }
                // Runs on every toggle, right after the dialog is shown and before it completes.
                // It reflects whatever PIN state AppConfig holds at that moment.
                if (AppConfig.isPINOpen()) {
                    getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }


    private void initNotice() {
        // The switch and the underlined reminder label are restored before the listener exists, so
        // no time picker opens on load.
        if (AppConfig.isNoticeOpen()) {
            swNotice.setChecked(true);
            tvNotice.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_str1) + " " + AppConfig.getNoticeTime() + "</u>"));
        }
        swNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UMUtil.getInstance(getContext()).functionAction("GD_TongZhi", "点击_开启");

                    // The picker runs in time-only mode. Its callbacks keep the switch, the label
                    // and AppConfig in step.
                    DialogUtil.showDateDialog(getActivity(), Constant.Defination.DATE_PICK_TIME, new IDialogDatePick() {
                        @Override
                        public void onConfirm(String dateStr, String year, String month, String date, String time) {
                            // Shows the chosen time underlined after the more_str1 label, then
                            // saves the time so the same text can be rebuilt on the next load.
                            tvNotice.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_str1) + " " + time + "</u>"));
                            AppConfig.setNoticeTime(time);
                            UMUtil.getInstance(getContext()).functionAction("GD_TongZhi", "点击_设置成功");
                        }


                        @Override
                        public void cancel() {
                            // Unchecking fires this listener's false branch, which clears both the
                            // label and the stored time.
                            swNotice.setChecked(false);
                        }

                        @Override
                        public void onDismiss() {
                            // The label is always empty when the picker opens, because switching
                            // off clears it. If the dialog closes without confirming, the label is
                            // still empty and the switch is turned off again. A second
                            // setChecked(false) after cancel changes nothing.
                            if (TextUtils.isEmpty(tvNotice.getText()) || "".equals(tvNotice.getText().toString())) {
                                swNotice.setChecked(false);
                            }
                        }
                    });
                } else {
                    // Clearing the label to empty keeps the onDismiss check consistent for the
                    // next time the switch is turned on.
                    tvNotice.setText("");
                    AppConfig.setNoticeTime("");
                    UMUtil.getInstance(getContext()).functionAction("GD_TongZhi", "点击_关闭");
                }

            }
        });
    }


    private void initLink() {
        // Opens a web page titled with the more_menu1 string at AppConfig.SETTING_TEST. It builds
        // the same bundle that redirect2Web builds.
        rlLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.TITLE, getResources().getString(R.string.more_menu1));
                bundle.putString(Constant.IntentKeys.WEB_URL, AppConfig.SETTING_TEST);
                WebUtil.redirect2WebX5(getActivity(), bundle);
            }
        });
    }


    private void initMenu() {
        // Stores the built list in the field first, so initPush and later code work on the same
        // list the adapter received.
        menuList = initMenuData();
        initMenuRecyclerView(menuList);
    }


    private List<MenuBean> initMenuData() {
        // The two arrays are read in parallel, so the entry at index i pairs icon i with label i.
        // Both arrays must keep the same length and order. An entry that is not a resource gets
        // icon id 0.
        TypedArray imgIcon = getResources().obtainTypedArray(R.array.menu_res);
        String[] iconName = getResources().getStringArray(R.array.menu);
        List<MenuBean> icons = new ArrayList<>();
        for (int i = 0; i < iconName.length; i++) {
            MenuBean menu = new MenuBean(imgIcon.getResourceId(i, 0), iconName[i]);

            // Entries are matched by label text, not by index. Each of the three flagged entries
            // gets status 1 until its AppConfig flag is set, and status 0 afterwards. All other
            // entries keep MenuBean's own default.
            if (iconName[i].equals(getResources().getString(R.string.more_menu2))) {
                if (AppConfig.isCheckJYSP()) {
                    menu.setStatus(0);
                } else {
                    menu.setStatus(1);
                }
            }

            if (iconName[i].equals(getResources().getString(R.string.more_menu13))) {
                if (AppConfig.isCheckBackUp()) {
                    menu.setStatus(0);
                } else {
                    menu.setStatus(1);
                }
            }

            if (iconName[i].equals(getResources().getString(R.string.more_menu14))) {
                if (AppConfig.isCheckJYGJ()) {
                    menu.setStatus(0);
                } else {
                    menu.setStatus(1);
                }
            }
            icons.add(menu);
        }
        // The TypedArray must be recycled once reading is done and not used afterwards.
        imgIcon.recycle();
        return icons;
    }

    private void initMenuRecyclerView(List<MenuBean> menuList) {
        // Lays the menu out in a grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvMenu.setLayoutManager(gridLayoutManager);
        adapterMenu = new AdapterMenu(getActivity());
        rvMenu.setAdapter(adapterMenu);
        adapterMenu.setMenuList(menuList);

        // Inside this handler, menuList means the parameter captured when the listener was
        // created, not the field. A list later set by initPush is not the one updated here.
        adapterMenu.setiMenu(new AdapterMenu.IMenu() {
            @Override
            public void clickItem(int position) {
                // Positions are fixed to the order of R.array.menu. Reordering that array changes
                // which action each cell runs, and which index gets its status cleared.
                switch (position) {
                    case 0://视频教程
                        Bundle bundle = new Bundle();
                        bundle.putString(Constant.IntentKeys.TITLE, getResources().getString(R.string.more_menu2));
                        bundle.putString(Constant.IntentKeys.WEB_URL, AppConfig.SETTING_VIDEO);
                        WebUtil.redirect2WebX5(getActivity(), bundle);
                        UMUtil.getInstance(getContext()).functionAction("GD_JieYaShiPin", "点击");
                        // The flag is saved and the entry's status cleared before the item is
                        // redrawn.
                        AppConfig.setCheckJYSP(true);
                        // The status is cleared by index 0 here, while initMenuData matched the
                        // same entry by label. Both must point to the same entry.
                        menuList.get(0).setStatus(0);
                        adapterMenu.notifyItemChanged(0);
                        break;
                    case 1://导出数据
                        UMUtil.getInstance(getContext()).functionAction("GD_DaoChu", "点击");
                        // Offers two options. Only the first one does any work.
                        String[] items = {getResources().getString(R.string.more_menu3), getResources().getString(R.string.more_menu4)};
                        DialogUtil.showDialogMenu(getActivity(), Arrays.asList(items), new DialogMenu.IDialogMenu() {
                            @Override
                            public void onClickMenu(int position) {
                                switch (position) {
                                    case 0:
                                        // Loads every diary through the presenter and hands the
                                        // list to the spreadsheet exporter.
                                        List<DiaryBean> diaryBeans = presenter.getAllDiary();
                                        ExportDataBeExcel.exportDiaryExcel(getActivity(), diaryBeans);
                                        UMUtil.getInstance(getContext()).functionAction("GD_DaoChu_DaoChu", "点击");
                                        break;
                                    case 1:
                                        // The second option only shows a toast and logs the tap.
                                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_str8));
                                        UMUtil.getInstance(getContext()).functionAction("GD_DaoChu_DaoRu", "点击");
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        break;


                    case 2://本地备份
                        UMUtil.getInstance(getContext()).functionAction("GD_BeiFen", "点击");
                        String[] items2 = {getResources().getString(R.string.more_menu9), getResources().getString(R.string.more_menu10)};
                        // The flag and status are cleared before the dialog opens, so even a
                        // cancelled dialog counts as a visit.
                        AppConfig.setCheckBackUp(true);
                        menuList.get(2).setStatus(0);
                        adapterMenu.notifyItemChanged(2);
                        DialogUtil.showDialogMenu(getActivity(), Arrays.asList(items2), new DialogMenu.IDialogMenu() {
                            @Override
                            public void onClickMenu(int position) {
                                // A new bundle is built on each pick. Its BACK_UP_TYPE extra tells
                                // ActivityBackUp whether to create a backup or restore one.
                                Bundle bundle = new Bundle();
                                switch (position) {
                                    case 0:
                                        bundle.putInt(Constant.IntentKeys.BACK_UP_TYPE, Constant.Defination.BACK_UP_NEW);
                                        redirectTo(ActivityBackUp.class, false, bundle);
                                        UMUtil.getInstance(getContext()).functionAction("GD_BeiFen_Beifen", "点击");
                                        break;
                                    case 1:
                                        bundle.putInt(Constant.IntentKeys.BACK_UP_TYPE, Constant.Defination.BACK_UP_RECOVER);
                                        redirectTo(ActivityBackUp.class, false, bundle);
                                        UMUtil.getInstance(getContext()).functionAction("GD_BeiFen_Huifu", "点击");
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;

                    case 3://意见反馈
                        // Sends feedback through the shared Utils helper with a fixed address and
                        // subject. Unlike initEmail, it catches no exceptions here.
                        Utils.INSTANCE.sendEmail(requireContext(), "support@mail.example", "意见反馈");
                        UMUtil.getInstance(getContext()).functionAction("GD_JianYiFanKui", "点击");
                        break;
                    case 4://好评支持
                        UMUtil.getInstance(getContext()).functionAction("GD_HaoPing", "点击");
                        WebUtil.jumpMarketRate(getActivity());
                        // The rating flag is set as soon as the store page is requested, whether
                        // or not the user rates.
                        AppConfig.setAppRate(true);
                        break;
                    case 5://更多推荐
                        //去网页获取应用列表
                        if (pushUrl != null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString(Constant.IntentKeys.TITLE, "更多应用");
                            mBundle.putString(Constant.IntentKeys.WEB_URL, pushUrl);
                            WebUtil.redirect2WebLocal(requireActivity(), mBundle);
                            // The flag is stored so that the next time the menu list is built from
                            // initMenuData this entry gets status 0; the shown entry gets it now.
                            AppConfig.setCheckJYGJ(true);
                            menuList.get(5).setStatus(0);
                            // Redraws every item, unlike the single-item refresh used for
                            // positions 0 and 2.
                            adapterMenu.notifyDataSetChanged();
                            UMUtil.getInstance(getActivity()).functionAction("GD_HuTui", "点击互推链接");
                        } else {
                            ToastUtil.showToast(getActivity(), "地址加载错误，请稍后再试");
                        }

                        break;
                }
            }
        });

    }


    private void initPush() {
        // Acts only when the stored push config has status 1 and its data has flag 1. Otherwise
        // the menu stays as built by initMenu.
        ConfigBean.PushConfigBean pushConfig = AppConfig.getPushConfig();
        if (pushConfig != null && pushConfig.getStatus() == 1) {
            //请求成功
            if (pushConfig.getData() != null && pushConfig.getData().getFlag() == 1) {
                pushUrl = pushConfig.getData().getUrl();
                String r_title = pushConfig.getData().getR_title();
                // The extra entry uses the config's title and a fixed icon. Its status follows the
                // same flag that position 5 sets.
                MenuBean menuBean = new MenuBean(R.drawable.ic_setting_output, r_title);
                if (!AppConfig.isCheckJYGJ()) {
                    menuBean.setStatus(1);
                } else {
                    menuBean.setStatus(0);
                }
                // The base list is rebuilt before appending, so repeated calls add exactly one
                // extra entry rather than stacking them. The adapter must already exist.
                menuList = initMenuData();
                menuList.add(menuBean);
                adapterMenu.setMenuList(menuList);
            }
        }
    }

    private void setServiceText() {
        // Builds the text agreement_str1, then a service link, then " agreement_str2 ", then a
        // privacy link, then " agreement_str3". Each link covers only its own label.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.agreement_str1));

        String strService = getResources().getString(R.string.agreement_service);
        SpannableStringBuilder spanBuilderService = new SpannableStringBuilder(strService);
        StringUtil.NoUnderLineSpan noUnderLineSpan = new StringUtil.NoUnderLineSpan(getActivity(), AppConfig.AGREEMENT_SERVICE, strService, getResources().getColor(R.color.gray_dark), true);
        noUnderLineSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(getContext()).functionAction("GD_FuWuXieYi", "点击");
            }
        });
        // With EXCLUSIVE_EXCLUSIVE, the text appended after the label does not join the span, so
        // only the label reacts to taps.
        spanBuilderService.setSpan(noUnderLineSpan, 0, strService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanBuilderService);

        spannableStringBuilder.append(" " + getResources().getString(R.string.agreement_str2) + " ");


        String strPrivate = getResources().getString(R.string.agreement_private);
        SpannableStringBuilder spanBuilderPrivate = new SpannableStringBuilder(strPrivate);
        // Built the same way as the service span, but pointing at AppConfig.AGREEMENT_PRIVATE and
        // logging its own event when tapped.
        StringUtil.NoUnderLineSpan noUnderLineSpan2 = new StringUtil.NoUnderLineSpan(getActivity(), AppConfig.AGREEMENT_PRIVATE, strPrivate, getResources().getColor(R.color.gray_dark), true);
        noUnderLineSpan2.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(getContext()).functionAction("GD_YinSiZhengCe", "点击");
            }
        });
        spanBuilderPrivate.setSpan(noUnderLineSpan2, 0, strPrivate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanBuilderPrivate);

        spannableStringBuilder.append(" " + getResources().getString(R.string.agreement_str3));

        tvAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps would not reach the clickable spans in this text.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Puts the title and URL into a bundle under the shared intent keys and opens them through
     * WebUtil.redirect2WebX5.
     */
    public void redirect2Web(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.TITLE, title);
        bundle.putString(Constant.IntentKeys.WEB_URL, url);
        WebUtil.redirect2WebX5(getActivity(), bundle);
    }


    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Logs a page event on every resume, not just on first creation.
        super.onResume();
        UMUtil.getInstance(getActivity()).pageAction("GD_Page", "进入");
    }



}
