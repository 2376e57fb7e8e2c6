package com.bratara.ms03_sdk.tools;

import android.content.Context;

import com.bratara.meisdk.common.AsyncAddressTools;

/**
 * The app's name for AsyncAddressTools: the same constructor and loadAddress forms.
 */
public class AddressTools extends AsyncAddressTools {
    public AddressTools(Context context) {
        super(context);
    }
}
