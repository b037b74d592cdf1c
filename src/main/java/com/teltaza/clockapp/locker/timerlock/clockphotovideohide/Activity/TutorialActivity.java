/*
 * Walks a first-run user through a numbered series of tutorial screens, then saves a clock
 * password and a security question with its answer. The step field holds the current screen.
 * goToStep moves it forward (n == 1) or back (n == 0) and redraws the title, description and
 * image; any other n leaves step unchanged and just redraws it. Moving forward from screen 6 with
 * no password launches SetClockPasswordActivity, and onActivityResult takes that result, fills the
 * password strings and jumps to screen 7. Reaching screen 8 saves everything to SharedPreferences
 * and shows DialogAppTutorial, whose click callback clears the first-time flag and finishes.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogAppTutorial;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener, OnDialogClickInterface {

    TextView titleText;
    TextView descriptionText;
    ImageView tutorialImage;
    TextView questionLabel;
    TextView answerLabel;
    LinearLayout questionLayout;
    ImageView backButton, nextButton;
    Toast toast;
    EditText answerInput, questionInput;
    /**
     * Current screen index; the switch in goToStep draws cases 0 through 8.
     */
    private int step = 0;
    /**
     * Both password strings stay empty until SetClockPasswordActivity returns a result, and are
     * cleared again whenever screen 6 is drawn.
     */
    String hourPassword = "";
    String minutePassword = "";


    @SuppressLint("SetTextI18n")
    private void goToStep(int n) {
        // Moving forward from screen 6 with no password opens the password screen instead of
        // advancing, so step stays at 6 until onActivityResult.
        if (step == 6 && n == 1 && hourPassword.length() == 0 && minutePassword.length() == 0) {
            Intent intent = new Intent(TutorialActivity.this, SetClockPasswordActivity.class);
            intent.putExtra("INTENT_OPEN_SET_CLOCK_PASSWORD_FROM_TUTORIAL", true);
            startActivityForResult(intent, 12345);
        } else if (step == 7 && n == 1 && (answerInput.getText().toString().length() == 0 || questionInput.getText().toString().length() == 0)) {
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(this, getString(R.string.tutorial_warning_2), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Worked example: from step 3, n = 1 gives 4 and n = 0 gives 2, while the -1 passed
            // from onCreate leaves step at 0.
            if (n == 1) {
                step++;
            } else if (n == 0) {
                step--;
            }
            switch (step) {
                case 0:
                    // Screen 0 hides the back button, which is what keeps back taps from pushing
                    // step below 0.
                    backButton.setVisibility(View.GONE);
                    tutorialImage.setImageResource(R.drawable.tutorial_0);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_1));
                    descriptionText.setText(getString(R.string.tutorial_description_1));
                    break;
                case 1:
                    backButton.setVisibility(View.VISIBLE);
                    tutorialImage.setImageResource(R.drawable.tutorial_1);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_2));
                    descriptionText.setText(getString(R.string.tutorial_description_2));
                    break;
                case 2:
                    tutorialImage.setImageResource(R.drawable.tutorial_2);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_3));
                    descriptionText.setText(getString(R.string.tutorial_description_3));
                    break;
                case 3:
                    tutorialImage.setImageResource(R.drawable.tutorial_3);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_4));
                    descriptionText.setText(getString(R.string.tutorial_description_4));
                    break;
                case 4:
                    tutorialImage.setImageResource(R.drawable.tutorial_4);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_5));
                    descriptionText.setText(getString(R.string.tutorial_description_5));
                    break;
                case 5:
                    tutorialImage.setImageResource(R.drawable.tutorial_5);
                    tutorialImage.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.tutorial_tittle_6));
                    descriptionText.setText(getString(R.string.tutorial_description_6));
                    break;
                case 6:
                    // Reached going forward from 5 or back from 7. Clearing the inputs and the
                    // passwords here means that moving forward again always asks for a new
                    // password.
                    questionLayout.setVisibility(View.GONE);
                    tutorialImage.setVisibility(View.VISIBLE);
                    tutorialImage.setImageResource(R.drawable.tutorial_1);
                    titleText.setText(getString(R.string.tutorial_tittle_7));
                    descriptionText.setText(getString(R.string.tutorial_description_7));
                    questionInput.setText("");
                    answerInput.setText("");
                    minutePassword = "";
                    hourPassword = "";
                    break;
                case 7:
                    questionLayout.setVisibility(View.VISIBLE);
                    tutorialImage.setVisibility(View.GONE);
                    titleText.setText(getString(R.string.tutorial_tittle_8));
                    descriptionText.setText(getString(R.string.tutorial_description_8));
                    break;
                case 8:
                    // Each value is written in its own edit and saved with apply, which writes
                    // asynchronously; the keys match those the password screen returns.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                            .edit()
                            .putString("SHARED_PREF_SECURITY_QUESTION", questionInput.getText().toString())
                            .apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                            .edit()
                            .putString("SHARED_PREF_SECURITY_QUESTION_ANSWER", answerInput.getText().toString())
                            .apply();

                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                            .edit()
                            .putString("SHARED_PREF_PASSWORD_HOUR", hourPassword)
                            .apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE)
                            .edit()
                            .putString("SHARED_PREF_PASSWORD_MIN", minutePassword)
                            .apply();

                    // This activity is passed as the click listener, so the dialog's buttons come
                    // back through onDialogClick.
                    new DialogAppTutorial(this, this).show();
                    break;
            }
        }
    }


    @Override
    public void onDialogClick(int id, String tag) {
        // Only the OK button opens TutorialInfoActivity, but every button id clears the flag and
        // finishes.
        if (id == R.id.btnOk) {
            startActivity(new Intent(this, TutorialInfoActivity.class));
        }
        // SplashActivity reads this key to choose between its delayed path and its immediate path
        // with an ad.
        getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .edit()
                .putBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", false)
                .apply();

        finish();
    }

    /**
     * The back key is ignored, so screens change only through the two arrow buttons.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgNext:
                goToStep(1);
                break;
            case R.id.imgBack:
                goToStep(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Make Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);
        titleText = findViewById(R.id.txtTutorialTittle);
        descriptionText = findViewById(R.id.txtTutorialDescription);

        questionLabel = findViewById(R.id.txtQuestion);
        answerLabel = findViewById(R.id.txtAnswer);

        questionInput = findViewById(R.id.etxQuestion);
        answerInput = findViewById(R.id.etxAnswer);
        tutorialImage = findViewById(R.id.imgTutorialImage);

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.imgNext);
        nextButton.setOnClickListener(this);
        questionLayout = findViewById(R.id.ll_Qustion);
        // -1 matches neither branch of goToStep, so step stays 0 and screen 0 is drawn.
        goToStep(-1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345 is the request code used when the password screen is launched from screen 6.
        if (requestCode != 12345) {
            return;
        }
        if (resultCode == RESULT_OK) {
            hourPassword = data.getStringExtra("SHARED_PREF_PASSWORD_HOUR");
            minutePassword = data.getStringExtra("SHARED_PREF_PASSWORD_MIN");

            // If either extra is missing, both strings are reset and step stays at 6, so the next
            // forward tap opens the password screen again.
            if (hourPassword == null || minutePassword == null) {
                hourPassword = "";
                minutePassword = "";
                return;
            }
            // This sets step directly and repeats the drawing from case 7 of goToStep.
            step = 7;
            questionLayout.setVisibility(View.VISIBLE);
            tutorialImage.setVisibility(View.GONE);
            titleText.setText(getString(R.string.tutorial_tittle_8));
            descriptionText.setText(getString(R.string.tutorial_description_8));
            return;
        }
        // A cancelled or other non-OK result clears both strings and leaves step at 6.
        hourPassword = "";
        minutePassword = "";
    }
}
