package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fuel type and its price per litre.
 */
public class FuelTypeInfo implements Serializable {
    private String fuelTypeIdSec;
    private String fuelTypeName;
    private String fulePrice;

    public String getFuelTypeIdSec() {
        return fuelTypeIdSec;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public String getFulePrice() {
        return fulePrice;
    }

    /** Keys are the field names. Bad text gives the types read so far. */
    public static List<FuelTypeInfo> getIntanceList(String json) {
        List<FuelTypeInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FuelTypeInfo info = new FuelTypeInfo();
                info.fuelTypeIdSec = object.optString("fuelTypeIdSec");
                info.fuelTypeName = object.optString("fuelTypeName");
                info.fulePrice = object.optString("fulePrice");
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        return fuelTypeIdSec;
    }
}
