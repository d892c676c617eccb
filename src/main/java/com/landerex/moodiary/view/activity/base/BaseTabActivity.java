/*
 * Switches fragments behind tab views. Each tab view holds a fragment class and an instance that
 * is created lazily. changeTabs detaches the old tab's fragment and attaches the new one, adding
 * it on first use, all in one transaction. clearTabs empties the FragmentManager before the first
 * switch.
 */
package com.landerex.moodiary.view.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landerex.moodiary.widght.CustomerFrameLayout;

import java.util.List;

public abstract class BaseTabActivity<T extends CustomerFrameLayout> extends BaseActivity {

    protected abstract Context getContext();

    protected T changeTabs(T oldTabs, T newTabs, int conId) {
        // Selecting the same tab again starts no transaction.
        if (oldTabs == newTabs) {
            return newTabs;
        }

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        if (oldTabs != null) {
            Fragment f = oldTabs.getmFragment();
            ft.detach(f);
            oldTabs.setSelected(false);
        }
        if (newTabs != null) {
            Fragment f = newTabs.getmFragment();
            if (f == null) {
                //证明是第一次跳转到该页面，需要新增一个展示在mainContent上
                f = Fragment.instantiate(getContext(), newTabs.getmClass().getName(),
                        null);
                newTabs.setmFragment(f);
                // The fragment is tagged with its class name, so each tab has one tag in the
                // FragmentManager.
                ft.add(conId, f, newTabs.getmClass().getName());
            } else {
                ft.attach(f);
            }
            newTabs.setSelected(true);
        }
        // Unlike commit, this does not throw when it is called after the activity state has been
        // saved; the cost is that the switch may be lost on restore.
        ft.commitAllowingStateLoss();
        return newTabs;
    }

    /**
     * 清除当前所有的fragment
     */
    protected void clearTabs() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fs = fm.getFragments();
        if (fs != null && fs.size() > 0) {
            for (Fragment f : fs) {
                ft.remove(f);
            }
            // commitNow applies the removals at once, so they are finished before the first
            // changeTabs adds a fragment.
            ft.commitNow();
        }
    }
}
