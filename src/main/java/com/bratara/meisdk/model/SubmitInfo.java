package com.bratara.meisdk.model;

import java.util.List;

public class SubmitInfo {
    private List<TextValueObject> failedItems;

    public List<TextValueObject> getFailedItems() {
        return failedItems;
    }
}
