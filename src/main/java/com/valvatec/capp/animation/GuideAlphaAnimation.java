package com.valvatec.capp.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The shutter flash over the live image: the view appears at full opacity and fades out, then
 * is hidden again.
 */
public class GuideAlphaAnimation {

    /** Length of the fade. */
    private static final long FADE_DURATION_MS = 300L;

    private final View mView;

    public GuideAlphaAnimation(View view) {
        mView = view;
    }

    /** Shows the view at once and fades it out; it is GONE when the animation ends. */
    public void startDisplayAndDismissAnimation() {
        if (mView == null) {
            return;
        }
        mView.clearAnimation();
        mView.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(FADE_DURATION_MS);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mView.startAnimation(fade);
    }
}
