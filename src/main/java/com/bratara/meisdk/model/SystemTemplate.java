package com.bratara.meisdk.model;

import java.io.Serializable;

public class SystemTemplate implements Serializable {
    private int templateId;
    private int value;
    private boolean canDelete;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public SystemTemplate() {
    }

    /** Built from one template record of the user's hex template data; flag and creditCost are not kept. */
    public SystemTemplate(int templateId, boolean canDelete, byte flag, short value, byte creditCost) {
        this.templateId = templateId;
        this.canDelete = canDelete;
        this.value = value;
    }
}
