package com.bratara.meisdk.model;

import java.io.Serializable;

public class TextValueObject implements Serializable {
    private String text;
    private String value;
    private String exp;
    private boolean selected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TextValueObject() {
    }

    public TextValueObject(String text, String value) {
        this.text = text;
        this.value = value;
    }

    /** The key of a text/value pair is its text. */
    public String getKey() {
        return text;
    }
}
