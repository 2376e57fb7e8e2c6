/*
 * Generic base for list adapters whose items are identified by their toString() value. Subclasses
 * supply the row layout id and bind rows through the abstract four-argument getView, which
 * receives the whole dataList. Alongside the list, the class keeps three structures keyed by that
 * string: a checked-state map, a key-to-latest-item map and a set of keys seen by setRefreshData.
 * setRefreshData rebuilds the list and merges duplicate keys, setMoreData appends, and the
 * selection methods read the checked-state map back through the item map. getSectionsMap sorts the
 * list in place and reports where each header group starts.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratara.meisdk.common.UnitTools;
import com.bratara.meisdk.model.MeiDatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class MBaseAdapter<T> extends BaseAdapter {
    /**
     * Rows in display order; getDataList hands out this same list, not a copy.
     */
    protected List<T> dataList = new ArrayList<T>();
    /**
     * Keys that have gone through setRefreshData; only that method fills it, and it decides there
     * whether a key replaces an earlier item or is new.
     */
    private HashSet<String> compareHS = new HashSet<String>();
    /**
     * Checked state per toString key; items whose keys are equal share one entry.
     */
    protected Map<String, Boolean> selectMap = new HashMap<String, Boolean>();

    protected boolean isShowCheckbox = false;
    /**
     * Last value passed to setCheckAll; items appended later by setMoreData start in this state.
     */
    private boolean isCheck = false;
    /**
     * Maps each key to the most recently stored item with that key, and is used to turn selected
     * keys back into items.
     */
    private HashMap<String, T> itemMap = new HashMap<String, T>();
    private LayoutInflater layoutInflater;
    protected Context context;

    public MBaseAdapter(Context context,
                        List<T> dataList) {
        this.context = context;
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        layoutInflater = LayoutInflater.from(context);
        UnitTools.init(context);
        if (dataList != null) {
            for (T item : dataList) {
                selectMap.put(item.toString(), false);
                itemMap.put(item.toString(), item);
            }
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Sorts dataList in place by header expression, treating non-MeiDatable items as equal. It
     * then maps each distinct header to the index of its first row. For headers A, A, B, C this
     * gives A→0 and B→2; C is entered as 3, because pos counts every row after the first. The list
     * stays reordered afterwards.
     */
    public Map<String, Integer> getSectionsMap() {
        Map<String, Integer> sectionMap = new HashMap<String, Integer>();
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof MeiDatable) {
                    MeiDatable obj1 = (MeiDatable) o1;
                    MeiDatable obj2 = (MeiDatable) o2;
                    int ret = obj1.getHeadExpression().compareTo(obj2.getHeadExpression());
                    if (ret == 0)
                        return 0;
                    else
                        return ret;
                }
                return 0;
            }
        };
        Collections.sort(dataList, comparator);

        int pos = 1;
        for (T item : dataList) {
            if (item instanceof MeiDatable) {
                MeiDatable object = (MeiDatable) item;
                String head = object.getHeadExpression();
                if (sectionMap.size() == 0) {
                    sectionMap.put(head, 0);
                } else if (sectionMap.containsKey(head)) {
                    pos++;
                } else {
                    sectionMap.put(head, pos);
                    pos++;
                }
            }
        }
        return sectionMap;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        // The layout is inflated only when no recycled view is passed in; binding is always left
        // to the subclass.
        if (convertView == null) {
            int resourceId = getViewResouceId();
            convertView = layoutInflater.inflate(resourceId, null);
        }
        return getView(position, convertView, parent, dataList);
    }

    /**
     * 获取item的布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getViewResouceId();

    /**
     * 绘制item显示
     *
     * @param position    位置索引
     * @param convertView 组件视图
     * @param parent      父层组件
     * @return 视图组件
     */
    public abstract View getView(final int position, View convertView,
                                 final ViewGroup parent,
                                 List<T> dataList
    );

    /**
     * 刷新数据
     *
     * @param dataList ：需要刷新的数据
     */
    public void setRefreshData(List<T> dataList) {
        // Clears the list and walks the input from last to first, inserting each item at the
        // front, so the final order matches the input order. A key already in compareHS first
        // removes its previously stored item, which collapses duplicates within one input. For
        // example, [a1, b, a2], where a1 and a2 share a key, gives [a1, b]. Only keys new to
        // compareHS have their checked state reset to false.
        this.dataList.clear();
        int length = dataList.size();
        for (int i = length - 1; i >= 0; i--) {
            T singleMessage = dataList.get(i);
            String userAccount = singleMessage.toString();
            if (compareHS.contains(userAccount)) {
                this.dataList.remove(itemMap.get(userAccount));
                itemMap.put(singleMessage.toString(), singleMessage);
                this.dataList.add(0, singleMessage);
            } else {
                this.dataList.add(0, singleMessage);
                itemMap.put(singleMessage.toString(), singleMessage);
                compareHS.add(userAccount);
                selectMap.put(singleMessage.toString(), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     *
     * @param dataList 需要尾部追加的数据
     */
    public void setMoreData(List<T> dataList) {
        // Appends without removing duplicate keys and without recording keys in compareHS; new
        // entries take the current select-all state.
        this.dataList.addAll(dataList);
        for (T item : dataList) {
            selectMap.put(item.toString(), isCheck);
            itemMap.put(item.toString(), item);
        }
        notifyDataSetChanged();
    }

    /**
     * 显示checkbox
     *
     * @param isShow
     */
    public void showCheckbox(boolean isShow) {
        this.isShowCheckbox = isShow;
        notifyDataSetChanged();
    }

    /**
     * 全部选中／取消选中
     *
     * @param isCheck
     */
    public void setCheckAll(boolean isCheck) {
        // Sets every known key to the same state and remembers the state for items appended later.
        this.isCheck = isCheck;
        Iterator<Entry<String, Boolean>> iterator = selectMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            iterator.next().setValue(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取某个选中的项数据
     *
     * @return 用户数据
     */
    public T getSelectItem() {
        // Returns the first checked entry in HashMap iteration order, which need not match list
        // order, or null when nothing is checked.
        Iterator<Entry<String, Boolean>> iterator = selectMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, Boolean> entry = iterator.next();
            if (entry.getValue()) {
                String key = entry.getKey();
                T item = itemMap.get(key);
                return item;
            }
        }
        return null;
    }

    /**
     * 获取选中的项数据
     *
     * @return 用户数据
     */
    public List<T> getSelectedItems() {
        List<T> items = new ArrayList<T>();
        Iterator<Entry<String, Boolean>> iterator = selectMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, Boolean> entry = iterator.next();
            if (entry.getValue()) {
                String key = entry.getKey();
                T item = itemMap.get(key);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 清理适配器的数据
     */
    public void clear() {
        // Does not call notifyDataSetChanged, so the view keeps showing old rows until something
        // else notifies it.
        dataList.clear();
        compareHS.clear();
        selectMap.clear();
        itemMap.clear();
    }

    /**
     * 移除item
     *
     * @param userAccounts
     */
    public void removeItems(String[] userAccounts) {
        // Removes only the last matching item per account, along with its selection and lookup
        // entries.
        for (String userAccount : userAccounts) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                T item = dataList.get(i);
                if (item.toString().equals(userAccount)) {
                    dataList.remove(i);
                    selectMap.remove(userAccount);
                    itemMap.remove(userAccount);
                    compareHS.remove(userAccount);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新item
     *
     * @param item
     */
    public void updateItem(T item) {
        // Replaces the last row whose key matches, at the same index. itemMap is not updated, so
        // selection methods still return the previously stored object for that key. If no row
        // matches, the list is unchanged but the view is still notified.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            T tmp = dataList.get(i);
            if (tmp.toString().equals(item.toString())) {
                dataList.remove(i);
                dataList.add(i, item);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
