package com.bratara.ms03_sdk.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A label over one input, of one kind: 1 text, 2 combo, 3 date, 4 seek bar. In a layout the kind is
 * text, or date where android:inputType is "date"; setSpinnerData makes it a combo (a SimpleCombobox that
 * starts on its first item). isValid checks
 * emptiness (refused unless setCanEmpty(true)), length and number range and shows what is wrong under
 * the input; with ValidListeners set it runs as the text changes and hands a text that passes to them.
 */
public class LabelEditText extends LinearLayout {

    public interface TextListeners {
        void changedText(String text);
    }

    public interface ValidListeners {
        void validText(String text);
    }

    private static final int TEXT = 1, COMBO = 2, DATE = 3, SEEK = 4;

    private int kind = TEXT;
    private final TextView tvLabel;
    private final EditText etContent;
    private final TextView tvError;
    private SimpleCombobox combobox;
    private boolean selectFirst = true;
    private List<TextValueObject> comboData = new ArrayList<>();
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener seekbarListener;
    private int seekMin;
    private Date selectedDate;
    private int maxLength = Integer.MAX_VALUE, minLength = 0, maxValue = -1, minValue = 0;
    private boolean canEmpty;
    private TextListeners textListeners;
    private ValidListeners validListeners;

    public LabelEditText(Context context) {
        this(context, TEXT, true);
    }

    /** kind 2 combo (selected: it starts on its first item), 3 date, 4 seek bar. */
    public LabelEditText(Context context, int kind, boolean selected) {
        super(context);
        selectFirst = selected;
        setOrientation(VERTICAL);
        tvLabel = new TextView(context);
        etContent = new EditText(context);
        tvError = new TextView(context);
        build(kind);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvLabel = new TextView(context);
        etContent = new EditText(context);
        tvError = new TextView(context);
        int inputType = attrs == null ? 0 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", 0);
        String label = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        build(inputType == (android.text.InputType.TYPE_CLASS_DATETIME | android.text.InputType.TYPE_DATETIME_VARIATION_DATE) ? DATE : TEXT);
        if (label != null) {
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            tvLabel.setText(id != 0 ? context.getString(id) : label);
        }
        if (inputType != 0 && kind == TEXT) {
            etContent.setInputType(inputType);
        }
    }

    private void build(int kind) {
        this.kind = kind;
        tvError.setTextColor(0xFFD32F2F);
        tvError.setVisibility(GONE);
        addView(tvLabel);
        if (kind == COMBO) {
            combobox = new SimpleCombobox(getContext());
            addView(combobox);
        } else if (kind == SEEK) {
            seekBar = new SeekBar(getContext());
            addView(seekBar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                    etContent.setText(String.valueOf(progress + seekMin));
                    if (seekbarListener != null) {
                        seekbarListener.onProgressChanged(s, progress + seekMin, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                    if (seekbarListener != null) {
                        seekbarListener.onStartTrackingTouch(s);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                    if (seekbarListener != null) {
                        seekbarListener.onStopTrackingTouch(s);
                    }
                }
            });
            etContent.setEnabled(false);
            addView(etContent);
        } else {
            addView(etContent);
        }
        if (kind == DATE) {
            etContent.setFocusable(false);
            etContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar c = Calendar.getInstance();
                    if (selectedDate != null) {
                        c.setTime(selectedDate);
                    }
                    new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            c.set(year, month, day);
                            setContentText(c.getTime());
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textListeners != null) {
                    textListeners.changedText(s.toString());
                }
                if (validListeners != null) {
                    isValid();
                }
            }
        });
        addView(tvError);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setInputType(int type) {
        etContent.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    /** -1: the text is not checked as a number. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setCanEmpty(boolean canEmpty) {
        this.canEmpty = canEmpty;
    }

    public void setEditTextEnabled(boolean enabled) {
        etContent.setEnabled(enabled);
    }

    public void setTextListeners(TextListeners textListeners) {
        this.textListeners = textListeners;
    }

    public void setValidListeners(ValidListeners validListeners) {
        this.validListeners = validListeners;
    }

    public void setErrorText(String text) {
        tvError.setText(text);
        tvError.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setContentText(String text) {
        etContent.setText(text);
    }

    public void setContentText(Date date) {
        selectedDate = date;
        etContent.setText(date == null ? "" : DateTools.date2String(date, 0));
    }

    public void setSeekbarValue(int progress, int min, int max) {
        seekMin = min;
        seekBar.setMax(max - min);
        seekBar.setProgress(progress - min);
        etContent.setText(String.valueOf(progress));
    }

    public void setSeekbarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekbarListener = listener;
    }

    public void setComboboxListener(SimpleCombobox.ComboboxListener listener) {
        combobox.setListener(listener);
    }

    public void setSpinnerData(List<TextValueObject> data) {
        if (kind != COMBO) {
            removeView(etContent);
            combobox = new SimpleCombobox(getContext());
            addView(combobox, 1);
            kind = COMBO;
        }
        comboData = data;
        combobox.setItems(data);
        if (selectFirst && !data.isEmpty()) {
            combobox.setSelectedItem(data.get(0).getValue());
        }
    }

    /** Selects the first item whose text, or else value, is the given one. */
    public void setSelectedByName(String name) {
        for (TextValueObject item : comboData) {
            if (item.getText().equals(name)) {
                combobox.setSelectedItem(item.getValue());
                return;
            }
        }
        combobox.setSelectedItem(name);
    }

    public String getContentText() {
        return kind == COMBO ? combobox.getText().toString() : etContent.getText().toString();
    }

    public String getSelectValue() {
        return combobox.getValue();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public boolean isValid() {
        String text = getContentText();
        String error = null;
        if (kind == COMBO) {
            error = combobox.getValue().length() == 0 && !canEmpty ? getContext().getString(R.string.labeltext_valid_tips_cannot_empty) : null;
        } else if (kind == DATE) {
            error = selectedDate == null && !canEmpty ? getContext().getString(R.string.labeltext_valid_tips_cannot_empty) : null;
        } else if (text.length() == 0) {
            error = canEmpty ? null : getContext().getString(R.string.labeltext_valid_tips_cannot_empty);
        } else if (text.length() < minLength || text.length() > maxLength) {
            error = getContext().getString(R.string.labeltext_valid_tips_range) + minLength + "-" + maxLength;
        } else if (maxValue != -1) {
            try {
                double value = Double.parseDouble(text);
                if (value < minValue || value > maxValue) {
                    error = getContext().getString(R.string.labeltext_valid_tips_range) + minValue + "-" + maxValue;
                }
            } catch (NumberFormatException e) {
                error = getContext().getString(R.string.labeltext_valid_tips_range) + minValue + "-" + maxValue;
            }
        }
        setErrorText(error);
        if (error == null && validListeners != null) {
            validListeners.validText(text);
        }
        return tvError.getVisibility() != VISIBLE;
    }
}
