// Stand-in for the Baidu Search SDK (not served; Baidu's servers): suggests the keyword itself, placed where the keyword is a "lat,lng" text.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult r = new SuggestionResult();
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.keyword;
        info.city = option.city == null ? "" : option.city;
        info.district = "";
        String[] parts = option.keyword.split(",");
        try {
            if (parts.length == 2) info.pt = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            info.pt = null;
        }
        r.suggestions.add(info);
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onGetSuggestionResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
