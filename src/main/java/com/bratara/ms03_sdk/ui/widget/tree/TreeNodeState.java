/*
 * Marks, at runtime, the field holding a tree node's state, as on TreeNodeInfo.state.
 */
package com.bratara.ms03_sdk.ui.widget.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TreeNodeState {

}
