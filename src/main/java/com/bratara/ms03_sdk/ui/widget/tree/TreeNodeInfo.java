/*
 * Carries one tree row's id, parent id, label, type and state, with the matching TreeNode
 * annotations marking those fields at runtime.
 */
package com.bratara.ms03_sdk.ui.widget.tree;

public class TreeNodeInfo {
	@TreeNodeId
	private String _id;

	@TreeNodePid
	private String parentId;
	
	/**
	 * Set only through setPpid; the constructor leaves it null.
	 */
	private String ppid;
	
	/**
	 * No member of this class assigns length or desc, so their getters return 0 and null.
	 */
	private long length;
	private String desc;

	@TreeNodeLabel
	private String name;

	@TreeNodeType
	private int nodeType;
	
	@TreeNodeState
	private int state;
	
	/** 设置节点为组节点 */
	public final static int ROOT_NODE = 70000;

	public TreeNodeInfo(String _id, String parentId, String name,
			int nodeType, int state) {
		super();
		this._id = _id;
		this.parentId = parentId;
		this.name = name;
		this.nodeType = nodeType;
		this.state = state;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public String getTreeNodeId() {
		return _id;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getState() {
		return state;
	}

	public long getLength() {
		return length;
	}

	public String getDesc() {
		return desc;
	}

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}
}
