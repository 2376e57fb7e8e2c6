/*
 * Turns an EditText into an underlined field. A translucent white line is drawn along the bottom
 * edge after the normal text drawing. It can also center its text horizontally by raising the left
 * padding. The view's width comes from onSizeChanged, and the padding is recomputed whenever the
 * size or the text changes. Centering is turned on by the textCenter XML attribute or by
 * setTextAlign.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.bratara.ms03_sdk.R;

public class LineEditText extends EditText {

	private Context context;
	private Paint paint;
	/**
	 * Width and height are cached from onSizeChanged and stay 0 until the first layout, so
	 * centering before that uses a width of 0.
	 */
	private int width = 0;
	private int height = 0;
	private boolean textAlign = false;

	public LineEditText(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(attrs);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		setTextCent();
	}

	public void setTextAlign(boolean textAlign){
		this.textAlign = textAlign;
	}

	private void init(AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.parseColor("#88FFFFFF"));
		paint.setStrokeWidth(3);
		// Sets a fixed starting padding in pixels; when centering is on, setTextCent replaces only
		// the left value.
		setPadding(5, 0, 5, 5);
		if (attrs != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
			textAlign = a.getBoolean(R.styleable.LineEditText_textCenter,false);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws a 3 px stroke one pixel above the bottom edge, running from x = 2 to the right
		// edge.
		canvas.drawLine(2, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// While textAlign is false this call does nothing, so text changes leave the padding as it
		// is.
		setTextCent();
	}

	private void setTextCent(){
		if(textAlign){
			float len = getPaint().measureText(getText().toString());
			// Left padding is half the width minus half the text width. For example, a 400 px view
			// with text 100 px wide gets 150 px. Text wider than the view gives a negative value.
			setPadding(width / 2 - (int) len / 2, getPaddingTop(), getPaddingRight(), getPaddingBottom());
		}
	}


	private void showLog(String log) {
		Log.i("msg", log);
	}

}
