/*
 * Keeps the content view's first child as tall as the window's visible frame, so a soft keyboard
 * does not cover it. A global layout listener on that child measures the visible frame after each
 * layout pass. It sets the child's height only when the frame's height has changed.
 */
package com.test.chitusdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In a full-screen activity the window does not resize for the soft keyboard; this fits the
 * content's first child to the visible frame whenever it changes.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int visibleHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
    }

    private void resizeChild() {
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        int height = frame.bottom - frame.top;
        // Skipping an unchanged height stops the requestLayout below from running this listener
        // again and again.
        if (height == visibleHeight) {
            return;
        }
        visibleHeight = height;
        // With a root 2000 tall and a visible frame of 1200, the 800 gap exceeds 500, so the child
        // is set to 1200.
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A keyboard takes more than a quarter of the screen; otherwise the whole height is used.
        params.height = fullHeight - height > fullHeight / 4 ? height : fullHeight;
        child.requestLayout();
    }
}
