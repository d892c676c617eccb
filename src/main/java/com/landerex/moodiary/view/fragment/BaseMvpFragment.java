/*
 * Adds a presenter and view pair to BaseFragment. onCreate builds each once through the subclass
 * factories and attaches the view to the presenter. onDestroy detaches it again.
 */
package com.landerex.moodiary.view.fragment;

import android.os.Bundle;

import com.landerex.moodiary.presenter.BasePresenter;
import com.landerex.moodiary.view.BaseView;

public abstract class BaseMvpFragment<P extends BasePresenter<V>, V extends BaseView> extends BaseFragment {

    private P presenter;
    private V view;

    protected abstract P createPresenter();

    protected abstract V createView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep existing instances if onCreate runs again on the same object, and
        // binding happens only when both factories returned something.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (view == null) {
            view = createView();
        }

        //绑定
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }

    }

    public P getPresenter() {
        return presenter;
    }

    public V getmView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消绑定
        if (presenter != null) {
            presenter.detachView();
        }

    }
}
