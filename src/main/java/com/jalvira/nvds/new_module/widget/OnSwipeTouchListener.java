package com.jalvira.nvds.new_module.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a view into a tap (onClick) or a one-finger swipe (onSwipeLeft,
 * onSwipeRight, onSwipeDown). Override the ones wanted; the defaults do nothing.
 * The view still gets every touch event itself, so a view that handles touches (such as a
 * pinch-zoom image) keeps working; a gesture that used a second finger is not a swipe.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE_DP = 60;

    private final GestureDetector gestureDetector;
    private final float swipeDistance;
    // A second finger touched during the current gesture (a pinch, not a swipe).
    private boolean multiTouch;

    public OnSwipeTouchListener(Context context) {
        swipeDistance = SWIPE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        }
        gestureDetector.onTouchEvent(event);
        // Let the view handle the event as well, and keep the rest of the gesture coming here.
        v.onTouchEvent(event);
        return true;
    }

    public void onClick() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeDown() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || multiTouch) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (Math.abs(dx) > Math.abs(dy)) {
                if (Math.abs(dx) < swipeDistance) {
                    return false;
                }
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            if (dy > swipeDistance) {
                onSwipeDown();
                return true;
            }
            return false;
        }
    }
}
