package com.bratara.meisdk.model;

/**
 * An item that a combo box shows by its text and selects by its value.
 */
public abstract class ComboItem {
    public abstract String getText();

    public abstract String getValue();
}
