// Stand-in for the Baidu Search SDK (not served; Baidu's servers): the suggestion search's listener.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
