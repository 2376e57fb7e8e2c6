package com.bratara.ms03_sdk.ui.widget.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Builds the device tree from beans whose fields carry the TreeNode* annotations. */
public class TreeHelper {

    /**
     * The nodes in tree order (each parent before its children, in the order given). A node whose
     * parent id names no other node is a root. Nodes above defaultExpandLevel start expanded.
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = convertData2Node(datas);
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /** The nodes a user sees: roots, and nodes whose parent is expanded. */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private static <T> List<Node> convertData2Node(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            String id = null, pId = null, label = null;
            int type = 0, state = 0;
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    id = String.valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    pId = String.valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeType.class) != null) {
                    type = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeState.class) != null) {
                    state = f.getInt(t);
                }
            }
            nodes.add(new Node(id, pId, label, type, state));
        }
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getId().equals(n.getpId()) && n.getParent() == null && !isAncestor(n, m)) {
                    n.setParent(m);
                    m.getChildren().add(n);
                }
            }
        }
        return nodes;
    }

    private static boolean isAncestor(Node node, Node of) {
        for (Node p = of; p != null; p = p.getParent()) {
            if (p == node) {
                return true;
            }
        }
        return false;
    }
}
