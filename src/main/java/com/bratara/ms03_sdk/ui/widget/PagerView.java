package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** "page / max" between a previous and a next button; each button is enabled only where it leads somewhere. */
public class PagerView extends LinearLayout {

    public interface PagerListener {
        void onClickNextButton();

        void onClickPreviousButton();
    }

    private final Button btnPrevious, btnNext;
    private final TextView tvPage;
    private PagerListener listener;

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        btnPrevious = new Button(context);
        btnPrevious.setText("<");
        tvPage = new TextView(context);
        tvPage.setPadding(20, 0, 20, 0);
        btnNext = new Button(context);
        btnNext.setText(">");
        addView(btnPrevious);
        addView(tvPage);
        addView(btnNext);
        btnPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPreviousButton();
                }
            }
        });
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickNextButton();
                }
            }
        });
        setPage(0, 0);
    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    public void setPage(int page, int maxPage) {
        tvPage.setText(page + " / " + maxPage);
        btnPrevious.setEnabled(page > 1);
        btnNext.setEnabled(page < maxPage);
    }
}
