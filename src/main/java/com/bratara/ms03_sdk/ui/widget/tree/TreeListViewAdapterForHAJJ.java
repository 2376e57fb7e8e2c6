/*
 * Backs a ListView with a collapsible tree built from one UserInfo and its direct children. Each
 * rebuild turns the users into TreeNodeInfo rows and lets TreeHelper sort them into mAllNodes. It
 * then derives the visible rows in mNodes and keeps a copy of those rows in mNodesTemp as the
 * starting point for later filtering. Row clicks toggle expansion and then notify the registered
 * listener, and subclasses supply each row view through getConvertView.
 */
package com.bratara.ms03_sdk.ui.widget.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bratara.meisdk.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>ListView适配器
 */
public abstract class TreeListViewAdapterForHAJJ<T> extends BaseAdapter {
	private int level = 0;
	protected HashMap<String,Node> nodeHashMap = new HashMap<>();
	protected List<Node> mNodes = new ArrayList<>();
	/**
	 * Visible rows captured at the last initData; both filter methods start from clones of these
	 * rather than from the current, possibly already filtered, rows.
	 */
	protected List<Node> mNodesTemp = new ArrayList<>();
	protected List<Node> mAllNodes = new ArrayList<>();
	protected LayoutInflater mInflater;
    //点击选择框回调
    private OnTreeNodeClickListener onTreeNodeClickListener;

	/**
	 * 以给定用户及其子用户构建树，并绑定ListView的点击事件
	 */
	public TreeListViewAdapterForHAJJ(ListView mTree, Context context, int level, UserInfo node)
			throws IllegalArgumentException, IllegalAccessException {
		init(mTree, context, level, true, node);
	}
    
	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
	{
	    this.onTreeNodeClickListener = onTreeNodeClickListener;
	}
	
	public void updateTree( UserInfo node) throws IllegalArgumentException, IllegalAccessException
	{
		boolean isRefreshManual = true;
		// Replaces every row with a tree for the new root; since mNodesTemp is rebuilt too, any
		// key or state filter in effect is dropped.
		initData(isRefreshManual, node);
		notifyDataSetChanged();
	}

	private void init(ListView mTree, Context context, int level, boolean isRefreshManual, UserInfo root)
			throws IllegalArgumentException, IllegalAccessException {
		this.level = level;
		mContext = context;
		/**
		 * 对所有的Node进行排序
		 */
		initData(isRefreshManual, root);

		mInflater = LayoutInflater.from(context);

		// A click first toggles the row, then looks up the row at the same position again in the
		// refreshed mNodes; rows of type TreeNodeInfo.ROOT_NODE only toggle and never reach the
		// listener.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				expandOrCollapse(position);
				if(mNodes.get(position).getType() == TreeNodeInfo.ROOT_NODE)
					return;
				if(onTreeNodeClickListener != null)
				{
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});

	}

	/**
	 * 手动更新时前台调用
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public void initData(boolean isRefreshManual, UserInfo root) throws IllegalArgumentException, IllegalAccessException
	{
		if(!isRefreshManual) return;
		try {
            mNodesTemp.clear();
			
			List<TreeNodeInfo> datas = getTreeList(root, true);
			if (null != mAllNodes)
			{
				mAllNodes.clear();
			}
			mAllNodes = TreeHelper.getSortedNodes(datas, level);
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			
            mNodesTemp.addAll(TreeHelper.filterVisibleNode(mAllNodes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Flattens Node trees depth-first, each parent before its children, copying id, parent id,
     * name, type and state; a node for which isRoot is true is added but its children are not
     * visited.
     */
    private List<TreeNodeInfo> getTreeList(List<Node> root)
    {
        List<TreeNodeInfo> datas = new ArrayList<TreeNodeInfo>();
        for (Node node : root)
        {
            datas.add(new TreeNodeInfo(node.getId(), node.getpId(), node.getName(), node.getType(), node.getState()));
            if(!node.isRoot())
                datas.addAll(getTreeList(node.getChildren()));
        }
        return datas;
    }
    
    /**
     * Builds a two-level list: with checkRoot the root user becomes a ROOT_NODE row whose id and
     * parent id are both its account value, followed by one type-70003 row per direct child
     * pointing at that id; grandchildren are not read, and a null root yields an empty list.
     */
    private List<TreeNodeInfo> getTreeList(UserInfo root, boolean checkRoot)
    {
    	List<TreeNodeInfo> datas = new ArrayList<>();
    	if(null == root) return datas;
        String rootID = root.getUserAccountSec();
        List<UserInfo> mTemp = root.getChilds();
        
		if(checkRoot)
			datas.add(new TreeNodeInfo(root.getUserAccountSec(), rootID, root.getUserName(), TreeNodeInfo.ROOT_NODE, 255));
		
		int tempCount = mTemp.size();
		for (int i = 0; i < tempCount; i++) {
			UserInfo info = mTemp.get(i);
			datas.add(new TreeNodeInfo(info.getUserAccountSec(), rootID, info.getUserName(), 70003, 255));
		}
		
        return datas;
    }
	
	/**
	 * 相应ListView的点击事件 展开或关闭某节点
	 * 
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		// Keeps the lookup below from throwing on an empty list; a position outside a non-empty
		// list still throws.
		if (mNodes.size() == 0) {  // 列表为空时不处理
            return;  
        } 
		Node n = mNodes.get(position);

		if (n != null)// 排除传入参数错误异常
		{
			if (!n.isLeaf()) {
				n.setExpand(!n.isExpand());
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
				notifyDataSetChanged();// 刷新视图
			} 
		}
	}
	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
	@Override
	public int getCount() {
		return null != mNodes ? mNodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		// After the subclass builds the view, its left padding is replaced by level times 20
		// pixels (level 2 gives 40), with 3 on the other sides.
		convertView = getConvertView(node, position, convertView, parent);

		// 设置内边距
		convertView.setPadding(node.getLevel() * 20, 3, 3, 3);
		return convertView;
	}

	protected Context mContext;

	/**
	 * Keeps leaves whose name contains key, ignoring case, plus the parents that still hold a
	 * child; a TreeHelper failure is ignored and leaves mNodes as the cleared list.
	 */
	public void filterByKey(String key) {
		mNodes.clear();
		mAllNodes.clear();
		List<Node> temp = new ArrayList<>();
		for (Node n : mNodesTemp) {
			temp.add(n.clone());
		}
		
		filter(temp, key);
		
		List<TreeNodeInfo> list = getTreeList(temp);
		try {
			mAllNodes = TreeHelper.getSortedNodes(list, level);
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		} catch (Exception e1) {
		}
		
		// Toggles the last visible row after the rebuild; with no rows, position becomes 0 and
		// expandOrCollapse returns on the empty list.
		int position = mNodes.size()-1;
		expandOrCollapse(position < 0? 0 : position);
		
		notifyDataSetChanged();
	}
	
	public void filterByState(int state, String key) {
		mNodes.clear();
		mAllNodes.clear();
		List<Node> temp = new ArrayList<>();
		for (Node n : mNodesTemp) {
			temp.add(n.clone());
		}
		
		filter(temp, key);
		filter(temp, state);
		removeNodeWithoutChilren(temp);
		
		List<TreeNodeInfo> list = getTreeList(temp);
		try {
			mAllNodes = TreeHelper.getSortedNodes(list, level);
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		int position = mNodes.size()-1;
		expandOrCollapse(position < 0? 0 : position);
		
		notifyDataSetChanged();
	}

	private void filter(List<Node> list, String key) {
		for (int i = list.size() - 1; i >= 0; i--) {
			removeNode(list.get(i), key, list, i);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns true only when a leaf is removed. Leaf names match case-insensitively: key "li"
	 * keeps "Alice" (index 1) and drops "Bob" (-1), and an empty key keeps all. A kept leaf is
	 * marked checked, so re-runs skip it. After a child is removed, the parent is examined again,
	 * and once it has no children left it is judged by its own name. Position -99 tests without
	 * removing.
	 */
	private boolean removeNode(Node n, String key, List<Node> parent, int position) {
		if (n.getChildren().size() != 0) {
			for (int i = n.getChildren().size() - 1; i >= 0; i--) {
				Node temp = n.getChildren().get(i);
				if (!temp.isCheck()) {
					if (removeNode(temp, key, n.getChildren(), i)) {
						removeNode(n, key, parent, position);
						return false;
					}
				}
			}
		} else {
			if (n.getName().toLowerCase().indexOf(key.toLowerCase()) < 0) {
				if (position != -99)
					parent.remove(position);
				return true;
			} else
				n.setCheck(true);
		}
		return false;
	}
	
	/**
	 * Root nodes are kept without visiting their children. Other nodes stay when (state & flag) ==
	 * flag: state 6 with flag 2 gives 2 and is kept, while state 4 gives 0 and is removed. Flag 0
	 * keeps all nodes, and only kept nodes have their children filtered.
	 */
	private void filter(List<Node> list, int flag) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Node n = list.get(i);
			if (n.isRoot())
				continue;
			if ((n.getState() & flag) == flag || flag == 0) {
				filter(n.getChildren(), flag);
			} else {
				list.remove(i);
			}
		}
	}
	
	private void removeNodeWithoutChilren(List<Node> list){
		
	}
	
	public interface OnTreeNodeClickListener{
		public void onClick(Node node, int position);
	}
	

}
