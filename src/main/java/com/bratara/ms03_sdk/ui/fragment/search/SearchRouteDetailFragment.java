/*
 * Lists the steps of a route as numbered lines between a start label and an end label.
 * drawRouteStep clears the step container, appends one text line per step, then sets both labels,
 * so it needs onCreateView to have bound the views first.
 */
package com.bratara.ms03_sdk.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

public class SearchRouteDetailFragment extends Fragment {

    private View currentView;
    private LinearLayout llStep;
    private TextView tvStart,tvStop;

    public SearchRouteDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        currentView = inflater.inflate(R.layout.fragment_search_route_detail, container, false);
        llStep = (LinearLayout) currentView.findViewById(R.id.ll_route_step);
        tvStart = (TextView) currentView.findViewById(R.id.tv_start);
        tvStop = (TextView) currentView.findViewById(R.id.tv_stop);

        return currentView;
    }

    public void drawRouteStep(String[] steps, String start, String end){
        // Clearing first means each call replaces the earlier route rather than adding to it.
        if(llStep != null) llStep.removeAllViews();

        // Numbering starts at 1, so steps {"Go north","Turn left"} become "1.Go north" and "2.Turn
        // left".
        int i=1;
        for (String step : steps){
            llStep.addView(createStepText(i+"." + step));
            i++;
        }
        tvStart.setText(start);
        tvStop.setText(end);
    }

    private TextView createStepText(String text){
        TextView tv = new TextView(getActivity());
        tv.setTextColor(getResources().getColor(R.color.main_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        return tv;
    }
}
