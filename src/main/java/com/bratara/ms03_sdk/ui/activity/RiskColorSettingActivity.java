/*
 * Lets the user set the four Mobileye warning levels. Levels 1 to 3 are editable, and level 4 is
 * read-only and follows level 3 through a text listener. Defaults of 30, 70 and 100 are shown, the
 * stored setting is requested, and any stored values replace the fields when the reply arrives.
 * Saving, from either the right button or the menu item, checks that all four fields are valid and
 * sends them as entered.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceMobileye;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.MobileyeSetting;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * //Mobileye Setting 设置 mobileye各种预警的 分级颜色深度
 */
public class RiskColorSettingActivity extends MS03BaseActivity {

  private LabelEditText lbLevel1;
  private LabelEditText lbLevel2;
  private LabelEditText lbLevel3;
  private LabelEditText lbLevel4;
  private RestfulWCFServiceMobileye serviceMobileye = new RestfulWCFServiceMobileye();

  @Override protected int getContentViewLayoutResourceId() {
    return R.layout.activity_risk_color_setting;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initAllComponent();
  }

  private void initAllComponent() {
    lbLevel1 = (LabelEditText) findViewById(R.id.let_leve1);
    lbLevel2 = (LabelEditText) findViewById(R.id.let_leve2);
    lbLevel3 = (LabelEditText) findViewById(R.id.let_leve3);
    lbLevel4 = (LabelEditText) findViewById(R.id.let_leve4);

    // Level 4 cannot be typed into, and its value comes only from level 3 or from the server.
    lbLevel4.setEditTextEnabled(false);

    lbLevel1.setContentText("30");
    lbLevel2.setContentText("70");
    // The listener is attached before level 3 gets its default, so any change notification from
    // that call also reaches level 4.
    lbLevel3.setTextListeners(new LabelEditText.TextListeners() {
      @Override public void changedText(String text) {
        lbLevel4.setContentText(text);
      }
    });
    lbLevel3.setContentText("100");
    initValues();
  }

  private void initValues() {
    // The fetched values overwrite the fields only when this callback runs.
    serviceMobileye.getSetting(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
      @Override public void callBackSucceed(String content) throws JSONException {
        ResultInfo<String> r = ResultInfo.format(content);
        if (r.getState()) {
          MobileyeSetting mz = MobileyeSetting.getInstance(r.getValue());
          lbLevel1.setContentText(mz.getLevel1()+"");
          lbLevel2.setContentText(mz.getLevel2()+"");
          lbLevel3.setContentText(mz.getLevel3()+"");
          // Level 4 shows the larger of the stored levels 3 and 4, so a stored level 3 of 80 with
          // level 4 of 60 shows 80.
          lbLevel4.setContentText((mz.getLevel3() > mz.getLevel4() ? mz.getLevel3() : mz.getLevel4())+"");
        }
      }

      @Override public void callBackFailed() throws JSONException {

      }
    });
    // The defaults are written right after the request is issued, so a reply that arrives later
    // replaces them.
    lbLevel1.setContentText("30");
    lbLevel2.setContentText("70");
    lbLevel3.setContentText("100");
    lbLevel4.setContentText("100");
  }

  @Override protected void doClickRightButton(View v) {
    update();
  }

  private void update() {
    // Nothing is sent and no message is shown unless all four fields pass their own validation.
    if (lbLevel1.isValid() && lbLevel2.isValid() && lbLevel3.isValid() && lbLevel4.isValid()) {
      String level1 = lbLevel1.getContentText();
      String level2 = lbLevel2.getContentText();
      String level3 = lbLevel3.getContentText();
      String level4 = lbLevel4.getContentText();
      showProgress();
      serviceMobileye.updateSetting(MS03Application.getSecurityAccount(), level1, level2, level3, level4,
          new HTTPRemote.CallbackListener() {

            @Override public void callBackSucceed(String content) throws JSONException {
              // Progress is hidden before the result is checked, and the screen closes only when
              // the server reports success.
              hideProgress();

              ResultInfo<String> result = ResultInfo.format(content);
              if (result.getState()) {
                MessageTools.showSaveSucceedToast(RiskColorSettingActivity.this);
                finish();
              } else {
                MessageTools.showSaveFailedToast(RiskColorSettingActivity.this);
              }
            }

            // A network failure just hides the progress, leaving the entered values in place for
            // another try.
            @Override public void callBackFailed() throws JSONException {
              hideProgress();
            }
          });
    }
  }

  @Override protected int getTitleResource() {
    return R.string.mobileye_color_setting_title;
  }

  @Override public ArrayList<MenuInfo> getMenuItem() {
    return new ArrayList<MenuInfo>() {
      {
        add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Does the same as the right button, so both entry points share one validation and
            // save path.
            update();
          }
        }));
      }
    };
  }
}
