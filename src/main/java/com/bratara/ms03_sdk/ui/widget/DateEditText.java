/*
 * An underlined text field that holds a Date, shows it formatted through DateTools, and opens a
 * date or time picker dialog when tapped. The isTimePicker attribute chooses which dialog opens. A
 * date picked in the dialog is written into the held Date and shown again, while a picked time
 * only replaces the shown text. add and reduce step the day, month or year and refresh the text,
 * and the dialogs appear only after a FragmentManager is supplied through setFragmentManager.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.ms03_sdk.R;

import java.util.Calendar;
import java.util.Date;

public class DateEditText extends EditText implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	private Activity content;
	
	private com.bratara.datetimepicker.date.DatePickerDialog datePickerDialog;
	private com.bratara.datetimepicker.time.TimePickerDialog timePickerDialog;
	
	private Date date;
	private Paint paint;
	private boolean isTimePicker = false;

	/**
	 * Units for add and reduce; any other value changes nothing but still refreshes the text.
	 */
	public static final int TYPE_DAY = 0;
	public static final int TYPE_MONTH = 1;
	public static final int TYPE_YEAR = 2;
	
	public DateEditText(Context context) {
		super(context);
		init(context, null);
	}
	
	public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
	}

	public DateEditText(Context context, AttributeSet attrs, int defStyles){
		super(context, attrs, defStyles);
        init(context, attrs);
	}

	public void add(int type){
		// Date setters carry overflow into the next field, so adding a day to 31 January gives 1
		// February, and adding a month to 31 January gives 31 February, which rolls into early
		// March.
		if(type == TYPE_DAY)
			date.setDate(date.getDate() + 1);
		else if (type == TYPE_MONTH)
			date.setMonth(date.getMonth() + 1);
		else if (type == TYPE_YEAR)
			date.setYear(date.getYear() + 1);
		readDateString();
	}

	public void reduce(int type){
		if(type == TYPE_DAY)
			date.setDate(date.getDate() - 1);
		else if (type == TYPE_MONTH)
			date.setMonth(date.getMonth() - 1);
		else if (type == TYPE_YEAR)
			date.setYear(date.getYear() - 1);
		readDateString();
	}

	private void init(Context context, AttributeSet attrs){
		// The cast means the view must be built with an Activity context, or construction throws
		// ClassCastException.
		content = (Activity) context;
		this.setTextColor(getResources().getColor(R.color.black));
		// Starts at the current time, so the field shows today until a date is picked or set.
		date = new Date(System.currentTimeMillis());
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.black));
		paint.setStrokeWidth(3);

		readDateString();

		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DateEditText);
			isTimePicker = a.getBoolean(R.styleable.DateEditText_isTimePicker, false);
			//回收TypedArray
			a.recycle();
		}
		// Padding left at zero becomes 5 on the left, right and bottom, while the top stays 0; the
		// bottom padding leaves room for the underline drawn in onDraw.
		setPadding(getPaddingLeft() == 0 ? 5 : getPaddingLeft(), getPaddingTop()== 0 ? 0 : getPaddingTop(),
				getPaddingRight()== 0 ? 5 : getPaddingRight(), getPaddingBottom()== 0 ? 5 : getPaddingBottom());

		this.setOnTouchListener(new OnTouchListener() {

			private float old_x;
			private float old_y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						old_x = event.getX();
						old_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Movement below 5 pixels on both axes between down and up counts as a tap
						// and opens a picker; returning true consumes every touch event.
						if(Math.abs(event.getX() - old_x) < 5 && Math.abs(event.getY() - old_y) < 5)
							showList();
						break;
				}
				return true;
			}
		});

		// Both dialogs are built once, seeded with the time at construction, and reused on every
		// tap.
		Calendar calPicker = Calendar.getInstance();

		datePickerDialog = com.bratara.datetimepicker.date.DatePickerDialog.newInstance(this, calPicker.get(Calendar.YEAR)
				, calPicker.get(Calendar.MONTH), calPicker.get(Calendar.DAY_OF_MONTH), true);
		timePickerDialog = com.bratara.datetimepicker.time.TimePickerDialog.newInstance(this, calPicker.get(Calendar.HOUR_OF_DAY), calPicker.get(Calendar.MINUTE), false, false);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageTools.showNoPermission(context);
			}
		});
	}

	/**
	 * Until a FragmentManager is set, showList shows nothing, so taps have no visible effect.
	 */
	private FragmentManager fm = null;
	public void setFragmentManager(FragmentManager fm){
		this.fm = fm;
	}

	public Date getDate(){ return this.date; }

	/**
	 * The given Date is stored by reference, so add, reduce and onDateSet also change the caller's
	 * object.
	 */
	public void setDate(Date date){
		this.date = date;
		readDateString();
	}
	
	private void showList(){
		if(!isTimePicker){


			datePickerDialog.setVibrate(false);
			// Limits the years the dialog offers to 1985 through 2098.
			datePickerDialog.setYearRange(1985, 2098);
			datePickerDialog.setCloseOnSingleTapDay(false);
			if(fm != null)
				datePickerDialog.show(fm, "date");
		}else{
			timePickerDialog.setVibrate(false);
			timePickerDialog.setCloseOnSingleTapMinute(false);			
			if(fm != null)
				timePickerDialog.show(fm, "Time");
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws the underline as a 3px line along the bottom edge, from x=2 to the right edge,
		// using the paint set up in init.
		canvas.drawLine(2, this.getHeight()-1, this.getWidth()-1, this.getHeight()-1, paint);
	}

	@Override
	public void onDateSet(com.bratara.datetimepicker.date.DatePickerDialog dialog,
						  int year, int monthOfYear, int dayOfMonth) {
		// Setting the day to 1 first keeps the month change from overflowing: moving 31 March to
		// February would otherwise give 31 February, which rolls into March before the day is set.
		// The year is stored as an offset from 1900, which is what Date's setYear expects.
		date.setDate(1);
		date.setYear(year - 1900);
		date.setMonth(monthOfYear);
		date.setDate(dayOfMonth);
		readDateString();
	}
	
	private void readDateString(){
		this.setText(DateTools.date2String(date, 0));
	}
	
	@Override
	public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute) {
		// Minutes are not zero-padded, so 9:05 shows as "9:5", and the held Date is left
		// unchanged.
		this.setText(hourOfDay + ":" + minute);
	}
}
