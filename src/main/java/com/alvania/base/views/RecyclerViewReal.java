/*
 * Turns raw touches into row-level tap and long-press callbacks. An item touch listener passes
 * each event to a GestureDetector, whose callbacks find the row under the touch point and hand it,
 * with its adapter position, to the single registered listener.
 */
package com.alvania.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps and long presses on its rows with the row's adapter position.
 */
public class RecyclerViewReal extends RecyclerView {

    private OnItemClickListener mListener;
    private final GestureDetector gestureDetector;

    public RecyclerViewReal(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewReal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    // getChildAdapterPosition can return NO_POSITION (-1) for a row being removed
                    // or not yet laid out, and the listener receives that value unchanged.
                    mListener.onItemClick(child, getChildAdapterPosition(child));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, getChildAdapterPosition(child));
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                gestureDetector.onTouchEvent(e);
                // Returning false never claims the gesture, so the detector only watches while
                // scrolling and child touches go on as usual.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener turns off both callbacks.
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
