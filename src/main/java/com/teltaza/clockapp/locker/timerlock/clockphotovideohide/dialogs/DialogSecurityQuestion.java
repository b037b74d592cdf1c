/*
 * Asks or edits the security question kept in shared preferences under
 * SHARED_PREF_SECURITY_QUESTION and SHARED_PREF_SECURITY_QUESTION_ANSWER. The constructor fixes
 * the mode. onCreate then shows either the stored question as text, or both fields filled in for
 * editing, and onClick checks the input. Cancel always just closes. In ask mode the listener hears
 * only a matching answer; in edit mode it is never called.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

/**
 * The security question. From the clock it asks the stored question, and only the stored answer
 * reaches the listener. In edit mode, from settings, it saves a new question and answer.
 */
public class DialogSecurityQuestion extends Dialog implements View.OnClickListener {
    private final boolean editMode;
    private final OnDialogClickInterface listener;
    private final SharedPreferences preferences;
    /**
     * Both inputs are looked up in onCreate and read in onClick, so the dialog must have been
     * created before a click arrives.
     */
    private EditText questionInput;
    private EditText answerInput;

    public DialogSecurityQuestion(Context context, boolean editMode, OnDialogClickInterface listener) {
        super(context);
        this.editMode = editMode;
        this.listener = listener;
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_security_question);
        String question = preferences.getString("SHARED_PREF_SECURITY_QUESTION", "");
        TextView questionText = findViewById(R.id.txtQuestion);
        questionInput = findViewById(R.id.etxQuestion);
        answerInput = findViewById(R.id.etxAnswer);
        if (editMode) {
            questionText.setVisibility(View.GONE);
            questionInput.setText(question);
            answerInput.setText(preferences.getString("SHARED_PREF_SECURITY_QUESTION_ANSWER", ""));
        } else {
            questionText.setText(question);
            questionInput.setVisibility(View.GONE);
        }
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click other than btnOk, which here means btnCancel, closes the dialog without
        // checking or saving anything.
        if (view.getId() != R.id.btnOk) {
            dismiss();
            return;
        }
        String answer = answerInput.getText().toString();
        if (editMode) {
            String question = questionInput.getText().toString();
            // Both fields are required: if either is blank, the dialog stays open and shows a
            // warning.
            if (question.length() == 0 || answer.length() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.tutorial_warning_2), Toast.LENGTH_SHORT).show();
                return;
            }
            preferences.edit().putString("SHARED_PREF_SECURITY_QUESTION", question).putString("SHARED_PREF_SECURITY_QUESTION_ANSWER", answer).apply();
            Toast.makeText(getContext(), getContext().getString(R.string.security_question_saved), Toast.LENGTH_SHORT).show();
            dismiss();
        } else if (answer.length() == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.security_answer_empty), Toast.LENGTH_SHORT).show();
        } else if (!answer.equals(preferences.getString("SHARED_PREF_SECURITY_QUESTION_ANSWER", ""))) {
            Toast.makeText(getContext(), getContext().getString(R.string.security_answer_wrong), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog closes before the listener runs, and the listener gets the btnOk id and
            // the typed answer.
            dismiss();
            listener.onDialogClick(R.id.btnOk, answer);
        }
    }
}
