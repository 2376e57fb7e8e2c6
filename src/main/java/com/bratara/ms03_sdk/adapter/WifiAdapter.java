package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The scanned WiFi networks, one per row of the spinner. */
public class WifiAdapter extends ArrayAdapter<String> {

    public WifiAdapter(Context context, ArrayList<String> wifiList) {
        super(context, android.R.layout.simple_spinner_dropdown_item, wifiList);
    }
}
