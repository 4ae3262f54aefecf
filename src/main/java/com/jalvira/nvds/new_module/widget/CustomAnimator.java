/*
 * Static helper that reveals a view with a height animation: it measures the view's natural height
 * first, then steps its layout height from zero up to that value.
 */
package com.jalvira.nvds.new_module.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view animations.
 */
public class CustomAnimator {

    private CustomAnimator() {
    }

    /**
     * Shows a hidden view by growing it from no height to its natural height (about 1 ms per dp);
     * it then wraps its content again.
     */
    public static void expand(final View view) {
        View parent = (View) view.getParent();
        // Measures at the parent's inner width so that wrapped content gets its real height; with
        // no parent, or a parent not yet laid out (width 0), the width is left unspecified.
        int parentWidth = parent != null ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Requires layout params, so the view must already sit in a parent. Height 0 is set before
        // VISIBLE so that the view never flashes at full size.
        lp.height = 0;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to WRAP_CONTENT so that later content changes can resize the view,
                // instead of it keeping the fixed end height.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
        });
        float density = view.getResources().getDisplayMetrics().density;
        // For example, 300 px at density 2.0 gives 150 ms; a target height of zero still gets 1
        // ms.
        animator.setDuration(Math.max(1, (long) (targetHeight / density)));
        animator.start();
    }
}
