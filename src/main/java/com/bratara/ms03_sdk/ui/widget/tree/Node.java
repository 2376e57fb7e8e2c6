package com.bratara.ms03_sdk.ui.widget.tree;

import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.List;

/** One user (type 70000/70003) or tracker (70001) of the device tree, with its place in the tree. */
public class Node implements Cloneable {

    private String id;
    private String pId;
    private String name;
    private int type;
    private int state;
    private boolean isExpand;
    private boolean isCheck;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name, int type, int state) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.type = type;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** Flags: 1 online, 2 offline, 8 parking, 16 alarm. */
    public int getState() {
        return state;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node collapses its whole subtree. */
    public void setExpand(boolean expand) {
        isExpand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /** The expand or collapse arrow of a node with children; -1 for a leaf. */
    public int getIcon() {
        return isLeaf() ? -1 : isExpand ? R.drawable.tree_ex : R.drawable.icon_arrow_right;
    }

    /** A copy of this node and of its subtree, so that filters can cut the copy. */
    @Override
    public Node clone() {
        Node copy = new Node(id, pId, name, type, state);
        copy.isExpand = isExpand;
        copy.isCheck = isCheck;
        copy.parent = parent;
        for (Node child : children) {
            Node c = child.clone();
            c.parent = copy;
            copy.children.add(c);
        }
        return copy;
    }
}
