/*
 * Builds a stepper row in code: a label, a minus button, one editor and a plus button. The picker
 * type, read from XML or defaulting to 1, decides which editor is created. Type 2 creates a
 * numeric EditText whose value is clamped to minValue..maxValue on button presses and on typing.
 * Type 1 creates a DateEditText, and the buttons step it by typeDate within DateTools.dateDiff
 * bounds measured from the current time. Only the editor for the chosen type exists, so the date
 * methods (getDate, setDate, setFragmentManager) need type 1.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.ms03_sdk.R;

import java.util.Date;

public class MeiPicker extends LinearLayout {

	/**
	 * 9999 applies only when no attributes are given; when XML attributes are present, the missing
	 * maxValue falls back to 99999.
	 */
	private int maxValue = 9999;
	private int minValue = 0;
	private int value = 0;
	private String label = "";
	/**
	 * Any type other than 1 or 2 creates no editor, leaving only the label and the two buttons.
	 */
	private int type = 1;// type: 1-date(default), 2-number
	/**
	 * Net count of date steps: each add adds one and each reduce takes one away.
	 */
	private int count = 0;
	/**
	 * Passed unchanged to DateEditText.add and reduce as the step kind; setDateType changes it.
	 */
	private int typeDate = 2;//add or reduce mode for date type

	public static final int DATE_CHOOSE_MODE_CLICK = 1;
	public static final int DATE_CHOOSE_MODE_UP_DOWN = 2;

	private Context context;
	private TextView tvLabel;
	private ImageView imageViewAdd;
	private ImageView imageViewReduce;
	private DateEditText dateEditText;
	private EditText editTextContent;

	public MeiPicker(Context context) {
		super(context);
		this.context = context;
		init(null);
	}
	public MeiPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(attrs);
	}

	public MeiPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	/**
	 * The label is stored before init runs, and init with null attributes leaves it unchanged, so
	 * tvLabel shows it.
	 */
	public MeiPicker(Context context, String label) {
		super(context);
		this.context = context;
		this.label = label;
		init(null);
	}

	public void setLabel(String label){
		this.label = label;
		tvLabel.setText(label);
		tvLabel.setVisibility(VISIBLE);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeiPicker);
			maxValue = a.getInteger(R.styleable.MeiPicker_maxValue, 99999);
			minValue = a.getInteger(R.styleable.MeiPicker_minValue, 0);
			value = a.getInteger(R.styleable.MeiPicker_defaultValue, 0);
			type = a.getInteger(R.styleable.MeiPicker_pickerType, type);
			// Returns null when the attribute is missing, which replaces any label set earlier.
			label = a.getString(R.styleable.MeiPicker_label);
			a.recycle();
		}
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label and the minus button share this 10 px right margin; the plus button gets a new
		// params object with a left margin instead.
		lParams.setMargins(0, 0, 10, 0);

		tvLabel = new TextView(getContext());
		tvLabel.setText(label);
		tvLabel.setLayoutParams(lParams);
		tvLabel.setTextColor(getResources().getColor(R.color.black));
		tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// add reduce
		imageViewReduce = new ImageView(getContext());
		imageViewReduce.setImageDrawable(context.getResources().getDrawable(R.drawable.reduce_blue));
		imageViewReduce.setLayoutParams(lParams);
		imageViewReduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doReduce();
			}
		});
		addView(tvLabel);
		addView(imageViewReduce);
		// The editor is added between the two buttons, giving the order label, minus, editor,
		// plus.
		if (type == 2)
			initNumberEdit();
		else if (type == 1)
			initDateEdit();
		// add add
		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.setMargins(10, 0, 0, 0);

		imageViewAdd = new ImageView(getContext());
		imageViewAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.add_blue));
		imageViewAdd.setLayoutParams(lParams);
		imageViewAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doAdd();
			}
		});
		addView(imageViewAdd);
	}

	public void setDateType(int typeDate){
		this.typeDate = typeDate;
	}
	private void doAdd() {
		if (type == 2) {
			// Increments first, then clamps: with max 9999, pressing plus at 9999 gives 10000 and
			// then 9999. setText then passes through the TextWatcher, which parses the value
			// again.
			if (++value > maxValue) {
				value = maxValue;
			}
			editTextContent.setText("" + value);
		} else {
			// Steps forward only while the difference from now to the shown date stays below 3650;
			// the unit is whatever DateTools.dateDiff returns.
			if(DateTools.dateDiff(DateTools.getNow(),dateEditText.getDate())<3650){
				count++;
				dateEditText.add(typeDate);
			}
		}
	}

	private void doReduce() {
		if(type == 2) {
			if(--value<minValue)
				value = minValue;
			editTextContent.setText(""+value);
		}
		else {
			// Reduction stops once the shown date has no difference from now.
			if(DateTools.dateDiff(DateTools.getNow(),dateEditText.getDate())==0)
				return;
			count--;
			dateEditText.reduce(typeDate);
		}
	}

	public Date getDate(){
		return dateEditText.getDate();
	}
	public void setDate(Date date){
		dateEditText.setDate(date);
	}

	private void initDateEdit() {
		// A weight of 1 with MATCH_PARENT lets the editor take the width left between the buttons.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		dateEditText = new DateEditText(getContext());
		dateEditText.setLayoutParams(params);
		dateEditText.setBackground(getResources().getDrawable(R.drawable.dash_bg_bottom));
		// Disabled, so the date cannot be picked directly until dateChooseMode enables it.
		dateEditText.setEnabled(false);
		dateEditText.setTextColor(context.getResources().getColor(R.color.black));
		// padding 10
		int padding = SystemTools.dip2px(context,10);
		dateEditText.setPadding(padding, padding, padding, padding);
		dateEditText.setText(DateTools.date2String(DateTools.getNow(), 0)); //set current time
		addView(dateEditText);
	}
	public void setFragmentManager(FragmentManager fragmentManager){
		// Needs the date editor, so call this only when type is 1.
		dateEditText.setFragmentManager(fragmentManager);
	}

	private void initNumberEdit() {
		editTextContent = new EditText(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		editTextContent.setBackground(getResources().getDrawable(R.drawable.dash_bg_bottom));
		editTextContent.setTextColor(context.getResources().getColor(R.color.black));
		int padding = SystemTools.dip2px(context,10);
		editTextContent.setPadding(padding, padding, padding, padding);
		params.setMargins(20, 0, 20, 0);
		editTextContent.setLayoutParams(params);
		editTextContent.setInputType(InputType.TYPE_CLASS_NUMBER);
		editTextContent.setTextColor(getResources().getColor(R.color.black));
		editTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Empty text is left as it is while typing, so the field can be cleared; the focus
				// listener fills it in again.
				if(editTextContent.getText().toString().equals(""))
					return;
				try {
					value = Integer.valueOf(editTextContent.getText().toString());
				} catch (NumberFormatException e) {
					// Only digits are accepted, so a string that does not fit an int is above the maximum.
					value = maxValue;
				}
				if (value > maxValue)
					value = maxValue;
				if (value < minValue)
					value = minValue;
				// This check ends the recursion, because setText calls onTextChanged again. For
				// example, with max 9999, typing 12345 sets value to 9999 and writes "9999"; the
				// next call finds the text equal and returns. Text such as "007" becomes "7".
				if (String.valueOf(value).equals(editTextContent.getText().toString()))
					return;
				editTextContent.setText("" + value);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		editTextContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(editTextContent.getText().toString().equals(""))
					value = 0;
				editTextContent.setText("" + value);
			}
		});
		addView(editTextContent);
		// The first text set runs the watcher, so a default value outside the range is clamped
		// here.
		editTextContent.setText("" + value);
	}

	public int getNumberValue(){
		return value;
	}
	/**
	 * Sets the number value and shows it in the number field, if present.
	 */
	public void setNumberValue(int value){
		// Stored as given. In number mode the setText below runs the watcher, which clamps it; in
		// date mode the value is only stored.
		this.value = value;
		if(editTextContent != null)
			editTextContent.setText(""+value);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables both buttons and whichever editor exists.
		imageViewAdd.setEnabled(enabled);
		imageViewReduce.setEnabled(enabled);
		if(editTextContent!=null){
			editTextContent.setEnabled(enabled);
		}
		if(dateEditText!=null){
			dateEditText.setEnabled(enabled);
		}
	}

	/**
	 * 2-dateEdit can not be selected, add/reduce buttons shown; otherwise dateEdit can be selected, buttons hidden
	 */
	public void dateChooseMode(int mode) {
		// The mode is not checked against the picker type, so any other mode hides the buttons in
		// number mode too.
		if (mode == DATE_CHOOSE_MODE_UP_DOWN) {
			if (dateEditText != null)
				dateEditText.setEnabled(false);
			imageViewAdd.setVisibility(VISIBLE);
			imageViewReduce.setVisibility(VISIBLE);
		} else {
			if (dateEditText != null)
				dateEditText.setEnabled(true);
			imageViewAdd.setVisibility(GONE);
			imageViewReduce.setVisibility(GONE);
		}
	}
}
