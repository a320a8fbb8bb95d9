package com.webapp.browser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obrevex.mobi.util.AppUtils;

/**
 * 字体大小等级选择条
 */
public class TextRatingBar extends View {
    private String[] levelLabels = {"小", "中", "大", "超大"};
    Paint paint = new Paint();
    /**
     * Must equal levelLabels.length, since onDraw indexes the labels by tick.
     */
    private int levelCount = 4;
    private int rating = 0;
    private int stepWidth, leftOffset, baselineY, textY, tickHalfHeight = 5;
    private OnRatingListener ratingListener;

    public TextRatingBar(Context context) {
        this(context, null);
    }

    public TextRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("test", getMeasuredWidth() + " " + getMeasuredHeight());
        // The ticks span the width minus the average horizontal padding on each side. For example,
        // width 600 with padding 40 on each side gives leftOffset 40 and stepWidth 520 / 3 = 173
        // (integer division), so ticks sit at x = 40, 213, 386, 559.
        leftOffset = (getPaddingLeft() + getPaddingRight()) / 2;
        // Labels use the top padding as their text baseline, so the padding has to cover the text
        // height.
        textY = getPaddingTop();
        stepWidth = (getMeasuredWidth() - leftOffset * 2) / (levelCount - 1);
        baselineY = getMeasuredHeight() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#39b9fe"));
        // 画选中状态的刻度条
        canvas.drawLine(leftOffset, baselineY, leftOffset + rating * stepWidth, baselineY, paint);

        for (int i = 0; i < levelCount; i++) {
            // 画每一个刻度线
            paint.setStrokeWidth(4);
            paint.setColor(Color.parseColor("#39b9fe"));
            canvas.drawLine(
                    leftOffset + stepWidth * i, baselineY - tickHalfHeight,
                    leftOffset + stepWidth * i, baselineY + tickHalfHeight,
                    paint);

            // 画每一个刻度对应的显示文字
            if (rating == i) {
                paint.setColor(Color.parseColor("#39b9fe"));
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            paint.setTextSize(AppUtils.spToPx(getContext(), 15.0F));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(levelLabels[i], leftOffset + stepWidth * i, textY, paint);
        }

        // 画未选中部分的刻度条
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#333333"));
        canvas.drawLine(leftOffset + rating * stepWidth, baselineY, leftOffset + (levelCount - 1) * stepWidth, baselineY, paint);

        // 画滑块（指示器）
        paint.setColor(Color.parseColor("#39b9fe"));
        canvas.drawCircle(leftOffset + rating * stepWidth, baselineY, 10, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当触屏或者滑动时，获取最近的刻度等级
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            for (int i = 0; i < levelCount; i++) {
                // The first tick within 100 px of the touch wins. Ticks are tested left to right,
                // so when steps are under 200 px, a touch between two ticks selects the lower one.
                // A touch farther than that from every tick changes nothing.
                if (Math.abs(leftOffset + stepWidth * i - x) < 100) {
                    setRating(i);
                    // The listener fires on every down or move that hits a tick, even if the level
                    // is unchanged.
                    if (ratingListener != null) {
                        ratingListener.onRatingChanged(rating);
                    }
                    return true;
                }
            }
        }
        // Always consumes the event so move events keep arriving after the down.
        return true;
    }

    /**
     * The expected range is 0 to levelCount - 1. Setting the rating here does not notify the
     * listener.
     */
    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.ratingListener = listener;
    }

    interface OnRatingListener {
        void onRatingChanged(int level);
    }
}
