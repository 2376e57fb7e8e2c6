/*
 * Turns a TextView into a drop-down picker. A tap opens a PopupWindow whose ListView shows the
 * TextValueObject items given to setItems. setItems must run before the first tap, because it
 * inflates the popup content and the list. The inner adapter records which items are picked in a
 * map and writes the shared currentIndex. When the popup closes, the view's text becomes the
 * comma-joined labels of the picked items and its tag becomes the comma-joined values. In single
 * mode the listener fires on each row tap. In multi mode it fires on dismiss, and only when the
 * joined values differ from the last ones reported.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模仿ComBobox
 */
public class SimpleCombobox extends TextView {
    /**
     * Kept for inflating layouts, reading resources and reaching the input-method service.
     */
    private Context context = null;
    /**
     * Shown as the initial text. In the XML constructors it comes from the defaultLabel attribute.
     */
    private String defaultText = "";
    private View comboView = null;
    private PopupWindow popupWindow = null;
    /**
     * The XML constructors overwrite this from the isMulti attribute in init. setItems copies it
     * into the adapter, so a later change here does not reach an existing adapter.
     */
    private boolean isMulti = false;
    /**
     * Backing list shared with the adapter. Row positions index into it directly.
     */
    private List<TextValueObject> listParams = new ArrayList<TextValueObject>();

    private Object extensionInfo = null;
    private ListView listView = null;
    /**
     * Becomes true once setItems has built the list view and adapter.
     */
    private boolean isInitedData = false;

    /**
     * Last index passed to the adapter's setSelectItem, and reset to 0 by setItems. In single mode
     * getLabels and getValues re-select it, so closing the popup without a tap still selects item
     * 0.
     */
    private int currentIndex = 0;
    private ComboboxListener listener = null;
    /**
     * Joined values last reported to the listener in multi mode. Comparing against it suppresses a
     * callback when the selection did not change.
     */
    private String selectStrings = "";

    public SimpleCombobox(Context context, final boolean isMulti) {
        super(context);
        this.isMulti = isMulti;
        this.context = context;
        init(null);
    }

    public SimpleCombobox(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public SimpleCombobox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public SimpleCombobox(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * 设置附加信息
     */
    public void setExtensionInfo(Object obj) {
        this.extensionInfo = obj;
    }

    public Object getExtensionInfo() {
        return this.extensionInfo;
    }

    public boolean isInitedData() {
        return isInitedData;
    }

    public void setListener(ComboboxListener listener) {
        this.listener = listener;
    }

    public String getSeletedStrings() {
        // Order follows the adapter's HashMap iteration, not list order. With values "1" and "3"
        // picked, the result is "1,3" or "3,1".
        List<TextValueObject> selecteds = getSelectedItems();
        String returnValue = "";
        for (int i = 0; i < selecteds.size(); i++) {
            if (returnValue.equals(""))
                returnValue = selecteds.get(0).getValue();
            else
                returnValue += "," + selecteds.get(i).getValue();
        }
        return returnValue;
    }

    /**
     * 返回控件中选择的项
     */
    public List<TextValueObject> getSelectedItems() {
        // Returns an empty list until setItems has created the list view and adapter.
        List<TextValueObject> items = new ArrayList<TextValueObject>();
        if (listView != null && listView.getAdapter() != null) {
            items.addAll(((ParamsAdpaer) listView.getAdapter()).getSelectItems());
        }
        return items;
    }

    public String getValue() {
        // The tag holds the comma-joined values written on dismiss or by setSelectedItem.
        if (getTag() != null)
            return getTag().toString();
        return "";
    }

    private void init(AttributeSet attrs) {
        // Each tap refreshes the popup's content and width and then shows it 10 px below this
        // view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
                popupWindow.showAsDropDown(v, 0, 10);
            }
        });

        if (attrs != null) {
            // Attributes are read only when inflated from XML. Code-created instances keep the
            // isMulti given to their constructor and an empty default text.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleCombobox);
            isMulti = ta.getBoolean(R.styleable.SimpleCombobox_isMulti, false);
            defaultText = ta.getString(R.styleable.SimpleCombobox_defaultLabel);

            int bg = ta.getResourceId(R.styleable.SimpleCombobox_comboBG, R.drawable.bg_white_border);
            ta.recycle();
            // The default white-border background gets white text and the tree_ex arrow. Any other
            // background gets main_color text and tree_ex_deep. The arrow is bounded to 16x16 px
            // so setCompoundDrawables can draw it at the right edge.
            if (bg == R.drawable.bg_white_border) {
                setTextColor(getResources().getColor(R.color.white));
                Drawable draTree = getResources().getDrawable(R.drawable.tree_ex);
                draTree.setBounds(0, 0, 16, 16);
                setCompoundDrawables(null, null, draTree, null);
            } else {
                setTextColor(getResources().getColor(R.color.main_color));
                Drawable draTree = getResources().getDrawable(R.drawable.tree_ex_deep);
                draTree.setBounds(0, 0, 16, 16);
                setCompoundDrawables(null, null, draTree, null);
            }
            setBackgroundResource(bg);
        }

        // 10 dp of padding on every side, converted to pixels for the current density.
        int padding = SystemTools.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);

        setText(defaultText);
    }

    private void initPopWindow() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forcing the soft keyboard up and then hiding it through this view's window token makes
        // sure it is closed before the popup opens.
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0); //强制隐藏键盘

        // Read on every open, so the popup tracks this view's current width.
        int width = getWidth();

        // The popup is built only once, with a height of 180 dp. A focusable popup with a
        // background drawable receives touches and key events, including those that close it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            int height = SystemTools.dip2px(context, 180);
            popupWindow = new PopupWindow(comboView, width
                    , height);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // In single mode getLabels and getValues first re-select currentIndex, so the
                    // text and tag always show one item once the list has entries.
                    ParamsAdpaer adapter = (ParamsAdpaer) listView.getAdapter();
                    if (adapter != null) {
                        String labels = adapter.getLabels();
                        String values = adapter.getValues();
                        setText(labels);
                        setTag(values);
                    }
                    // Multi-mode listeners get a null item and should read getSelectedItems or
                    // getValue instead.
                    if (listener != null && isMulti) {
                        String returnValue = getSeletedStrings();

                        if (!selectStrings.equals(returnValue)) {
                            selectStrings = returnValue;
                            listener.selectedListeners(null, SimpleCombobox.this);
                        }
                    }
                }
            });
        }

        // setItems may have inflated a new comboView since the popup was created, so the content
        // is set again on each open.
        popupWindow.setContentView(comboView);
        popupWindow.setWidth(width);
    }

    public void setItems(List<TextValueObject> items) {
        // The items are copied in, so later changes to the caller's list are not shown.
        listParams.clear();
        listParams.addAll(items);
        currentIndex = 0;

        // A fresh view and adapter are built on every call, which drops any earlier selection.
        comboView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_select,
                null);
        listView = (ListView) comboView.findViewById(R.id.lv_simple);
        listView.setAdapter(new ParamsAdpaer(isMulti));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multi mode a row tap only adds the item as selected. Unselecting happens
                // through the row's checkbox.
                ParamsAdpaer adpater = (ParamsAdpaer) listView.getAdapter();
                adpater.setSelectItem(position);

                if (!isMulti) {
                    // Dismissing first runs the dismiss listener, so the text and tag are already
                    // updated when the listener below is called with the tapped item.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.selectedListeners(listParams.get(position), SimpleCombobox.this);
                    }
                }

            }
        });

        isInitedData = true;
    }

    public void setSelectedItem(String key) {
        // setItems must have run first, and key must be non-null because equals is called on it.
        // Only the first item whose value matches is selected. Text and tag show that item alone.
        ParamsAdpaer adapter = (ParamsAdpaer) listView.getAdapter();
        for (int i = 0; i < listParams.size(); i++) {
            if (key.equals(listParams.get(i).getValue())) {
                adapter.setSelectItem(i);
                setText(listParams.get(i).getText());
                setTag(listParams.get(i).getValue());
                break;
            }
        }
    }

    /**
     * 设置多个
     */
    public void setSelectedItems(String[] items) {
        // In multi mode every matched key adds to the selection. Text and tag end up showing only
        // the last match until the popup is dismissed. For example, ["1","3"] selects both items
        // but shows the item with value "3".
        for (int i = 0; i < items.length; i++) {
            setSelectedItem(items[i]);
        }
    }

    public void clear() {
        // Only the backing list is emptied. The adapter's selection map keeps its entries, and the
        // rows disappear the next time the list redraws.
        listParams.clear();
    }

    /**
     * Row adapter that reads the outer listParams and writes the outer currentIndex. Its own
     * isMulti is fixed when it is created.
     */
    private class ParamsAdpaer extends BaseAdapter {
        private boolean isMulti = false;

        /**
         * Maps each item object to whether it is checked. Entries written false by unchecking a
         * checkbox stay in the map but are skipped when reading.
         */
        private HashMap<TextValueObject, Boolean> selectItems = new HashMap<TextValueObject, Boolean>();
        private View currentView = null;

        public ParamsAdpaer(boolean isMulti) {
            this.isMulti = isMulti;
        }

        public void setSelectItem(int index) {
            // With an empty list only currentIndex changes. Single mode clears the map so that
            // exactly one item stays selected. Multi mode redraws the rows so the new checkbox
            // state shows.
            currentIndex = index;

            if (listParams.size() > 0) {
                if (!isMulti) {
                    selectItems.clear();
                    selectItems.put(listParams.get(index), true);
                } else {
                    selectItems.put(listParams.get(index), true);
                    notifyDataSetChanged();
                }
            }
        }

        public List<TextValueObject> getSelectItems() {
            List<TextValueObject> items = new ArrayList<TextValueObject>();
            for (Map.Entry<TextValueObject, Boolean> entry : selectItems.entrySet()) {
                if (entry.getValue()) {
                    items.add(entry.getKey());
                }
            }
            return items;
        }

        public String getValues() {
            // Joins checked values with commas in HashMap order. The result is empty when nothing
            // is checked.
            if (!isMulti) {
                setSelectItem(currentIndex);
            }

            String returnValue = "";
            for (Map.Entry<TextValueObject, Boolean> entry : selectItems.entrySet()) {
                if (entry.getValue()) {
                    if (returnValue.equals(""))
                        returnValue = entry.getKey().getValue();
                    else
                        returnValue += "," + entry.getKey().getValue();
                }
            }

            return returnValue;
        }

        public String getLabels() {

            if (!isMulti) {
                setSelectItem(currentIndex);
            }

            String returnValue = "";
            for (Map.Entry<TextValueObject, Boolean> entry : selectItems.entrySet()) {
                if (entry.getValue()) {
                    if (returnValue.equals(""))
                        returnValue = entry.getKey().getText();
                    else
                        returnValue += "," + entry.getKey().getText();
                }
            }

            return returnValue;
        }

        @Override
        public int getCount() {
            return listParams.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a row is inflated on every call, so each row gets its own
            // holder and checkbox listener bound to its item.
            currentView = View.inflate(context, R.layout.listview_item_simple, null);

            final TextValueObject item = listParams.get(position);

            ViewHolder holder = null;
            if (currentView.getTag() == null) {
                holder = new ViewHolder();

                holder.tvLabel = (TextView) currentView.findViewById(R.id.tv_label);
                holder.cbSelected = (CheckBox) currentView.findViewById(R.id.cb_select);
                holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The map records every checkbox change, including the ones caused by the
                        // setChecked calls below.
                        selectItems.put(item, isChecked);
                    }
                });
                currentView.setTag(holder);
            } else
                holder = (ViewHolder) currentView.getTag();

            holder.tvLabel.setText(item.getText());
            // A recorded choice wins over the item's own flag and is copied back into it.
            // Otherwise the item's flag sets the checkbox, and if that changes the checkbox state,
            // the listener above stores it in the map.
            if (selectItems.containsKey(item)) {
                holder.cbSelected.setChecked(selectItems.get(item));
                item.setSelected(holder.cbSelected.isChecked());
            } else {
                holder.cbSelected.setChecked(item.isSelected());
            }

            // In single mode the checkbox keeps whatever visibility the row layout gives it.
            if (isMulti) {
                holder.cbSelected.setVisibility(this.isMulti ? VISIBLE : GONE);
            }

            return currentView;
        }

        class ViewHolder {
            public TextView tvLabel;
            public CheckBox cbSelected;
        }
    }

    public interface ComboboxListener {
        /**
         * obj is the tapped item in single mode and null in multi mode. userView is the combobox
         * itself.
         */
        public void selectedListeners(TextValueObject obj, View userView);
    }
}
