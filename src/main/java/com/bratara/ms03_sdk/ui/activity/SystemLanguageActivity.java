/*
 * Lets the user pick the app language from a fixed list and apply it. One text row is built per
 * LANGUAGEMAP entry and tagged with its language code. Tapping a row moves the check mark and
 * records the code in myLanguage via drawSelectIcon. The confirm button saves that code under
 * "app_system_language", applies it to the resources, broadcasts ACTION and returns home, so
 * nothing is saved before confirm.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SystemLanguageActivity extends MS03BaseActivity {
    /**
     * Broadcast action sent through SystemTools.sendBroadcast after the language is changed.
     */
    public final static String ACTION = "com.bratara.ms03.action.change_language";
    /**
     * Maps language codes to names written in that language; LinkedHashMap keeps insertion order,
     * so rows appear in this order. The keys are what get stored and passed to
     * SystemTools.initSystemLanguage.
     */
    public final static LinkedHashMap<String, String> LANGUAGEMAP = new LinkedHashMap<String, String>() {
        {
            put("en", "English");
            put("zh_CN", "简体中文");
            put("zh_TW", "繁體中文");
            put("es", "El español");
            put("fr", "Français");
            put("el", "Ελληνική γλώσσα");
            put("pt", "Português");
            put("it", "In Italiano");
            put("th", "ภาษาไทย");
            put("ja", "日本語");
            put("tr", "Türk");
            put("hu","magyar");
            put("ar","العربية");
        }
    };
    private LinearLayout llLanguage;
    /**
     * Code of the checked row; set only by drawSelectIcon, first to the saved or system language,
     * and read when confirm is pressed.
     */
    String myLanguage;
    private SettingTools settingTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();
    }

    private void initAllComponents() {
        setRightOKButtomVisibility(View.VISIBLE);
        settingTools = new SettingTools(this);
        llLanguage = (LinearLayout) findViewById(R.id.ll_system_language);
        Iterator<Map.Entry<String, String>> iterator = LANGUAGEMAP.entrySet().iterator();
        String defaultAutoLang = SystemTools.getSystemLanguage();
        // Same key and fallback as SplashActivity, so the list opens on the language applied at
        // startup.
        String selectLang = settingTools.getStringSharedWithDefault("app_system_language", defaultAutoLang);
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            llLanguage.addView(createLanagueText(entry.getKey()));
        }
        // Runs after all rows exist because drawSelectIcon walks the container's children. If the
        // saved code is not in the map, no row is checked, but myLanguage still takes that code.
        drawSelectIcon(selectLang);
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    /**
     * The choice is stored before it is applied and announced, so a receiver of ACTION that reads
     * the setting sees the new code.
     */
    @Override
    protected void doClickRightButton(View rightButton) {
        // 将当前的语言存到存储记录中去
        settingTools.setStringShared("app_system_language", myLanguage);
        // 配置语言
        SystemTools.initSystemLanguage(myLanguage, getResources());
        // 通知语言已切换，并退回到主界面
        SystemTools.sendBroadcast(ACTION, this);
        MS03Application.getInstance().backToHome();
    }

    private TextView createLanagueText(final String language) {
        final TextView view = new TextView(this);
        view.setText(LANGUAGEMAP.get(language));
        // The tag carries the language code to the click handler and to the comparison in
        // drawSelectIcon.
        view.setTag(language);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_edittext_common));
        view.setTextColor(getResources().getColor(R.color.main_color));
        // setPadding takes pixels, so this is 20 px, not 20 dp.
        view.setPadding(20, 20, 20, 20);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                drawSelectIcon(tag);
            }

        });
        return view;
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_language;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_system_language;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    /**
     * 在选中的语言后显示勾选图标，并记录选中的语言
     */
    private void drawSelectIcon(String tag) {
        // Every row is reset on each pass. Map keys are unique, so exactly one row is checked when
        // the tag matches a code, and none otherwise.
        for (int i = 0; i < llLanguage.getChildCount(); i++) {
            // The cast relies on every child being a TextView built by createLanagueText.
            TextView view = (TextView) llLanguage.getChildAt(i);
            // Bounds of 28x28 pixels are set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with the bounds as given.
            final Drawable right = getResources().getDrawable(R.drawable.yes_select);
            right.setBounds(0, 0, 28, 28);
            view.setCompoundDrawablePadding(10);
            if (tag.equals(view.getTag().toString())) {
                view.setCompoundDrawables(null, null, right, null);
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }
        }
        myLanguage = tag;
    }

}
