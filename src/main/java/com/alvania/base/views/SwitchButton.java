package com.alvania.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An on/off switch: a rounded track with a round thumb that holds a small circle. A tap only asks
 * the listener for the new state; the listener decides and calls setChecked.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offBackColor, onBackColor, offSmallCircleColor, circleColor, onSmallCircleColor;
    private boolean checked;
    private OnCheckedListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCheckedChanged(!checked);
            }
        });
    }

    public void setSmallCircleModel(int offBackColor, int onBackColor, int offSmallCircleColor, int circleColor, int onSmallCircleColor) {
        this.offBackColor = offBackColor;
        this.onBackColor = onBackColor;
        this.offSmallCircleColor = offSmallCircleColor;
        this.circleColor = circleColor;
        this.onSmallCircleColor = onSmallCircleColor;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    // vipState is the caller's VIP state when the listener is set; the listener reads the current one.
    public void setOnCheckedListener(OnCheckedListener listener, int vipState) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(checked ? onBackColor : offBackColor);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        float cx = checked ? w - r : r;
        paint.setColor(circleColor);
        canvas.drawCircle(cx, r, r * 0.8f, paint);
        paint.setColor(checked ? onSmallCircleColor : offSmallCircleColor);
        canvas.drawCircle(cx, r, r * 0.3f, paint);
    }

    public interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }
}
