/*
 * Shows a web page in the app. The title and URL come from the bundle that WebUtil puts under
 * Constant.IntentKeys.BUNDLE, and JavaScript is turned on.
 */
package com.landerex.moodiary.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.view.activity.base.BaseActivity;

/**
 * 应用内网页：显示 bundle 里的 TITLE，打开 WEB_URL
 */
public class ActivityWeb extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        // The bundle is read without a null check, so the activity needs the extra that
        // WebUtil.redirect2WebX5 sets.
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        TextView tvNormalTitle = findViewById(R.id.tvNormalTitle);
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        tvNormalTitle.setText(bundle.getString(Constant.IntentKeys.TITLE));
        webView.loadUrl(bundle.getString(Constant.IntentKeys.WEB_URL));
    }
}
