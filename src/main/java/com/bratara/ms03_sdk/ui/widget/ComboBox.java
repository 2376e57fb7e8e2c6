/*
 * A labelled text field that opens a drop-down list of text/value pairs and shows the checked
 * entries' texts, joined by commas, in the field. Tapping the field without moving more than 5
 * pixels, or tapping the label, opens or closes a popup that holds the list. Tapping an item flips
 * its checked flag and icon and rewrites the field through refreshData. In single-choice mode,
 * picking an item unchecks every other item and closes the popup. updateList appends entries and
 * pre-checks those whose text already appears in the field, and getValue returns the checked
 * entries in list order.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ComboBox extends LinearLayout implements View.OnClickListener {

	private LayoutInflater lf;
	private ListView lv_list;
	private LineEditText let_text;
	private TextView tv_label;
	/**
	 * Backing data for both the popup list and the field text; entries are appended by updateList
	 * and not removed anywhere here.
	 */
	private List<DataModel> listDatas = new ArrayList<DataModel>();
	private ListAdapter adapter;
	private PopupWindow popwindow;
	private Boolean singleChoice = false;
	private Context context;

	public ComboBox(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public ComboBox(Context contextParam, AttributeSet attrs) {
		super(contextParam, attrs);
		this.context  = contextParam;
		init(attrs);
	}

	public ComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	/**
	 * getText true returns display texts and false returns values; for entries ("Red","r",checked)
	 * and ("Blue","b",unchecked) it gives ["Red"] or ["r"].
	 */
	public ArrayList<String> getValue(Boolean getText){
		ArrayList<String> result = new ArrayList<>();
		for (DataModel dm : listDatas){
			if(dm.checked){
				String value = getText ? dm.text : dm.value;
				result.add(value);
			}
		}
		return result;
	}

	/**
	 * Joins checked texts with commas and no spaces, so Red and Green checked gives "Red,Green",
	 * and none checked gives an empty field.
	 */
	private void refreshData(){
		String text = "";
		for (DataModel dm : listDatas){
			if(dm.checked){
				if(text.equals(""))
					text += dm.text;
                else
					text += "," + dm.text;
			}
		}
		let_text.setText(text);
	}


	private void init(AttributeSet attrs){
		lf = LayoutInflater.from(context);
		lv_list = (ListView) lf.inflate(R.layout.combobox_list, null);
		lv_list.setClickable(true);
		//设置项目点击事件
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataModel dm = null;
				// In single-choice mode, while the popup is open, every other entry is cleared
				// before the tapped one is toggled, so at most one stays checked; tapping the
				// already checked item unchecks it and leaves none.
				if(singleChoice && popwindow.isShowing()){
					for(int i=0;i<listDatas.size();i++){
						DataModel data = listDatas.get(i);
						if(i == position){
							dm = data;
						}
						else
						data.checked = false;
					}
					popwindow.dismiss();
				}else
					dm = listDatas.get(position);

				// The tapped row's icon is set directly, so the change shows without redrawing the
				// list.
				ImageView imageview = (ImageView)view.findViewById(R.id.img_choose);
				if(!dm.checked){
					dm.checked = true;
					imageview.setImageDrawable(getResources().getDrawable(R.drawable.check_ok));
				}else{
					dm.checked = false;
					imageview.setImageDrawable(getResources().getDrawable(R.drawable.check_no));
				}
				refreshData();
			}
		});


		LinearLayout combobox = (LinearLayout)lf.inflate(R.layout.combobox, this, true);
		let_text = (LineEditText) combobox.findViewById(R.id.let_cbx_showText);
		tv_label = (TextView)combobox.findViewById(R.id.tv_cbx_label);

		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComboBox);
			singleChoice = a.getBoolean(R.styleable.ComboBox_singleChoice, false);
			CharSequence hintText = a.getText(R.styleable.ComboBox_android_hint);
			let_text.setHint(hintText);
			float textSize = a.getDimension(R.styleable.ComboBox_cobxtextSize, 0);
			if(textSize != 0)
				let_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			CharSequence defaulText = a.getText(R.styleable.ComboBox_defaultText);
			if(defaulText != null && defaulText != "")
				let_text.setText(defaulText);

			CharSequence label = a.getText(R.styleable.ComboBox_android_label);
			// A colon is appended, so a label of "Size" shows as "Size:".
			if(label != null)
				tv_label.setText(label+":");

			//回收TypedArray
			a.recycle();
		}

		if(singleChoice)
			let_text.setTextAlign(true);

		tv_label.setOnClickListener(this);
		let_text.setOnTouchListener(new OnTouchListener() {

			private float old_x;
			private float old_y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						old_x = event.getX();
						old_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// A press counts as a tap only if the finger moved less than 5 pixels on
						// each axis between down and up, so dragging across the field does not
						// open the list; returning true consumes every touch.
						if(Math.abs(event.getX() - old_x) < 5 && Math.abs(event.getY() - old_y) < 5)
							showList(v);
						break;
				}
				return true;
			}
		});

		adapter = new ListAdapter();
		lv_list.setAdapter(adapter);
	}

	private void showList(View view){
		// The popup is created on the first show, using the field's width at that moment and a
		// height of 500px for six or more entries, or wrap-content for fewer. Later calls reuse
		// it, so its size does not follow later changes to the list.
		if(popwindow == null){
			int lvHeight = 500;
			if(listDatas.size() < 6)
				lvHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			popwindow = new PopupWindow(lv_list, let_text.getWidth(),lvHeight);
			// A background together with outside-touchable lets a touch outside the popup dismiss
			// it.
			popwindow.setBackgroundDrawable(new BitmapDrawable());
			popwindow.setFocusable(true);
			popwindow.setFocusable(true);
			popwindow.setOutsideTouchable(true);
			popwindow.showAsDropDown(let_text, 0, 0);
		}
		else if (popwindow.isShowing())
			popwindow.dismiss();
		else{
			popwindow.showAsDropDown(let_text);
		}
	}

	/**
	 * Each row is {text, value}. An entry starts checked when its text matches one of the
	 * comma-separated parts already in the field, so field "Red" and row {"Red","r"} give a
	 * checked entry. Calling again appends, so repeated rows appear twice.
	 */
	public void updateList(String[][] list){
		List<String> strList = Arrays.asList(let_text.getText().toString().split(","));

		for (String[] v : list){
			String text = v[0];
			String value = v[1];

			DataModel dm = new DataModel(text, value, strList.contains(text));
			listDatas.add(dm);
		}
		adapter.notifyDataSetChanged();
	}

	private void showLog(String msg){
		Log.i("msg", msg);
	}

	class ItemViews{
		TextView tv_content;
		ImageView imageView;
	}

	class DataModel{
		String text;
		String value;
		boolean checked = false;

		DataModel(String text ,String value){
			this.text = text;
			this.value = value;
		}

		DataModel(String text ,String value,Boolean check){
			this.text = text;
			this.value = value;
			checked = check;
		}
	}

	class ListAdapter extends BaseAdapter{

		HashMap<Integer, View>  lmap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ItemViews itemV;
			if(lmap.get(position) == null){
				view = lf.inflate(R.layout.combobox_list_item, null);
				itemV = new ItemViews();
				itemV.tv_content = (TextView)view.findViewById(R.id.tv_li_content);
				itemV.imageView  = (ImageView)view.findViewById(R.id.img_choose);
				view.setTag(itemV);
			}
			else{
				view = convertView;
				itemV = (ItemViews)view.getTag();
			}

			DataModel model = listDatas.get(position);
			itemV.tv_content.setText(model.text);
			if(model.checked)
				itemV.imageView.setImageDrawable(getResources().getDrawable(R.drawable.check_ok));

			return view;
		}

	}

	@Override
	public void onClick(View v) {
		showList(v);
	}
}
