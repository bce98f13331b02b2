/*
 * Turns each touch gesture into nested-scroll calls. A down starts a vertical nested scroll. A
 * move offers the drag to the parent before and after the WebView scrolls itself. Any other action
 * stops the nested scroll. offsetY adds up how far the parent has moved this view during the
 * gesture, and each copied event is shifted by it.
 */
package com.android.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so a scrolling parent (e.g. a collapsing bar)
 * moves along with the page. Uses the nested scrolling support every View has.
 */
public class NestedScrollWebView extends WebView {
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private int lastY;
    private int offsetY;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy is shifted and recycled so the caller's event is left as it came; offsetY
        // starts from zero on each new gesture.
        MotionEvent event = MotionEvent.obtain(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            offsetY = 0;
        }
        event.offsetLocation(0, offsetY);
        int y = (int) ev.getY();
        boolean handled;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = lastY - y;
                // dy is the finger's upward travel since the last event; the parent may take part
                // first, e.g. dy 30 with consumed[1] 10 leaves 20 for the page.
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1];
                    event.offsetLocation(0, -offset[1]);
                    offsetY += offset[1];
                }
                // lastY is kept net of the view's own movement, so the parent moving this view is
                // not read as finger travel on the next move.
                lastY = y - offset[1];
                int oldScrollY = getScrollY();
                handled = super.onTouchEvent(event);
                int scrolled = getScrollY() - oldScrollY;
                // Whatever the page did not scroll (dy minus scrolled) is offered to the parent
                // afterwards.
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1];
                    offsetY += offset[1];
                }
                break;
            default:
                handled = super.onTouchEvent(event);
                // Up, cancel and every other action end the nested scroll after the WebView has
                // handled the event.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return handled;
    }
}
