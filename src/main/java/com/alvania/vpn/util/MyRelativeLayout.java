package com.alvania.vpn.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MyRelativeLayout extends RelativeLayout {

    private BottomSheetBehavior<RelativeLayout> mBehavior;

    public void setBehavior(BottomSheetBehavior<RelativeLayout> mBehavior) {
        this.mBehavior = mBehavior;
    }

    public MyRelativeLayout(Context context) {
        this(context,null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 100 dp in pixels. A touch that starts lower than this from the top of the view turns
        // bottom-sheet dragging off.
        length = TimeUtils.dp2px(100,context);
    }


    private int length;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dragging comes back when the gesture ends, on ACTION_UP or ACTION_CANCEL.
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            int y = (int) ev.getY();
            if (length<y&& mBehavior != null){
                mBehavior.setDraggable(false);
            }
        }else if (ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
            if (mBehavior != null){
                mBehavior.setDraggable(true);
            }
        }
        // The event is always passed on, so children still receive it.
        return super.dispatchTouchEvent(ev);
    }
}
