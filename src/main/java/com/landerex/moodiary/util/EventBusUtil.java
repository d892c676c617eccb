package com.landerex.moodiary.util;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * Ties a subscriber's time on the default EventBus to its screen.
 */
public class EventBusUtil {

    /**
     * The bus lets go of subscriber when the screen that context is reaches ON_DESTROY.
     */
    public static void unregisterOnDestroy(Context context, final Object subscriber) {
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Only unregisters; registering the subscriber remains the caller's job.
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        });
    }
}
