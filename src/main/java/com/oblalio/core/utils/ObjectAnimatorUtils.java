/*
 * Starts a one-off float property animation on a view; the caller names the property and gives the
 * keyframe values.
 */
package com.oblalio.core.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画工具
 */
public class ObjectAnimatorUtils {

    /**
     * 对 view 的 property 属性做 values 动画
     *
     * @param listener 可为 null
     */
    public static void addViewAnimator(View view, long duration, Animator.AnimatorListener listener,
                                       String property, float... values) {
        // The property is resolved by name to the view's setter, e.g. "alpha" with 1f, 0f fades
        // the view out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
