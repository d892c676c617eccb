/*
 * Builds view animations in code and starts them at once on the given view: a fade with a slide up
 * for statistic list items, a plain fade-in, and two fade-plus-slide entries for the diary add
 * screen. Fill-after is set on the parts so that the end state of each animation stays in place.
 * Translate offsets are in pixels, relative to where the view is laid out.
 */
package com.landerex.moodiary.util.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static void moodStatisticListAnimation(View view) {
        // Passing false lets each child keep its own interpolator. The 500 ms fade and the 400 ms
        // rise from 200 px below run together.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        set.addAnimation(alpha);
        set.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 200, 0);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
    }

    public static AlphaAnimation alphaInAnimation(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
        return alphaAnimation;
    }

    public static void diaryAddTitleAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // alphaInAnimation already starts its fade on the view. The startAnimation call below
        // replaces it, because a view runs one animation at a time, and the set carries the same
        // alpha object.
        AlphaAnimation alphaAnimation = alphaInAnimation(view, 800);
        animationSet.addAnimation(alphaAnimation);
        // X stays fixed at left plus half the width, so for left 40 and width 200 the view sits
        // 140 px to the right the whole time while it drops from 200 px above.
        TranslateAnimation translateAnimation = new TranslateAnimation(view.getLeft() + view.getWidth() / 2, view.getLeft() + view.getWidth() / 2, -200, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }

    public static void diaryAddDateAnimation(View view, int margin) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = alphaInAnimation(view, 800);
        animationSet.addAnimation(alphaAnimation);
        // X moves from 200 px left to half the width plus margin. For width 300 and margin 20 it
        // ends 170 px right of its laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(-200, view.getWidth() / 2 + margin, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }

}
