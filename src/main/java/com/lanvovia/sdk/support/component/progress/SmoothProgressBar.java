/*
 * Animates a horizontal progress bar forward to each new value instead of jumping, and can hide it
 * once it is full. Callers use changeProgress only: it ignores indeterminate bars and any target
 * that is not above the current progress, so the bar only ever moves forward. The clamp helper is
 * used just for that comparison, and the unclamped target is what gets animated and stored.
 */
package com.lanvovia.sdk.support.component.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 平滑进度条。
 */

public class SmoothProgressBar extends ProgressBar {

    /**
     * Pins a value into 0..max, e.g. -5 gives 0 and 150 with max 100 gives 100.
     */
    private static int clamp(int progress, int max) {
        if (progress < 0) {
            return 0;
        }

        return Math.min(progress, max);
    }

    /**
     * Kept by annotation so the method survives shrinking; post asks for the bar to hide once the
     * animation reaches the maximum.
     */
    @Keep
    public synchronized void changeProgress(int target, boolean post) {
        if (!isIndeterminate()) {
            int progress = getProgress();
            if (clamp(target, getMax()) > progress) {
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", progress, target);
                // Ten milliseconds per step, e.g. moving from 30 to 80 takes 500 ms.
                animator.setDuration(Math.abs(target - progress) * 10);
                if (post) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Needs an exact match, so with max 100 a target of 120 passes the
                            // clamp check but leaves the bar visible.
                            if (target == getMax()) {
                                setVisibility(GONE);
                            }
                        }
                    });
                }
                animator.setInterpolator(getInterpolator());
                animator.start();
                super.setProgress(target);
            }
        }
    }

    /**
     * A determinate horizontal bar, as the layout inflater makes it.
     */
    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
