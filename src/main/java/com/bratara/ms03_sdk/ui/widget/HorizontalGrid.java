/*
 * Shows a list of MenuInfo entries as one horizontally scrolling row. The widget inflates a layout
 * that holds a GridView. It sets the column count to the number of items and makes the grid as
 * wide as all the columns together, so the HorizontalScrollView scrolls the row sideways.
 * addGridItem replaces the list, recomputes the grid size and refreshes the inner adapter. The
 * adapter binds each item's icon, name and click listener. The Context must be an Activity,
 * because updateGridParams reads screen density through the Activity's window manager.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalGrid extends HorizontalScrollView implements View.OnClickListener {

	private GridView gridView;
	private Context context;
	private GridViewAdapter adapter;
	/**
	 * The adapter starts with this same list object, and addGridItem later swaps both to the
	 * caller's list.
	 */
	private List<MenuInfo> itemList = new ArrayList<MenuInfo>();

	public HorizontalGrid(Context context) {
		super(context);
		init(context, null, -1);
	}

	public HorizontalGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}

	public HorizontalGrid(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * Returns the live list, so changes the caller makes to it show up after the next refresh.
	 */
	public List<MenuInfo> getSelectedList() {
		return itemList;
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.horizontal_grid, this);
		gridView = (GridView) findViewById(R.id.gv_shortcut);
		setGridView();
	}

	public void addGridItem(ArrayList<MenuInfo> list) {
		// A null list is ignored, and the grid keeps its current items.
		if (list == null) {
			return;
		}
		// The old list is emptied only when it is a different object, so passing back the list
		// already held does not wipe its own contents.
		if (itemList != list) {
			itemList.clear();
		}

		itemList = list;

		// The grid size has to be recomputed before the refresh, because the column count and
		// width follow the new item count.
		updateGridParams();
		// refresh view
		adapter.refresh(itemList);
	}

	private void updateGridParams() {

		/* Calculate screen density ratio */
		int size = itemList.size();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float sr = dm.density;

		// Each item takes 91 dp of width for an 87 dp column plus spacing. For example, 4 items at
		// density 2.0 give a grid 728 px wide with 174 px columns. With no items both the width
		// and the column count are 0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (91 * size * sr),
				LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth((int) (87 * sr));
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Setting the column count to the item count keeps every item on a single row.
		gridView.setNumColumns(size);

	}

	private void setGridView() {
		updateGridParams();
		// The adapter inflates rows with the application context, and it shares the itemList
		// object held at that moment.
		adapter = new GridViewAdapter(context.getApplicationContext(), itemList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	private void showLog(String log) {
		Log.i("msg", log);
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public class GridViewAdapter extends BaseAdapter {

		List<MenuInfo> list;
		Context context;

		public GridViewAdapter(Context context, List<MenuInfo> list) {
			this.list = list;
			this.context = context;

		}

		public void refresh(List<MenuInfo> list) {
			// Replaces the list reference, then notifyDataSetChanged makes the GridView ask for
			// its rows again.
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is passed in; recycled rows are
				// filled in again below.
				convertView = LayoutInflater.from(context).inflate(R.layout.hgrid_item, null);
			}

			// MenuInfo supplies a drawable resource id, a name and a click listener. The listener
			// is set on every bind, so a recycled row always carries the listener of its current
			// item.
			MenuInfo info = list.get(position);

			((ImageView) convertView.findViewById(R.id.img_item_icon)).setImageDrawable(context.getResources().getDrawable(
					info.getResourceId()));

			((TextView) convertView.findViewById(R.id.tv_item_name)).setText(info.getName());

			// add click listener
			convertView.setOnClickListener(info.getClickListener());
			return convertView;
		}

	}
}
