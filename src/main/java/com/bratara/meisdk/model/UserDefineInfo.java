package com.bratara.meisdk.model;

import java.io.Serializable;

public class UserDefineInfo implements Serializable {
    private String fieldName;
    private String value;

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }
}
