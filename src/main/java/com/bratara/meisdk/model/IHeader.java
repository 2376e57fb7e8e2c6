package com.bratara.meisdk.model;

/**
 * A row that carries a section header text.
 */
public interface IHeader {
    String getHeadExpression();
}
