package com.bratara.meisdk.model;

/**
 * A list row: MBaseAdapter groups rows into sections by their head expression.
 */
public interface MeiDatable {
    String getHeadExpression();

    String toJsonString();
}
