package com.bratara.meisdk.model;

import org.json.JSONObject;

/**
 * Reply envelope {"state":..,"message":..,"value":..}. JsonTools fills value with the parsed
 * object; format keeps it as raw JSON text.
 */
public class ResultInfo<T> {
    private boolean state;
    private String message;
    private T value;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * value holds the text of "value" as sent: an object or array as its JSON text, a string as
     * itself, a missing or null value as null. Text that is not JSON gives state false.
     */
    public static ResultInfo<String> format(String json) {
        ResultInfo<String> info = new ResultInfo<>();
        try {
            JSONObject object = new JSONObject(json);
            info.setState(object.optBoolean("state"));
            info.setMessage(object.isNull("message") ? null : object.optString("message"));
            info.setValue(object.isNull("value") ? null : object.get("value").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
