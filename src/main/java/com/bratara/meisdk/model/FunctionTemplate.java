package com.bratara.meisdk.model;

import java.util.List;

public class FunctionTemplate {
    private int functionId;
    private String text;
    private int isShow;
    private boolean childsetable;
    private List<FunctionTemplate> children;

    public int getFunctionId() {
        return functionId;
    }

    public String getText() {
        return text;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean isChildsetable() {
        return childsetable;
    }

    public void setChildsetable(boolean childsetable) {
        this.childsetable = childsetable;
    }

    public List<FunctionTemplate> getChildren() {
        return children;
    }
}
