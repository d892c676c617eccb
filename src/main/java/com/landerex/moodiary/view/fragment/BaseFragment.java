/*
 * Base for fragments that inflate their layout once, keep that view and reuse it when the
 * fragment's view is rebuilt, and run a one-time setup. Subclasses give the layout through
 * setLayoutId and their setup through init, which runs only after the root view exists. The
 * fragment joins the default EventBus when it first inflates and leaves it in onDestroy. The
 * navigation helpers start an activity, optionally nesting a Bundle under a shared extra key, then
 * apply a fade transition and can finish the host.
 */
package com.landerex.moodiary.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.event.EventEmpty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so a fragment coming back from the back stack shows the
     * same views with their state.
     */
    protected View rootView;
    /**
     * onViewCreated fires each time the view is rebuilt; this flag keeps init to the first time
     * for this instance.
     */
    private boolean hasLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(setLayoutId(), container, false);
            // EventBus throws if the same subscriber registers twice, so the check guards against
            // a second registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasLoad) {
            init();
        }
        hasLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int setLayoutId();

    protected abstract void init();

    public void redirectTo(Class<? extends Activity> CLASS) {
        redirectTo(CLASS, false);
    }

    public void redirectTo(Class<? extends Activity> CLASS, boolean needFinish) {
        redirectTo(CLASS, needFinish, null);
    }

    /**
     * The bundle is nested as one extra rather than merged, so the target reads it back under the
     * BUNDLE key. The host is finished only after the new activity is started.
     */
    public void redirectTo(Class<? extends Activity> CLASS, boolean needFinish, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CLASS);
        if (bundle != null)
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        startActivity(intent);
        setAnimationIn();
        if (needFinish) {
            getActivity().finish();
        }
    }

    protected void redirectToForResult(Class<? extends Activity> CLASS, int requestCode) {
        redirectToForResult(CLASS, null, requestCode);
    }

    protected void redirectToForResult(Class<? extends Activity> CLASS, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CLASS);
        if (bundle != null)
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        startActivityForResult(intent, requestCode, bundle);
        setAnimationIn();
    }

    /**
     * Hook for subclasses that need the attaching context. The Context overload forwards to it,
     * and below API 23 the Activity overload forwards to it too.
     */
    protected void onAttachToContext(Context context) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Subscribe
    public void onEvent(EventEmpty event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches a registration that outlives
        // view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    /**
     * overridePendingTransition affects the transition just started, so this has to run right
     * after startActivity.
     */
    public void setAnimationIn() {
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void setAnimationOut() {
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
