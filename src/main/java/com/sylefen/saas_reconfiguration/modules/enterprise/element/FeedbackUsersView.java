/*
 * Shows a text row for the form's feedback users, always marked as required, and copies what the
 * user types into the public feedbackUsers field. It has no validate or upload: callers read
 * feedbackUsers, rootView and selectorView directly. The editable flag is read only inside the
 * text watcher, so it decides whether typed text reaches feedbackUsers, not whether the box
 * accepts input.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.element;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

/**
 * The people a form is sent to (its feedback users, names as one text). selectorView is where they
 * are entered; it can be changed only while editable.
 */
public class FeedbackUsersView {

    public LinearLayout rootView;
    public View selectorView;
    public String feedbackUsers;
    public boolean editable = true;
    final String formId;
    private final EditText inputView;

    public FeedbackUsersView(Context context, String formId, ViewGroup container, String feedbackUsers) {
        this.formId = formId;
        this.feedbackUsers = feedbackUsers;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_text_viewholder, container, false);
        ((TextView) rootView.findViewById(R.id.label)).setText(R.string.form_feedback_users);
        TextView flag = (TextView) rootView.findViewById(R.id.flag_require);
        // The required mark is shown in every case, unlike FormFieldView.bindLabel, which takes it
        // from the bean.
        flag.setText("*");
        flag.setVisibility(View.VISIBLE);
        inputView = (EditText) rootView.findViewById(R.id.single_text_input);
        // selectorView is the same EditText, exposed so that callers can reach the input.
        selectorView = inputView;
        // The text is set before the watcher is added, so this call does not fire the watcher.
        // feedbackUsers therefore keeps the value passed in, untrimmed.
        inputView.setText(feedbackUsers);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editable) {
                    // Stored trimmed: "  a, b  " becomes "a, b".
                    FeedbackUsersView.this.feedbackUsers = s.toString().trim();
                }
            }
        });
    }
}
