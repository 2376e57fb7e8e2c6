/*
 * Lets the user type feedback of at most 200 characters and send it to the server. A text watcher
 * on etFeedback truncates longer input and enables tvFinish only while text is present. Tapping
 * tvFinish calls uploadFeedbackContent, which posts the text with the feedback title and current
 * security account and reports the result in a toast.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;

import org.json.JSONException;

public class FeedbackActivity extends MS03BaseActivity {
    private EditText etFeedback;
    private TextView tvFinish;
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();

    /**
     * Maximum number of characters kept in the feedback field.
     */
    private final int CHAR_LENGTH = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        etFeedback = findViewById(R.id.et_feedback);
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String feedbackContent = etFeedback.getText().toString();
                // Pasting 250 characters keeps the first 200 and puts the cursor at position 200;
                // the setText call fires this watcher again, and the second pass finds 200
                // characters and stops.
                if (feedbackContent.length() > CHAR_LENGTH) {
                    etFeedback.setText(s.toString().subSequence(0, CHAR_LENGTH));
                    etFeedback.setSelection(CHAR_LENGTH);
                }
                // Uses the length read before truncation, which is still positive whenever text
                // remains, so the finish button stays enabled after a cut.
                tvFinish.setEnabled(feedbackContent.length() > 0);
            }
        });
        // Looked up after the watcher is attached; the watcher only runs on later edits, once this
        // field is set.
        tvFinish = findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFeedbackContent();
            }
        });

    }

    @Override
    protected int getTitleResource() {
        return R.string.feedback_title;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_feedback;
    }


    /**
     * 上传用户反馈内容
     */
    private void uploadFeedbackContent() {
        String feedbackContent = this.etFeedback.getText().toString();

        // The title string resource doubles as the subject of the feedback sent to the server.
        this.restfulWCFServiceUser.saveAdvice(this.getString(R.string.feedback_title),
                feedbackContent,
                MS03Application.getSecurityAccount(),
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String responseString) throws JSONException {
                        // A reply that arrives but carries a false state is treated as a failure,
                        // with the same toast as a failed request.
                        if (JsonTools.parseResultInfo(responseString, String.class).getState()) {
                            MessageTools.showToastTextShort(R.string.tips_thank_you_for_your_feedback, FeedbackActivity.this);

                            // Clearing the field fires the text watcher, which disables the finish
                            // button until new text is typed.
                            etFeedback.setText("");
                        } else {
                            MessageTools.showToastTextShort(R.string.tips_feedback_failed, FeedbackActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // Text is kept on failure so the user can retry without retyping.
                        MessageTools.showToastTextShort(R.string.tips_feedback_failed, FeedbackActivity.this);
                    }
                });
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // No menu items are provided for this screen.
        return null;
    }
}
