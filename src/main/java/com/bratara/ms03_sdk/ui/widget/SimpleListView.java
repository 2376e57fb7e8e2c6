/*
 * Lays out every adapter item at once as a vertical stack, separated by optional dividers, with no
 * scrolling or row recycling. onMeasure creates a child for each adapter position it does not yet
 * hold and measures all of them. onLayout then places the children top to bottom at their measured
 * sizes. dispatchDraw paints the dividers in the gaps onLayout leaves, before the children draw.
 * Selection is not supported.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class SimpleListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private Drawable divider;
    private boolean clipDivider;
    /**
     * Gap in pixels between consecutive rows. It is used by measuring, by positioning and by
     * divider drawing.
     */
    private int dividerHeight;


    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Drawable getDivider() {
        return divider;
    }

    public void setDivider(Drawable divider) {
        if (divider != null) {
            // The height is taken from the drawable. Calling setDivider after setDividerHeight
            // replaces a height that was set explicitly.
            dividerHeight = divider.getIntrinsicHeight();
            // A ColorDrawable is also drawn through a clip rectangle.
            clipDivider = divider instanceof ColorDrawable;
        } else {
            dividerHeight = 0;
            clipDivider = false;
        }
        this.divider = divider;
        requestLayout();
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Existing children are dropped without an extra layout pass. The next measure builds
        // every row from the new adapter. No data-set observer is registered, so adapter changes
        // show only when a measure pass runs again.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Every row is always laid out at once, so there is no position to select or scroll to.
        throw new UnsupportedOperationException("SimpleListView.setSelection(int) is not supported");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int count = adapter == null ? 0 : adapter.getCount();
        // Children are created and measured whenever the adapter has items. Existing
        // children are passed back as convertView, and only new views are added.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // The child already at index i is offered as convertView. A view is added only
                // when no child exists at that index yet.
                View view = adapter.getView(i, child, this);

                if (child == null) {
                    LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(layoutParams);
                    }
                    addViewInLayout(view, i, layoutParams);
                }

                // Margin-aware measuring is used only when the child's params carry margins. Both
                // forms pass the full parent specs with no space used.
                if (view.getLayoutParams() instanceof MarginLayoutParams) {
                    measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
                } else {
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                }
                width = Math.max(width, view.getMeasuredWidth());
                height += view.getMeasuredHeight();
            }
            // Content height is the sum of the rows plus one divider per gap. Three 40 px rows
            // with a 2 px divider give 3*40 + 2*2 = 124 px before padding.
            height += (count - 1) * dividerHeight;
        }

        // EXACTLY takes the given size as is. AT_MOST caps the content size plus padding.
        // UNSPECIFIED uses the content size plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            width += getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(widthSize, width);
            }
        } else {
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(heightSize, height);
            }
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);

        // 将每个子类的宽度与SimpleListView的宽度同步
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The children were already measured above, so this width affects only their next
            // measure pass.
            View view = adapter.getView(i, child, this);
            LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // With no adapter, any existing children are left where they were.
        if (adapter == null) return;

        positionItems();

        // Requests a redraw so dividers are painted again at the new positions.
        invalidate();
    }


    // 布局各个子项
    private void positionItems() {
        // Children are placed at their measured width from the left padding. Each next row starts
        // dividerHeight below the previous bottom, which matches the offsets dispatchDraw uses.
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(left, top, left + width, top + height);
            top += height + dividerHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are skipped when there is no drawable or the height is zero or less.
        boolean drawDivider = dividerHeight > 0 && divider != null;
        if (drawDivider) {
            int dividerLeft = getPaddingLeft();
            int dividerRight = getWidth() - getPaddingRight();
            // The rectangle starts with zero height at the top padding. Each pass moves it down
            // past one row and then sets it dividerHeight tall. The horizontal span stays inside
            // the left and right padding.
            Rect dividerBounds = new Rect(dividerLeft, getPaddingTop(), dividerRight, getPaddingTop());

            // 以第一个元素的底部作为起始偏移量
            int count = getChildCount();
            // Dividers start from the top padding. With no padding, 40 px rows and a 2 px divider they
            // land at 40-42 and 82-84. They are drawn before the children, which paint over them.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                dividerBounds.top = dividerBounds.bottom + child.getMeasuredHeight();
                dividerBounds.bottom = dividerBounds.top + dividerHeight;
                drawDivider(canvas, dividerBounds);
            }
        }

        super.dispatchDraw(canvas);
    }

    private void drawDivider(Canvas canvas, Rect dividerBounds) {
        divider.setBounds(dividerBounds);
        // Clipping is paired with save and restore so the clip does not carry over to the children
        // drawn afterwards.
        if (clipDivider) {
            canvas.save();
            canvas.clipRect(dividerBounds);
        }
        divider.draw(canvas);
        if (clipDivider) {
            canvas.restore();
        }
    }
}
