package com.bratara.meisdk.model;

import java.io.Serializable;

public class FieldDefineInfo implements Serializable {
    private String fieldName;

    public String getFieldName() {
        return fieldName;
    }
}
