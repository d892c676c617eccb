/*
 * Shows a fixed-size dialog fragment that back press cannot close; its one confirm button closes
 * it and opens MainActivity.
 */
package com.landerex.moodiary.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.landerex.moodiary.R;
import com.landerex.moodiary.view.activity.MainActivity;

public class VipSuccessDialog extends DialogFragment {
    private static final String TAG = "VipSuccessDialog";
    private View mRoot;
    private TextView mTvConfirm;

    /**
     * Creates a new instance with no arguments.
     */
    public static VipSuccessDialog newInstance(){
        return new VipSuccessDialog();
    }

    public VipSuccessDialog(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_vip_success, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    /**
     * Applied on every resume: back press cannot close the dialog, the window is sized to 298x324
     * dp, and a transparent window background leaves only the inflated layout visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCancelable(false);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(298), SizeUtils.dp2px(324));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View mRoot) {
        mTvConfirm = mRoot.findViewById(R.id.tv_dvs_confirm);
        // Debounced, so rapid taps act once; the dialog is dismissed before MainActivity starts.
        ClickUtils.applySingleDebouncing(mTvConfirm, v -> {
            dismiss();
            startActivity(new Intent(getActivity(), MainActivity.class));
        });
    }

    private void initData() {
    }
}
