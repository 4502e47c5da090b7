/*
 * Both measuring and placing run through lineUp, once to total the line heights and once to put
 * each child down, so the two passes wrap at the same points as long as they get the same right
 * edge. Each subtracts the right padding from the width for that reason. Children set to GONE take
 * no room.
 */
package com.dalnotor.jypassenger.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins and starts a new line when the next
 * child would pass its right edge. Its height is that of its lines.
 */
public class LayoutViewGroup extends ViewGroup {

    public LayoutViewGroup(Context context) {
        super(context);
    }

    public LayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With UNSPECIFIED width there is no right edge, so lineUp gets Integer.MAX_VALUE, every
        // child stays on one line, and the view reports only its suggested minimum width.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        for (int i = 0; i < getChildCount(); i++) {
            // Widths used are passed as 0, so each child is measured against the full width less
            // padding and its own margins, not against the room left on its line.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int height = lineUp(unbounded ? Integer.MAX_VALUE : width - getPaddingRight(), false);
        setMeasuredDimension(unbounded ? getSuggestedMinimumWidth() : width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineUp(r - l - getPaddingRight(), true);
    }

    /**
     * Goes through the children in order, wrapping at right, and places them when place is set.
     * Returns the height of all lines with the padding.
     */
    private int lineUp(int right, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // A child starting a line never wraps, so one wider than the line sits alone on it;
            // with right 300, no padding and three children 120 wide, x runs 0, 120, 240, and the
            // third wraps because 240 + 120 = 360 > 300.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (place) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
