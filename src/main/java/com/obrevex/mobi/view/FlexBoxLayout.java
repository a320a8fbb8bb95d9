/*
 * A ViewGroup that places its children left to right and wraps them onto a new row when a row
 * fills. onMeasure and onLayout walk the children in the same order and apply a wrap test, using
 * the gaps from setHorizontalSpace and setVerticalSpace in dp. dpToPx converts those gaps with the
 * screen density read in the constructor. The setters do not request a layout, so the new gaps
 * take effect on the next measure and layout pass.
 */
package com.obrevex.mobi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexBoxLayout extends ViewGroup {

    private int horizontalSpace;
    private int verticalSpace;
    /**
     * The screen width in pixels, used as the measured width when the parent sets no width limit.
     */
    private int scrennWidth;
    private float density;

    public FlexBoxLayout(Context context) {
        this(context, null);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrennWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Before measuring, every child gets 2 px of padding on all sides, replacing any
            // padding it had.
            childView.setPadding(2, 2, 2, 2);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The run width counts the child, one horizontal gap and the child's padding. A child
            // that would make it reach the width inside this view's padding starts a new row, as in
            // onLayout: the row just ended adds its height plus one vertical gap.
            int childWidth = childView.getMeasuredWidth() + dpToPx(horizontalSpace) + childView.getPaddingLeft() +
                    childView.getPaddingRight();
            // Example with widthSize 300, no padding on this view and horizontalSpace 0: children
            // whose measured width is 100 give runs of 104 each. After two children lineWidth is
            // 208, and 208 + 104 = 312 >= 300, so the third child wraps.
            if (lineWidth + childWidth >= widthSize - getPaddingRight() - getPaddingLeft()) {
                lineWidth = getPaddingLeft();
                height += lineHeight + dpToPx(verticalSpace);
                lineHeight = 0;
            }
            lineWidth += childWidth;
            // A row's height is its tallest child plus that child's top and bottom padding.
            if (childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom() > lineHeight) {
                lineHeight = childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom();
            }
        }
        // The last row is added with no trailing vertical gap. With no children, height stays 0.
        height += lineHeight;

        // Without a width limit (UNSPECIFIED), the view takes the full screen width.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? scrennWidth : widthSize;
        // An EXACTLY height is used as given. Otherwise the height is the content height plus this
        // view's vertical padding, even under AT_MOST.
        setMeasuredDimension(width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingBottom() + getPaddingTop());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every pass, so a child added or resized is placed too.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i > 0) {
                // maxHeight tracks the tallest child in the current row. It is updated from the
                // previous child before the wrap test, so a row that ends includes its last child.
                if (getChildAt(i - 1).getMeasuredHeight() > maxHeight) {
                    maxHeight = getChildAt(i - 1).getMeasuredHeight();
                }
                // left moves past the previous child's measured width plus one gap. The wrap test
                // then checks whether this child's right edge would reach getWidth() minus both
                // paddings.
                left = left + getChildAt(i - 1).getMeasuredWidth() + dpToPx(horizontalSpace);
                if (left + childView.getMeasuredWidth() >= getWidth() - getPaddingRight() - getPaddingLeft()) {
                    top += maxHeight + dpToPx(verticalSpace);
                    left = getPaddingLeft();
                    maxHeight = 0;
                }
            }
            // Each child is laid out at its measured size; nothing is shrunk to fit the row.
            childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
        }
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which the cast
     * makes 14.
     */
    private int dpToPx(float dp){
        return (int) (dp * density + 0.5f);
    }

    /**
     * The value is in dp and is converted on every measure and layout pass.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }
}
