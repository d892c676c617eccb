/*
 * Turns each raw HTTP string response into a typed bean for subclasses, after first screening it
 * for session and not-found statuses. onResponse parses the text once as EmptyBean to read its
 * status. Statuses 101, 102 and 404 end handling there; any other status is parsed again into
 * responseClass and handed to onBeanResponse. Every path through onError and onResponse closes the
 * small loading dialog, except a successful response when ifDismissDialog returns false.
 */
package com.landerex.moodiary.net;

import com.google.gson.Gson;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.db.bean.EmptyBean;
import com.landerex.moodiary.event.EventLoginOutTime;
import com.landerex.moodiary.util.DialogUtil;
import com.landerex.moodiary.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBeanCallBack<T> extends StringCallback {
    private Class<T> responseClass;

    /**
     * The raw Class argument is stored as Class<T> without any check, so the caller must pass the
     * class that matches T.
     */
    public BaseBeanCallBack(Class responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * Subclasses override this to return false when the loading dialog must stay open after
     * onBeanResponse returns.
     */
    protected boolean ifDismissDialog(){
        return true;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        LogUtil.e(AppConfig.APP_TAG, call.request().method() + "__" + e.getMessage());
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i(AppConfig.APP_TAG + "HTTP_RESULT_", response);
        try {
            EmptyBean emptyBean = new Gson().fromJson(response, EmptyBean.class);
            // Statuses 101 and 102 post a session event with a different action label, close the
            // small loading dialog and stop here. onBeanResponse is never called for them.
            if (emptyBean.getStatus() == 101) {
                DialogUtil.dismissLoadingSmall();
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "重新登录"));
                return;
            } else if (emptyBean.getStatus() == 102) {
                DialogUtil.dismissLoadingSmall();
                EventBus.getDefault().post(new EventLoginOutTime(emptyBean.getMsg(), "退出登录"));
                return;
            } else if (emptyBean.getStatus() == 404) {
                // A 404 status ends handling with no callback and no log; only the dialog closes.
                DialogUtil.dismissLoadingSmall();
                return;
            }
            // The same text is parsed a second time, now into the caller's type; Gson ignores JSON
            // fields that the target class lacks.
            T bean = new Gson().fromJson(response, responseClass);
            onBeanResponse(bean, id);
            if (ifDismissDialog()) {
                DialogUtil.dismissLoadingSmall();
            }
        } catch (Exception e) {
            // Catches malformed JSON and also any exception thrown by onBeanResponse; in both
            // cases the dialog closes and only a log line is written.
            DialogUtil.dismissLoadingSmall();
            LogUtil.e(AppConfig.APP_TAG, "数据解析失败_" + e.getMessage());
        }
    }

    /**
     * Does nothing by default; subclasses override it to receive the parsed bean.
     */
    public void onBeanResponse(T t, int id) {
    }
}
