package com.bratara.ms03_sdk.ui.widget.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description  树中的节点的名称
 *
 */

@Retention(RetentionPolicy.RUNTIME)  
@Target({ElementType.FIELD}) 
public @interface TreeNodeLabel {
	
}
