/*
 * A full-screen-style dialog that lists Item entries, each with a SwitchButton. initItem appends
 * items: it inflates a row for each one and tags its switch with the item's index in dataList.
 * onCheckedChanged uses that tag to write the switch state back into the Item. When shown, every
 * switch is set from its Item's checked flag, through switchButtonMap keyed by item value. The
 * confirm button only hides the dialog. getSelectItems then returns new label/value copies of the
 * checked items.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MutilSelectorDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {


    private final String TAG = toString();

    /**
     * Keyed by item value, so an item whose value equals an earlier one replaces that entry.
     */
    private Map<Object, Item> itemsMap = new HashMap<>();

    private List<Item> dataList = new ArrayList<>();

    private LinearLayout mainLinearLayout;

    /**
     * Also keyed by value: with duplicate values only the later switch stays here, and onShow sets
     * that switch once for each of those items.
     */
    private Map<Object, SwitchButton> switchButtonMap = new HashMap<>();

    private Context context;

    public MutilSelectorDialog(Context context, String title) {
        super(context, R.style.activity_translucent);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_select_multi, null);
        super.setContentView(root);
        this.context = context;
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        findViewById(R.id.dialog_btn_confirm).setOnClickListener(this);
        mainLinearLayout = (LinearLayout) findViewById(R.id.dialog_layout_container);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                for (Item i : dataList) {
                    // setChecked can fire onCheckedChanged, which writes the same state back into
                    // the Item, so the two stay in step.
                    switchButtonMap.get(i.getValue()).setChecked(i.isChecked());
                }
            }
        });
    }

    public void initItem(List<Item> itemList) {
        Iterator<Item> iterator = itemList.iterator();
        // Numbering continues from the current size, so repeated initItem calls give tags that
        // keep matching dataList positions.
        int i = dataList.size();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            dataList.add(item);
            Object key = item.getValue();
            itemsMap.put(item.getValue(), item);
            LinearLayout viewItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dialog_multi, null);
            TextView textView = (TextView) viewItem.findViewById(R.id.dialog_tv_itemtitle);
            textView.setText(item.getLabel());
            SwitchButton switchButton = (SwitchButton) viewItem.findViewById(R.id.dialog_sw_check);
            // The tag is the item's position in dataList, and onCheckedChanged uses it as
            // the dataList index.
            switchButton.setTag(i++);
            switchButton.setOnCheckedChangeListener(this);
            switchButtonMap.put(key, switchButton);
            mainLinearLayout.addView(viewItem);
        }

    }

    public List<Item> getSelectItems() {
        List<Item> selectedItems = new ArrayList<>();
        for (Item item : dataList) {
            if (item.isChecked()) {
                // The copies start with checked false; only the label and value carry over.
                selectedItems.add(new Item(item.getLabel(), item.getValue()));
            }
        }
        return selectedItems;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_confirm) {
            // hide keeps the dialog and its items, so the selection stays available through
            // getSelectItems.
            hide();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the Integer index set in initItem.
        int position = (Integer) buttonView.getTag();
        dataList.get(position).setChecked(isChecked);
    }

    public static class Item<T> {
        private String label;
        private T value;
        /**
         * New items start unchecked until a switch or setChecked changes them.
         */
        private boolean checked = false;

        public Item(String label, T value) {
            this.value = value;
            this.label = label;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * 获取选中状态
         */
        public boolean isChecked() {
            return checked;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
