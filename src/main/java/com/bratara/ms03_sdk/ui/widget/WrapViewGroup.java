/*
 * Places children left to right and wraps to a new row when the next child would pass the right
 * padding. onMeasure measures every child unconstrained and sums the row heights. onLayout repeats
 * the same walk to place each child, using the current child's height as the row pitch. Padding
 * and gaps come from custom attributes read once in init.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.ms03_sdk.R;

public class WrapViewGroup extends ViewGroup {

    private Context context;

    /**
     * 布局内边距
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    /**
     * SubView之间的间隔
     */
    private int viewMargin = 0;
    private int viewMarginLeft = 0;

    /**
     * wrapviewGroup 上一个视图的Bottom
     */
    private int childWViewHeight = 0;


    public WrapViewGroup(Context context) {
        super(context);
        init(context, null);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public WrapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapViewGroup);
            // Values are read with getInteger, so they are plain numbers added directly to pixel
            // sizes, not dimension resources; without attributes, all of them stay 0.
            paddingLeft = localTypedArray.getInteger(R.styleable.WrapViewGroup_pdg_left, 0);
            paddingTop = localTypedArray.getInteger(R.styleable.WrapViewGroup_pdg_top, 0);
            paddingRight = localTypedArray.getInteger(R.styleable.WrapViewGroup_pdg_right, 0);
            paddingBottom = localTypedArray.getInteger(R.styleable.WrapViewGroup_pdg_bottom, 0);
            viewMargin = localTypedArray.getInteger(R.styleable.WrapViewGroup_view_margin, 0);
            // A value of -1 marks an absent horizontal gap, which then falls back to viewMargin.
            viewMarginLeft = localTypedArray.getInteger(R.styleable.WrapViewGroup_view_marginLeft, -1);
            if (viewMarginLeft == -1)
                viewMarginLeft = viewMargin;
            localTypedArray.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int layoutRightF = paddingLeft;
        int i = 0;
        int subMrginBot = 0, subH = 0;
        int actualH = 0;
        while (i < getChildCount()) {
            View childView = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its own desired
            // size.
            childView.measure(0, 0);
            int tempW = childView.getMeasuredWidth() + viewMarginLeft;
            int tempH = childView.getMeasuredHeight() + viewMargin;

            layoutRightF += tempW;
            // Example with width 300, no padding, both gaps 10 and three 100x40 children: each
            // step is 110 wide and 50 high. The third child reaches 330 and wraps, so the first
            // wrap adds the first row's 50 plus 50 for the new row, giving 100. The final height
            // is then 100 + 10.
            if (layoutRightF + paddingRight > w) {
                if (subMrginBot == 0) {
                    actualH += subH;
                }
                actualH += tempH;
                subMrginBot++;
                layoutRightF = paddingLeft + tempW;
            }
            i++;
            subH = tempH;
        }


        // With no wrap at all, the single row's height is the last child's step height.
        if (subMrginBot == 0) {
            actualH += subH;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, actualH + (viewMargin + paddingBottom + paddingTop));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cc = getChildCount();
        int layoutRightF, layoutTopF, layoutBottomF;
        layoutTopF = paddingTop;
        layoutRightF = paddingLeft;
        layoutBottomF = 0;
        int row = 0;
        for (int i = 0; i < cc; i++) {
            View v = getChildAt(i);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();

            layoutRightF += w + viewMarginLeft;
            // The bottom edge is top padding plus the child's height, one pitch of h + viewMargin
            // per earlier row, and a trailing viewMargin. In the example above, the first child
            // spans 10..50 vertically and 10..110 horizontally.
            layoutBottomF = layoutTopF + h + (row * (h + viewMargin)) + viewMargin;
            // On overflow the child starts the next row with a viewMarginLeft gap after
            // paddingLeft; the wrapped third child in the example gets right edge 110 and bottom
            // 40 + 50 + 10 = 100.
            if (layoutRightF + paddingRight > r - l) {
                row += 1;
                layoutRightF = paddingLeft + viewMarginLeft + w;
                layoutBottomF = layoutTopF + h + (row * (h + viewMargin)) + viewMargin;//每次换行，Bottom加上前面所有的h+格子间隔Margin
            }

            v.layout(layoutRightF - w, layoutBottomF - h, layoutRightF, layoutBottomF);
            // Records the bottom of the last placed child; paddingBottom is added to it after the
            // loop.
            childWViewHeight = layoutBottomF;
        }
        childWViewHeight += paddingBottom;//最后一行Bottom+底部间隔
    }

    private void showLog(String msg) {
        Log.i("msg", msg);
    }


}
