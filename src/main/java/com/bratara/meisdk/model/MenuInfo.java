package com.bratara.meisdk.model;

import android.view.View;

/**
 * A menu or shortcut entry. Its id is the drawable resource of its icon.
 */
public class MenuInfo {
    private int id;
    private String name;
    private String tempId;
    private boolean checked;
    private View.OnClickListener clickListener;

    public MenuInfo() {
    }

    public MenuInfo(int resourceId, View.OnClickListener clickListener) {
        this.id = resourceId;
        this.clickListener = clickListener;
    }

    public MenuInfo(int resourceId, String name, View.OnClickListener clickListener) {
        this(resourceId, clickListener);
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResourceId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
