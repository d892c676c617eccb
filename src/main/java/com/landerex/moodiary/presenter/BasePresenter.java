package com.landerex.moodiary.presenter;

import com.landerex.moodiary.view.BaseView;

/**
 * Holds the view while it is attached; getView() is null before attachView and after detachView.
 */
public abstract class BasePresenter<V extends BaseView> {

    /**
     * Callers should check getView() for null after async work, since the view may have detached
     * meanwhile.
     */
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
