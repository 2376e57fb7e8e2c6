/*
 * Shows and hides a block of content by animating its height. On the first measure pass that
 * yields a nonzero height, the layout stores that height as its full size and then hides itself.
 * toggleLayout then runs a DropDownAnim that moves the height from 0 up to the stored value, or
 * from the stored value down to 0. Each animation is built on first use with whatever
 * mContentHeight holds at that moment, and is then reused, so the content must have been measured
 * before the first toggle. isExpand records the state that was last requested, not whether an
 * animation has finished.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

	private Animation animationDown;
	private Animation animationUp;
	/**
	 * Holds the full content height; 0 means no nonzero height has been measured yet, so onMeasure
	 * keeps trying to capture it.
	 */
	int mContentHeight = 0;
	private boolean isExpand;
	private Context mContext;

	public ExpandableLayout(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Once a nonzero height is stored, later measure passes leave the view's visibility alone,
		// so it starts GONE only on that first capture.
		if (mContentHeight == 0) {
			mContentHeight = getMeasuredHeight();
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void toggleLayout(boolean expand) {
		// Asking for the state already requested returns at once, without restarting or reversing
		// an animation.
		if (expand == isExpand) {
			return;
		}
		// Stops any running animation first, so a collapse that starts halfway through an expand
		// takes over the height updates.
		clearAnimation();
		if (expand) {
			if (animationDown == null) {
				// Built once, using the height stored at the first expand; if the content changes
				// size later, this animation keeps the old target.
				animationDown = new DropDownAnim(ExpandableLayout.this, mContentHeight, true);
				animationDown.setDuration(200);
			}
			this.startAnimation(animationDown);
			isExpand = true;
		} else {
			isExpand = false;
			if (animationUp == null) {
				animationUp = new DropDownAnim(ExpandableLayout.this, mContentHeight, false);
				animationUp.setDuration(200);
			}
			this.startAnimation(animationUp);
		}
	}

	class DropDownAnim extends Animation {
		private int targetHeight;
		private View view;
		private boolean down;

		public DropDownAnim(View view, int targetHeight, boolean down) {
			this.view = view;
			this.targetHeight = targetHeight;
			this.down = down;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			int newHeight;
			if (down) {
				// Scales the target by animation progress; for example, a target of 300 px at
				// interpolatedTime 0.5 gives 150 px. The collapse branch runs the same scale
				// backwards, from 300 down to 0.
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}

			// Writes the height straight into the layout params and asks for a new layout on each
			// frame. After a collapse the view stays VISIBLE at height 0.
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// The view was hidden with GONE by onMeasure, so the first frame makes it visible
			// before its height starts to grow.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		/**
		 * Tells the animation system that this animation changes the view's bounds, not just how
		 * it is drawn.
		 */
		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

}
