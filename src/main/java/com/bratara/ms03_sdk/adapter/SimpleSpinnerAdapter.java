/*
 * Feeds a spinner with TextValueObject entries, showing only each entry's text in a single
 * TextView row.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.meisdk.model.TextValueObject;
import com.bratara.ms03_sdk.R;

import java.util.List;

/**
 * 只加载一个textview得spinner
 *
 */
public class SimpleSpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TextValueObject> arraylist;

	public List<TextValueObject> getList() {
		return arraylist;
	}

	/**
	 * The raw List is stored as List<TextValueObject> without a check, so a non-TextValueObject
	 * element fails with ClassCastException only when getItem or getView reads it. The inflater
	 * comes from the application context, so rows do not get the activity theme.
	 */
	public SimpleSpinnerAdapter(List arraylist, Context context) {
		super();
		this.arraylist = arraylist;
		this.mInflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public TextValueObject getItem(int position) {
		return arraylist.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is never reused.
		View v = mInflater.inflate(R.layout.main_spinner_item, null);
		TextValueObject mp = arraylist.get(position);
		TextView tv = (TextView) v.findViewById(R.id.spinner_nametext);
		tv.setText(mp.getText());
		return v;
	}

	static class ViewHolder {
		TextView nameText;
	}
}
