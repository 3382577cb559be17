package com.veltetia.mushop.utils.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, once setIntercept(true) is called, keeps every touch for itself, so a tap
 * anywhere on it (also over a child such as the video player) reaches its own click listener.
 */
public class MyFrameLayout extends FrameLayout {

    private boolean intercept;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
