/*
 * Abstract base screen for a paged, sectioned list with pull-to-refresh, load-more, keyword search
 * and a multi-select mode. Subclasses supply the adapter and implement search. The search must end
 * in setListViewData, or in finishedLoad on failure. setListViewData fills the adapter, records
 * the page, shows or hides the empty view, stops both loading indicators and rebuilds the section
 * headers. currentCondtion is the shared query state: pull-to-refresh reuses it, load-more works
 * on a clone of it, and the search bar writes its key. selectedViewMode tracks the menu mode (-1
 * none, 0 normal, 1 multi-select, 2 search), and the right OK button confirms that mode.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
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

public abstract class ManageSimpleListActivity<T> extends MS03BaseActivity implements
        IManageContoller<T>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Query sent by every refresh; its page advances only when a search returns rows.
     */
    protected Condition currentCondtion = new Condition();
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PinnedSectionListView lvManage;
    private LinearLayout llNoData;

    private MBaseAdapter<T> adapter;

    /**
     * Guards firstTimeToInitData so the initial search runs once.
     */
    private boolean firstTimeLoad = false;

    protected DefineProgressDialog defineProgressDialog;

    /**
     * Set by changeViewMode and showSearchBar, reset to 0 by the OK button and to -1 when a mode
     * is picked twice.
     */
    protected int selectedViewMode = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defineProgressDialog = new DefineProgressDialog(this);


        initAllComponents();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child returning OK with request code 555001 reloads the list from the current
        // condition as a refresh.
        if (resultCode == RESULT_OK) {
            if (requestCode == 555001) {
                search(currentCondtion, true);
            }
        }
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // onClick compares view ids against these same drawable ids to pick the action.
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.search, getResources().getString(R.string.manage_control_search), ManageSimpleListActivity.this));
            add(new MenuInfo(R.drawable.add, getResources().getString(R.string.manage_control_add), ManageSimpleListActivity.this));
            add(new MenuInfo(R.drawable.edit, getString(R.string.manage_control_multi), ManageSimpleListActivity.this));
        }};
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    /**
     * Raw-typed access to the adapter for subclasses.
     */
    @SuppressWarnings("unchecked")
    protected MBaseAdapter getMyAdapter() {
        return this.adapter;
    }


    private void initAllComponents() {

        // The user's security account is placed on the condition before the first search, so every
        // later query carries it.
        String securityUserAccount = MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec();
        this.currentCondtion.setSecurityAccount(securityUserAccount);

        adapter = getAdapter();
        lvManage = (PinnedSectionListView) findViewById(R.id.lv_manage);
        // The subclass adapter is wrapped so section headers are inserted between its rows; list
        // positions therefore differ from adapter positions.
        final SimpleSectionedListAdapter simpleSectionedGridAdapter = new SimpleSectionedListAdapter(this, adapter,
                R.layout.list_item_header, R.id.header);
        lvManage.setAdapter(simpleSectionedGridAdapter);

        lvManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // map the list position to the adapter position by skipping the section headers
                SparseArray<SimpleSectionedListAdapter.Section> sections = simpleSectionedGridAdapter.getSections();
                // Walks sections from last to first, expecting valueAt to return them in ascending
                // sectioned position. Example with headers at 0, 3 and 7: position 8 lies past the
                // last header, so 8-2-1 gives item 5. Position 5 lies between headers 3 and 7, so
                // 5-2 gives item 3. Position 1 lies between 0 and 3, so 1-1 gives item 0. With no
                // sections the position is used unchanged.
                for (int i = sections.size() - 1; i >= 0; i--) {
                    SimpleSectionedListAdapter.Section section = sections.valueAt(i);
                    int sectionPosition = section.getSectionedPosition();

                    if (i == sections.size() - 1 && position > sectionPosition) {
                        position = position - i - 1;
                        break;
                    }
                    if ((i == 0 || position >= sections.valueAt(i-1).getSectionedPosition()) && position < sectionPosition) {
                        position = position - i;
                        break;
                    }
                }

                ManageSimpleListActivity.this.doClickItem((T) adapter.getItem(position));
            }
        });


        // header
        final StoreHouseHeader header = new StoreHouseHeader(this);
        // 15dp of top padding is converted to pixels for the current screen density.
        header.setPadding(0, SystemTools.dip2px(this, 15), 0,0 );
        header.initWithString("loading");

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_manage);

        // Horizontal swipes do not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        // The header is registered both as the view and as a UI handler, so it receives pull
        // progress callbacks.
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (currentCondtion != null) {
                    // With a non-blank search key, old rows are cleared before the keyed search
                    // runs, so they are not shown under the new query.
                    if (!currentCondtion.getKey().trim().equals("")) {
                        adapter.clear();
                    }

                    search(currentCondtion, true);
                } else {
                    // Without a condition the refresh is ended at once, so the header does not
                    // stay in its loading state.
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed when the list is empty, or when it is scrolled fully to the
                // top with the first child's top edge at 0. The && binds tighter than the ||.
                return adapter.getCount() == 0 ||
                        lvManage == null ||
                        lvManage.getFirstVisiblePosition() == 0
                                && lvManage.getChildAt(0).getTop() == 0;
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);

        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                try {
                    // The next page is requested on a clone, so currentCondtion keeps its page
                    // until setListViewData stores the page the server reports.
                    Condition nextCondition = currentCondtion.clone();
                    nextCondition.switch2NextPage();
                    search(nextCondition, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Runs during onCreate with the existing condition. Any later call, including one from a
        // subclass passing its own condition, is ignored because of firstTimeLoad.
        firstTimeToInitData(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check-all toggle marks or unmarks every row through the adapter.
        adapter.setCheckAll(isChecked);
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_simple_list;
    }

    protected abstract MBaseAdapter<T> getAdapter();

    protected void firstTimeToInitData(Condition condition) {
        if (!firstTimeLoad) {
            if (condition != null) {
                this.currentCondtion = condition;
            }

            search(currentCondtion, true);
            firstTimeLoad = true;
        }
    }

    /**
     * Implementations must eventually call setListViewData or finishedLoad. Otherwise the refresh
     * header and the load-more footer keep spinning.
     */
    protected abstract void search(Condition currentCondtion, boolean isRefresh);

    /**
     * Rows replace the list on refresh and are appended on load-more. An empty result shows the
     * no-data view only when the adapter holds no rows. Otherwise the existing rows stay. In every
     * case the indicators are stopped and the headers rebuilt.
     */
    public void setListViewData(List tempData, boolean isRefresh, boolean hasMore, int currentPage) throws Exception {

        if (tempData.size() > 0) {
            if (isRefresh) {
                adapter.setRefreshData(tempData);
            } else {
                adapter.setMoreData(tempData);
            }

            // Only non-empty pages update the page number, so a load-more that returns nothing
            // leaves the page as it was and the next load-more asks for the same page again.
            currentCondtion.setPage(currentPage);

            if (llNoData != null) {
                llNoData.setVisibility(View.GONE);
            }
        } else {
            if (adapter.getCount() <= 0) {
                if (llNoData == null) {
                    // A ViewStub can be inflated only once, so the inflated layout is cached in
                    // llNoData and later calls only toggle its visibility.
                    ViewStub vsNoData = (ViewStub) findViewById(R.id.vs_nofound);
                    vsNoData.inflate();

                    llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }

        finishedLoad(currentPage, hasMore);

        refreshSections();
    }

    protected void refreshSections() {
        // Headers are rebuilt from the adapter's key to position map, in the map's iteration
        // order, and replace all previous sections.
        SimpleSectionedListAdapter pinnedAdapter = (SimpleSectionedListAdapter) lvManage.getPinnedAdapter();
        List<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

        Map<String, Integer> sectionsMap = adapter.getSectionsMap();
        for (String key : sectionsMap.keySet()) {
            sections.add(new SimpleSectionedListAdapter.Section(sectionsMap.get(key), key));
        }

        pinnedAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
    }

    /**
     * Ends the pull-to-refresh, passes the page and hasMore to the load-more footer, and hides the
     * progress dialog.
     */
    protected void finishedLoad(int currentPage, boolean hasMore) {
        ptrFrame.refreshComplete();
        loadMoreListViewContainer.loadMoreFinish(currentPage, hasMore);

        hideProgress();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int resouceId = view.getId();

        // Search opens mode 2, edit opens multi-select mode 1, and add starts the subclass's add
        // page for a result.
        if (resouceId == R.drawable.search) {
            changeViewMode(2);
        } else if (resouceId == R.drawable.add) {

            Intent intent = new Intent(this, getAddPage());
            // The add page opens in add mode (912); its result comes back as REQUEST_CODE_ADD.
            intent.putExtra("controlType", 912);
            startActivityForResult(intent, REQUEST_CODE_ADD);
        } else if (resouceId == R.drawable.edit) {

            this.changeViewMode(1);
        }
    }

    @Override
    protected void doClickRightButton(View view) {
        super.doClickRightButton(view);

        // The OK button confirms the active mode: multi-select hides the checkboxes, and search
        // runs the keyed search. The mode then resets to 0 and the normal right button returns.
        if (selectedViewMode == 1) {
            adapter.showCheckbox(false);
        } else if(selectedViewMode == 2) {
            this.doSearchByKey();
        }

        selectedViewMode = 0;

        switchEdit(false);
    }

    private void switchEdit(boolean isShow) {
        // The OK button and the normal right button are shown in turn, never both.
        this.setRightOKButtomVisibility(isShow  ? View.VISIBLE : View.GONE);
        this.setRightButtomVisibility(isShow  ? View.GONE : View.VISIBLE);
    }

    @Override
    public void changeViewMode(int viewMode) {
        // Choosing the active mode again resets the mode to -1 and returns before any view
        // changes.
        if (selectedViewMode == viewMode) {
            selectedViewMode = -1;
            return ;
        }

        // Mode 0 only hides checkboxes and leaves the buttons untouched.
        if (viewMode == 0) {
            adapter.showCheckbox(false);            //不显示checkbox
        } else if (viewMode == 1) {
            adapter.showCheckbox(true);             //显示Check
            this.switchEdit(true);
        } else if (viewMode == 2) {
            this.showSearchBar(true);
        }

        this.selectedViewMode = viewMode;
    }

    private void showSearchBar(boolean isShow) {
        this.switchTitleType(isShow);
        this.setRightButtomVisibility(isShow ? View.GONE : View.VISIBLE);
        this.setRightOKButtomVisibility(isShow ? View.VISIBLE : View.GONE);
        // Hiding the bar leaves selectedViewMode as the caller set it.
        if (isShow) {
            selectedViewMode = 2;
        }
    }

    @Override
    public void doSearchByKey() {
        String key = this.getEdtitle();

        // The key is stored before autoRefresh, so onRefreshBegin sees it. It then clears the old
        // rows when the key is non-blank and searches page by page from the stored condition.
        currentCondtion.setKey(key);
        this.showSearchBar(false);
        this.ptrFrame.autoRefresh();
        // The title text is cleared only after the key has been copied into the condition.
        this.setEdTitle("");
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Rows are removed by id through the adapter.
     */
    protected void removeItems(String[] removeItems) {
        this.adapter.removeItems(removeItems);
    }
}
