package com.bratara.ms03_sdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.bratara.ms03_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** Inflates every layout (the app's own under its theme, the support libraries' under its AppCompat theme),
 *  inflates the ViewStubs that name their layout, attaches, measures, lays out and draws it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Context appCompat = new ContextThemeWrapper(activity, R.style.AppTheme_AppCompat);
        assertTrue(new File("src/main/res/layout").isDirectory());
        String failed = "";
        for (Field f : R.layout.class.getFields()) {
            boolean own = new File("src/main/res/layout/" + f.getName() + ".xml").exists();
            FrameLayout root = new FrameLayout(own ? activity : appCompat);
            content.addView(root);
            try {
                LayoutInflater.from(root.getContext()).inflate(f.getInt(null), root, true);
                inflateStubs(root);
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
                root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                failed += f.getName() + ": " + c + "\n";
            }
            content.removeView(root);
        }
        assertEquals("", failed);
    }

    private static void inflateStubs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewStub && ((ViewStub) v).getLayoutResource() != 0) {
                v = ((ViewStub) v).inflate();
            }
            if (v instanceof ViewGroup) {
                inflateStubs((ViewGroup) v);
            }
        }
    }
}
