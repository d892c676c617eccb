/*
 * Shows a dialog fragment asking the user to accept the user agreement and privacy policy before
 * login starts through WxLogin. The notice text holds two clickable phrases; each logs an event
 * through UMUtil and opens its page via redirect2Web. The confirm button refuses to proceed while
 * the checkbox is unticked. The close button only dismisses, and back press cannot close the
 * dialog.
 */
package com.landerex.moodiary.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.util.StringUtil;
import com.landerex.moodiary.util.UMUtil;
import com.landerex.moodiary.util.WebUtil;
import com.landerex.moodiary.util.wxutil.WxLogin;

public class VipWxLoginDialog extends DialogFragment {

    private static final String TAG = "VipSuccessDialog";
    private View mRoot;
    private Button mTvDvsConfirm;
    private CheckBox mCbDw;
    private TextView mTvDwNotice;
    private ImageView mIvClose;


    public static VipWxLoginDialog newInstance() {
        return new VipWxLoginDialog();
    }

    public VipWxLoginDialog() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_vip_wx_login, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    /**
     * Applied again on every resume, so back press never closes the dialog; only the two buttons
     * do.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCancelable(false);
    }

    private void initViews(View mRoot) {
        mIvClose = mRoot.findViewById(R.id.ivClose);
        mTvDvsConfirm = mRoot.findViewById(R.id.tv_dvs_confirm);
        mCbDw = mRoot.findViewById(R.id.cb_dw);
        mTvDwNotice = mRoot.findViewById(R.id.tv_dw_notice);
        // Debounced confirm: with the box unticked it shows a short toast and stays open;
        // otherwise it starts the login call and then closes.
        ClickUtils.applySingleDebouncing(mTvDvsConfirm, v -> {
            if (!mCbDw.isChecked()) {
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }
            WxLogin.loginWx();
            dismiss();
        });
        ClickUtils.applySingleDebouncing(mIvClose, v -> {
            dismiss();
        });

        mCbDw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    /**
     * Builds the consent sentence from plain text and two linked phrases. Each phrase is its own
     * SpannableStringBuilder with a span over all its characters, and the parts are appended in
     * reading order.
     */
    private void initData() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我已阅读同意 ");
        SpannableStringBuilder ssbAgreement = new SpannableStringBuilder("用户协议");
        final String agreement = "用户协议";
        // Links the phrase to AppConfig.AGREEMENT_SERVICE in black text; the click handler set
        // below logs the event and opens the page.
        StringUtil.NoUnderLineSpan agreementSpan = new StringUtil.NoUnderLineSpan(getActivity(),
                AppConfig.AGREEMENT_SERVICE, agreement, getResources().getColor(R.color.black), true);
        agreementSpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(getContext()).functionAction("SZ_FuWuXieYi", "点击");
                redirect2Web(agreement, AppConfig.AGREEMENT_SERVICE);
            }
        });
        // The span runs from 0 to the phrase length, so the whole phrase is clickable;
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
        ssbAgreement.setSpan(
                agreementSpan,
                0,
                agreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.append(ssbAgreement);
        spannableStringBuilder.append(" 及 ");
        SpannableStringBuilder ssbPrivacy = new SpannableStringBuilder("隐私政策");
        final String privacy = "隐私政策";
        // Same setup for the privacy phrase, linked to AppConfig.AGREEMENT_PRIVATE.
        StringUtil.NoUnderLineSpan privacySpan = new StringUtil.NoUnderLineSpan(getActivity(),
                AppConfig.AGREEMENT_PRIVATE, privacy, getResources().getColor(R.color.black), true);
        privacySpan.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(getContext()).functionAction("SZ_YinSiZhengCe", "点击");
                redirect2Web(privacy, AppConfig.AGREEMENT_PRIVATE);


            }
        });
        ssbPrivacy.setSpan(
                privacySpan,
                0,
                privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.append(ssbPrivacy);
        spannableStringBuilder.append(" 中相关条款");
        mTvDwNotice.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the spans, and neither
        // phrase would react.
        mTvDwNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Puts title and url under the shared intent keys and opens them with WebUtil.redirect2WebX5
     * from the host activity.
     */
    public void redirect2Web(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.TITLE, title);
        bundle.putString(Constant.IntentKeys.WEB_URL, url);
        WebUtil.redirect2WebX5(getActivity(), bundle);
    }


}
