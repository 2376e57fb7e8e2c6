/*
 * Turns the current user's account hierarchy into the rows of a ListView, shown as a collapsible
 * tree that subclasses render. initData reads the current UserInfo from MS03Application and
 * flattens its users and trackers into TreeNodeInfo records. TreeHelper then sorts these into
 * mAllNodes, the visible ones go into mNodes, and a second visible list is kept in mNodesTemp. A
 * row click toggles expansion and recomputes mNodes from mAllNodes. The two filter methods prune
 * clones of mNodesTemp, flatten what is left back into TreeNodeInfo and rebuild mAllNodes and
 * mNodes the same way.
 */
package com.bratara.ms03_sdk.ui.widget.tree;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    /**
     * Passed as the level argument to TreeHelper.getSortedNodes on every rebuild.
     */
    private int level = 0;
    /**
     * When true, the tree holds only user nodes of type 70003 whose state comes from their first
     * tracker, and no tracker nodes.
     */
    private boolean onlyUser = false;
    protected HashMap<String,Node> nodeHashMap = new HashMap<>();
    protected Context mContext;
    /**
     * Rows currently shown; getCount, getItem, getView and the click handler all index into this
     * list.
     */
    protected List<Node> mNodes = new ArrayList<>();
    /**
     * The visible rows as they were at the last load; both filters start from clones of it, so
     * filtering never narrows the next filter's input.
     */
    protected List<Node> mNodesTemp  = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * The whole sorted tree, including collapsed nodes; mNodes is always derived from it.
     */
    protected List<Node> mAllNodes = new ArrayList<>();
    private TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener;
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }
    /**
     * Reloads from the current user and redraws; this is the way to fill an adapter built with
     * load set to false.
     */
    public void updateTree() throws IllegalArgumentException, IllegalAccessException {
        initData(true);
        notifyDataSetChanged();
    }
    /**
     * Builds with load false, so the adapter stays empty until initData(true) or updateTree is
     * called.
     */
    public TreeListViewAdapter(ListView mTree, Context context, int level)
            throws IllegalArgumentException, IllegalAccessException{
        init(mTree, context, level,false);
    }
    public TreeListViewAdapter(ListView mTree, Context context, int level,boolean load)
            throws IllegalArgumentException, IllegalAccessException{
        init(mTree, context, level,load);
    }
    /**
     * Always uses level 1 and loads at once.
     */
    public TreeListViewAdapter(ListView mTree, Context context,boolean onlyUser)
            throws IllegalArgumentException, IllegalAccessException{
        this.onlyUser = onlyUser;
        init(mTree, context, 1,true);
    }

    /**
     * The item-click listener is attached to the ListView here, so the adapter handles taps on its
     * own rows.
     */
    private void init(ListView mTree, Context context, int level,boolean load)
            throws IllegalArgumentException, IllegalAccessException{
        this.level = level;
        this.mContext = context;
        initData(load);
        mInflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the subclass opts out of expanding, every click goes straight to the
                // listener.
                if(needExpandOrCollapse()){
                    expandOrCollapse(position);
                    // 70000: user node in the full tree, only toggled, not reported
                    if(mNodes.get(position).getType()==70000){
                        return;
                    }
                }
                if(onTreeNodeClickListener!=null){
                    final Node preNode = mNodes.get(position);
                    onTreeNodeClickListener.onClick(preNode, position);
                }
            }
        });
    }

    protected abstract boolean needExpandOrCollapse();

    /**
     * Any exception during the build is caught and printed, which leaves whatever lists were
     * already assigned.
     */
    public void initData(boolean load) throws IllegalArgumentException, IllegalAccessException{
        if (load == false){
            return;
        }

        try {
            mNodesTemp.clear();
            UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
            UserInfo fatherUserInfo = userInfo.getFatherUserInfo();

            // Replaces the father's children with a one-element list holding only the current user
            // and makes the father the root, so the tree shows the parent and just this user.
            if (onlyUser && fatherUserInfo != null){
                final UserInfo currentUserInfo = userInfo;
                fatherUserInfo.setChilds(new ArrayList<UserInfo>(){{add(currentUserInfo);}});
                userInfo = fatherUserInfo;
            }
            List<TreeNodeInfo> nodeInfoList = getTreeList(userInfo, true);
            if(mAllNodes!=null){
                mAllNodes.clear();
            }

            // Clearing the old list first matters because mAllNodes is then replaced by a new list
            // from TreeHelper.
            mAllNodes = TreeHelper.getSortedNodes(nodeInfoList, this.level);
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            mNodesTemp.addAll(TreeHelper.filterVisibleNode(mAllNodes));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Flattens nodes depth-first, each parent before its children. A node reporting isRoot
     * contributes only itself, and its children are not walked here.
     */
    private List<TreeNodeInfo> getTreeList(List<Node> nodes){
        List<TreeNodeInfo> res = new ArrayList<>();
        for (Node node : nodes) {
            res.add(new TreeNodeInfo(node.getId(), node.getpId(), node.getName(), node.getType(),node.getState()));
            if (!node.isRoot()){
                List<TreeNodeInfo> temp = getTreeList(node.getChildren());
                res.addAll(temp);
            }
        }
        return res;
    }
    // Node types: 70000 user, 70003 user when only users are shown, 70001 tracker
    private List<TreeNodeInfo> getTreeList(UserInfo userInfo,boolean includeRoot){
        List<TreeNodeInfo> res = new ArrayList<>();
        if (userInfo==null){
            return res;
        }
        String parentId = userInfo.getUserAccountSec();
        // 255 is the state given to users that have no tracker state.
        int userState=255;
        List<UserInfo> childs = userInfo.getChilds();
        if (includeRoot){
            userState = onlyUser && userInfo.getFirstTrackerInfo()!=null ? userInfo.getFirstTrackerInfo().getDeviceState() : 255;
            TreeNodeInfo curUserNodeInfo = new TreeNodeInfo(userInfo.getUserAccountSec(), parentId, userInfo.getUserName(), !onlyUser ? 70000 : 70003,userState);
            res.add(curUserNodeInfo);
        }
        for (int i=0,sz=childs.size();i < sz; i++){
            UserInfo childUserInfo = childs.get(i);
            userState=255;
            if (childUserInfo.getFirstTrackerInfo()!=null&&onlyUser){
                userState = childUserInfo.getFirstTrackerInfo().getDeviceState();
            }
            TreeNodeInfo childTreeNodeInfo = new TreeNodeInfo(childUserInfo.getUserAccountSec(), parentId, childUserInfo.getUserName(), !onlyUser ? 70000 : 70003,userState);
            res.add(childTreeNodeInfo);
            // Only the full tree recurses; the onlyUser tree stops at one level of child users.
            List<TreeNodeInfo> temp = onlyUser ? new ArrayList<TreeNodeInfo>() : getTreeList(childUserInfo,false);
            res.addAll(temp);
        }
        if (!onlyUser){
            List<TrackerInfo> trackerInfoList = userInfo.getTrackers();
            int trackerSize = trackerInfoList.size();
            for (int i = 0; i < trackerSize; i++){
                TrackerInfo trackerInfo = trackerInfoList.get(i);
                // Writes the owner account back into the caller's TrackerInfo object, not just
                // into the node.
                trackerInfo.setFatherAccount(parentId);
                TreeNodeInfo trTreeNodeInfo = new TreeNodeInfo(trackerInfo.getSssid(), parentId, trackerInfo.getTrackerName(), 70001,trackerInfo.getDeviceState());
                res.add(trTreeNodeInfo);
            }
        }
        return res;
    }

    /**
     * 相应ListView的点击事件
     * @param position
     */
    public void expandOrCollapse(int position){
        if (mNodes.size() == 0){
            return;
        }
        Node n = mNodes.get(position);
        if (n == null)
        {
            return;
        }
        if (n.isLeaf())
        {
            return;
        }
        n.setExpand(!n.isExpand());
        // Visibility is recomputed from the full tree, so the rows under the toggled node appear
        // or disappear.
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();// 刷新视图
    }

    public interface OnTreeNodeClickListener{
        void onClick(Node node, int position);
    }


    @Override
    public int getCount() {
        if(mNodes!=null){
            return mNodes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever filtering or toggling shifts rows.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Node node = mNodes.get(position);

        convertView = getConvertView(node, position, convertView, parent);

        // 设置内边距
        convertView.setPadding(node.getLevel() * 20 , 3, 3,
                3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position,
                                        View convertView, ViewGroup parent);

    public void filterByKey(String key) {
        // Both lists are rebuilt below, so the old rows are dropped first.
        mNodes.clear();
        mAllNodes.clear();

        List<Node> reset = new ArrayList<>();
        for (Node node: mNodesTemp) {
            reset.add(node.clone());
        }

        filter(reset,key);
        try {
            // Walks backwards so that removing entry i leaves the unvisited lower indices
            // unchanged. This second pass drops top-level entries left with an empty child list
            // whose name lacks the key, ignoring case.
            for (int i = reset.size()-1; i >= 0; i--) {
                Node node = reset.get(i);
                List<Node> children = node.getChildren();
                if(children!=null && children.size()==0 && node.getName().toLowerCase().indexOf(key.toLowerCase())<0){
                    reset.remove(node);
                }else{
                    Log.e("fsd","fffff");
                }
            }
            mAllNodes = TreeHelper.getSortedNodes(getTreeList(reset), this.level);
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        }catch (Exception e){
        e.printStackTrace();
        }

        int lastIndex = mNodes.size() - 1;
        // Toggles the last visible row after the rebuild; when nothing is left, index 0 reaches
        // the empty-list early return in expandOrCollapse.
        expandOrCollapse(lastIndex<0 ? 0 : lastIndex);
        notifyDataSetChanged();
    }
    /**
     * Keeps nodes that pass the same name filter as filterByKey and then the state mask.
     */
    public void filterByState(int state,String key) {
        mNodes.clear();
        mAllNodes.clear();

        List<Node> reset = new ArrayList<>();
        for (Node node: mNodesTemp) {
            reset.add(node.clone());
        }
        filter(reset,key);
        filter(reset,state);
        removeNodeWithoutChilren(reset);
        try {
            mAllNodes = TreeHelper.getSortedNodes(getTreeList(reset), this.level);
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        }catch (Exception e){
            e.printStackTrace();
        }

        int lastIndex = mNodes.size() - 1;
        expandOrCollapse(lastIndex<0 ? 0 : lastIndex);
        notifyDataSetChanged();
    }
    /**
     * Goes backwards for the same index-safety reason as the removal loop in filterByKey.
     */
    private void filter(List<Node> nodes,String key){
        for (int i = nodes.size()-1; i >= 0; i--) {
            Node node = nodes.get(i);
            removeNode(node,key, nodes, i);
        }

        notifyDataSetChanged();
    }
    /**
     * Returns true when the node was pruned. Leaves must contain the key, ignoring case, or they
     * are removed; ""+ turns a null name into "null" before the test. A matching leaf is marked
     * checked so later rescans skip it. An index of -99 prunes nothing from the list but still
     * reports true. Children must be non-null.
     */
    private boolean removeNode(Node node, String key,List<Node> nodes,int nodeIndex){
        boolean removed = false;
        if (node.getChildren().size() == 0){
            if ((""+node.getName()).toLowerCase().indexOf(key.toLowerCase())<0){
                ///移除节点
                if (nodeIndex!= -99){
                    nodes.remove(nodeIndex);
                }else{
                    Log.e("dff", "");
                }
                removed = true;
            }else{
                node.setCheck(true);
            }
            return removed;
        }
        int sz = node.getChildren().size();
        List<Node> children = node.getChildren();
        for (int i = sz-1; i >= 0; i--){
            Node n = children.get(i);
            if (n.isCheck()){
                continue;
            }
            // After a child is removed, the parent is checked again from the start, so its
            // remaining unchecked children are scanned too. Example, key x: P[x, y] removes y,
            // then the recheck marks x checked and P stays. P[y] loses y, and P, now a leaf
            // without x in its name, is removed.
            removed = removeNode(n,key,children,i);
            if(removed){
                removed = removeNode(node, key, nodes, nodeIndex);
                break;
            }
        }
        return removed;
    }

    // A state of 0 keeps every node
    private void filter(List<Node> nodes,int state){
        for (int i = nodes.size()-1; i >= 0; i--) {
            Node node = nodes.get(i);
            if(!node.isRoot()){
                // Keeps a node only when all bits of state are set in its own state. With state 2,
                // a state of 255 passes, since 255 & 2 is 2, but 5 fails, since 5 & 2 is 0.
                if ((node.getState() & state) != state && state!=0){
                    nodes.remove(i);
                }else{
                    if (node.getChildren().size()> 0){
                        filter(node.getChildren(), state);
                    }
                }
            }else if (nodes.size()==1){
                if ((node.getState() & state) != state && state!=0){
                    nodes.remove(i);
                }else{
                    if (node.getChildren().size()> 0){
                        filter(node.getChildren(), state);
                    }
                }
            }
        }
    }
    private void removeNodeWithoutChilren(List<Node> nodes){
    }
}
