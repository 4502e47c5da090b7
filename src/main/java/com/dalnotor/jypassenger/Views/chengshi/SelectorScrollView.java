package com.dalnotor.jypassenger.Views.chengshi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: one row per item, with offset empty rows above and below so that the first
 * and last items can reach the middle. When scrolling stops it settles on the row in the middle
 * and reports that row's index and text.
 */
public class SelectorScrollView extends ScrollView {

    public interface OnSelectedListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final ColorStateList ROW_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFF6600, 0xFF999999});
    private final LinearLayout rows;
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private OnSelectedListener onSelectedListener;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    public SelectorScrollView(Context context) {
        this(context, null);
    }

    public SelectorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        fill();
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        fill();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private void fill() {
        rows.removeAllViews();
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView row = new TextView(getContext());
            row.setText(i < offset || i >= offset + items.size() ? "" : items.get(i - offset));
            row.setTextSize(18);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(ROW_COLORS);
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        scrollTo(0, 0);
        highlight(0);
    }

    /**
     * Always as high as the middle row and offset rows above and below it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((offset * 2 + 1) * rowHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Each scroll step puts off the settling; it runs once the wheel has been still for 100 ms.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }

    private void settle() {
        int index = Math.max(0, Math.min(Math.round(getScrollY() / (float) rowHeight), items.size() - 1));
        if (getScrollY() != index * rowHeight) {
            scrollTo(0, index * rowHeight);
            return;
        }
        highlight(index);
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(index, items.get(index));
        }
    }

    private void highlight(int index) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setSelected(i == index + offset);
        }
    }
}
