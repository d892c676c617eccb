package com.landerex.moodiary.view.activity.base;

import android.os.Bundle;

import com.landerex.moodiary.presenter.BasePresenter;
import com.landerex.moodiary.view.BaseView;

/**
 * Makes the presenter before BaseActivity calls init(), and ties it to the view for the activity's
 * lifetime. The view is made after the base class has set the window up, so what createView sets
 * on the window stays.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseActivity {

    private P presenter;
    private V view;

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because init() runs inside it and may call getPresenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        view = createView();
        //绑定
        if (presenter != null && view != null) {
            // Bound only when both exist, since either factory may return null.
            presenter.attachView(view);
        }
    }

    /**
     * Null before onCreate, or if createPresenter returned null.
     */
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消绑定
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
