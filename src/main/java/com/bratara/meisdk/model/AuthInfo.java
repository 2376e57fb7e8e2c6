package com.bratara.meisdk.model;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    private int templateId;
    private String templateName;
    private String templateRemarks;
    private String userAccount;
    private String setByUserAccount;
    private boolean autoInherit;
    private boolean inUse;
    private String securityUserAccounts;
    private String templateStr;

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateRemarks() {
        return templateRemarks;
    }

    public void setTemplateRemarks(String templateRemarks) {
        this.templateRemarks = templateRemarks;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getSetByUserAccount() {
        return setByUserAccount;
    }

    public void setSetByUserAccount(String setByUserAccount) {
        this.setByUserAccount = setByUserAccount;
    }

    public boolean isAutoInherit() {
        return autoInherit;
    }

    public void setAutoInherit(boolean autoInherit) {
        this.autoInherit = autoInherit;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public void setSecurityUserAccounts(String securityUserAccounts) {
        this.securityUserAccounts = securityUserAccounts;
    }

    public void setTemplateStr(String templateStr) {
        this.templateStr = templateStr;
    }

    @Override
    public String toString() {
        return templateId + "";
    }
}
