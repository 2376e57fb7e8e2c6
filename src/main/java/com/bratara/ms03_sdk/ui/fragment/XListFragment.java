/*
 * Abstract fragment that shows a list with pinned section headers inside a pull-to-refresh frame
 * and a load-more container; subclasses supply the data adapter and the search. Every search goes
 * through search(condition, isRefresh): first loads, pulls and key searches pass true, and
 * load-more passes false with a copied condition moved to the next page. Results come back through
 * setListViewData, which fills the adapter, rebuilds the headers, records the page and stops the
 * loading indicators. onCreateView has to run before any search or completion method, because the
 * views those methods use are built there.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreContainer;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreHandler;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreListViewContainer;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrClassicFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrHandler;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class XListFragment extends Fragment{
    private View currentView;
    private PinnedSectionListView listView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Search state shared by refresh, load-more and key search; firstTimeToInitData can replace it
     * with a caller's Condition, which is then held by reference, so the caller's later changes
     * reach this fragment too.
     */
    protected Condition currentCondtion = new Condition();
    /**
     * Set once firstTimeToInitData has searched, so any later call does nothing.
     */
    private boolean firstTimeLoad = false;
    private MBaseAdapter adapter;
    private ItemListener itemListener;
    private DefineProgressDialog defineProgressDialog;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
    /**
     * Goes through the refresh frame's autoRefresh rather than calling search directly, as
     * searchByKey does.
     */
    public void doSearchByKey(String keyWord) {
        currentCondtion.setKey(keyWord);
        ptrFrame.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        currentView = inflater.inflate(R.layout.fragment_xlist, container, false);
        defineProgressDialog = new DefineProgressDialog(getActivity());
        // Creates listView, ptrFrame and the load-more container, which every search and
        // completion method here relies on.
        initAllComponent();
        return currentView;
    }

    public MBaseAdapter getAdapter() {
        return adapter;
    }

    public void hideProgress(){
        defineProgressDialog.dismiss();
    }

    public void showProgress(){
        defineProgressDialog.show();
    }

    protected void initAllComponent(){
        listView = (PinnedSectionListView) currentView.findViewById(R.id.ps_listview);

        adapter = createAdapter();
        // The data adapter is wrapped so header rows sit between data rows, which makes list
        // positions differ from data positions.
        final SimpleSectionedListAdapter simpleSectionedGridAdapter = new SimpleSectionedListAdapter(getActivity(), adapter, R.layout.list_item_header, R.id.header);
        listView.setAdapter(simpleSectionedGridAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener != null) {
                    if (simpleSectionedGridAdapter instanceof SimpleSectionedListAdapter) {
                        SparseArray<SimpleSectionedListAdapter.Section> sections = simpleSectionedGridAdapter.getSections();

                        // convert the list position into the data position by skipping section headers
                        for (int i = sections.size() - 1; i >= 0; i--) {
                            int sectionedPosition = sections.valueAt(i).getSectionedPosition();

                            // With headers at sectioned positions 0 and 5, a tap at 7 is past the
                            // last header and loses 2, giving data row 5; a tap at 3 falls between
                            // the headers and loses 1, giving 2. A tap on a header row matches
                            // neither test and is passed on unchanged.
                            if (i == sections.size() - 1 && position > sectionedPosition) {
                                position -= i + 1;
                                break;
                            }

                            if (i > 0 && position >= sections.valueAt(i - 1).getSectionedPosition() && position < sectionedPosition) {
                                position -= i;
                                break;
                            }
                        }
                    }
                    itemListener.onClickItem(adapter.getItem(position));
                }
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer)currentView.findViewById(R.id.loadmore_container);
        //use default progressbar loadmore view
        loadMoreListViewContainer.useDefaultHeader();

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                try {
                    // Load-more works on a copy advanced one page, so currentCondtion keeps its
                    // page until setListViewData records the returned index.
                    Condition condition = (Condition) currentCondtion.clone();
                    condition.switch2NextPage();
                    search(condition, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        StoreHouseHeader header = new StoreHouseHeader(getActivity());
        header.setPadding(0, SystemTools.dip2px(getActivity(), 15), 0, 0);
        header.initWithString("loading");

        ptrFrame = (PtrClassicFrameLayout)currentView.findViewById(R.id.ptr_container);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (currentCondtion != null) {
                    // With a non-blank key the rows are cleared before searching; with a blank key
                    // they stay until the results replace them.
                    if (!currentCondtion.getKey().trim().equals("")) {
                        getAdapter().clear();
                    }
                    search(currentCondtion, true);
                }
                else{
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed when the wrapped adapter has no rows, or when the list is at
                // its very top with the first child's top edge at zero.
                return listView.getAdapter().getCount() == 0 || (listView == null || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
            }
        });
    }

    /**
     * Searches directly, without the pull-to-refresh header.
     */
    public void searchByKey(String keyWord){
        currentCondtion.setKey(keyWord);
        search(currentCondtion, true);
    }

    public void loadComplete() {
        ptrFrame.refreshComplete();
    }

    /**
     * Only the first call searches; a null condition keeps the current one.
     */
    public void firstTimeToInitData(Condition condition){
        if (!firstTimeLoad) {
            if (condition != null) {
                currentCondtion = condition;
            }
            search(currentCondtion, true);
            firstTimeLoad = true;
        }
    }

    public void initData(){
        String imeis = MS03Application.getInstance().getCurrentUserInfo().getTrackerImeis();
        // The user's tracker IMEIs come as one comma-separated string, so "x,y" becomes two
        // entries.
        currentCondtion.setImeiArray(imeis.split(","));
        search(currentCondtion, true);
    }

    /**
     * An empty refresh clears the list and its headers. Otherwise a refresh replaces the rows, anything else appends
     * them, and the headers are rebuilt from the adapter's full section map each time.
     */
    public void setListViewData(List data, boolean isRefresh, boolean isHasMore, int index) throws Exception{
        loadComplete();

        List<SimpleSectionedListAdapter.Section> sectionList = new ArrayList<>();
        SimpleSectionedListAdapter simpleSectionedListAdapter = (SimpleSectionedListAdapter)listView.getPinnedAdapter();
        MBaseAdapter reportBaseAdapter = simpleSectionedListAdapter.getReportBaseAdapter();

        if (data.size() > 0 ){
            if (isRefresh) {
                reportBaseAdapter.setRefreshData(data);
            } else {
                reportBaseAdapter.setMoreData(data);
            }

            Map<String, Integer> sections = reportBaseAdapter.getSectionsMap();
            Set<String> keys = sections.keySet();
            // Each map entry becomes one header at the sectioned position the data adapter reports
            // for it, in the map's key iteration order.
            for (String key : keys){
                sectionList.add(new SimpleSectionedListAdapter.Section(sections.get(key), key));
            }
            simpleSectionedListAdapter.setSections(sectionList.toArray(new SimpleSectionedListAdapter.Section[0]));
            // The page is stored only when rows arrived, so the next load-more advances from the
            // last page that returned data.
            currentCondtion.setPage(index);
        }
        else if (isRefresh) {
            reportBaseAdapter.clear();
            simpleSectionedListAdapter.setSections(sectionList.toArray(new SimpleSectionedListAdapter.Section[0]));
        }

        // Reached in every case, including an empty load-more page, so the refresh header,
        // load-more footer and progress dialog are all stopped.
        finishedLoad(index, isHasMore);
    }

    protected void finishedLoad(int index, boolean isHasMore){
        ptrFrame.refreshComplete();
        loadMoreListViewContainer.loadMoreFinish(index, isHasMore);
        hideProgress();
    }

    /**
     * isRefresh is true for first loads, pulls and key searches, and false for load-more.
     */
    protected abstract void search(Condition condition, boolean isRefresh);
    protected abstract MBaseAdapter createAdapter();
    public abstract void refresh();

    /**
     * 定义ListView条目的点击事件接口
     *
     * @param <T>
     */
    public interface ItemListener<T> {
        void onClickItem(T obj);
    }
}
