/*
 * Wraps one ValueAnimator. setValueAnimator must run first, because the listener methods and
 * startAnimator all use mAnimator, and each call to it replaces the animator and drops listeners
 * added before.
 */
package com.solvimex.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A ValueAnimator over floats, with listeners for each value and for the end.
 */
public class AnimationUtil {

    private ValueAnimator mAnimator;

    public void setValueAnimator(float start, float end, long duration) {
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener listener) {
        // The cast holds because the animator was built with ofFloat, so each animated value is a
        // Float between start and end.
        mAnimator.addUpdateListener(animation -> listener.progress((float) animation.getAnimatedValue()));
    }

    public void addEndListner(final EndListener listener) {
        // Only the end is forwarded; the adapter's other callbacks stay empty.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        mAnimator.start();
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
