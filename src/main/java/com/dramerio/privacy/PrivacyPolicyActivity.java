/*
 * Gates the game behind a one-time consent dialog built entirely in code. onCreate sets a blank
 * white layout, then reads an agreement flag from private SharedPreferences: if it is true,
 * startGame opens IHGActivity at once, otherwise showPrivacyPolicyDialog is shown. The agree
 * button stores the flag before calling startGame, so later launches skip the dialog; the decline
 * button only finishes this activity, so nothing is stored and the dialog returns on the next
 * launch. startGame also finishes this activity, so it does not stay on the back stack under the
 * game.
 */
package com.dramerio.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dramerio.unity.IHGActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * Both names locate the single flag read in onCreate and written by the agree button; changing
     * either makes existing installs read the default false and see the dialog again.
     */
    private static final String PREFS_NAME = "PrivacyPolicyPrefs";
    private static final String AGREED_KEY = "hasAgreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key yields false, so a first launch or cleared app data takes the dialog path.
        boolean hasAgreed = prefs.getBoolean(AGREED_KEY, false);

        // Skip the dialog once the user has agreed
        if (hasAgreed) {
            startGame();
        } else {
            showPrivacyPolicyDialog();
        }
    }

    private void showPrivacyPolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LinearLayout dialogContainer = new LinearLayout(this);
        dialogContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // setPadding here and below, and the corner radius, take raw pixels, unlike the 30 dp
        // margins converted by dipToPixels, so they look smaller on denser screens.
        dialogContainer.setPadding(16, 16, 16, 16);
        dialogContainer.setBackgroundColor(Color.WHITE);

        TextView contentTextView = new TextView(this);
        contentTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentTextView.setTextSize(16);
        contentTextView.setPadding(8, 8, 8, 8);
        contentTextView.setBackgroundColor(Color.WHITE);

        String htmlContent = "<html>" +
                "<body>" +
                "<span style=\"color:#000000;\">" +
                "请你务必审慎阅读、充分理解“隐私政策”和“服务协议”各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读" +
                "</span>" +
                "<a href='https://game.example/privacy-zh.txt' style=\"color:#0000ff;\">《隐私政策》</a>" +
                "<span style=\"color:#000000;\">和</span>" +
                "<a href='https://game.example/user-agreement-zh.txt' style=\"color:#0000aa;\">《服务协议》</a>" +
                "<span style=\"color:#000000;\">了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。</span>" +
                "</body>" +
                "</html>";

        contentTextView.setText(Html.fromHtml(htmlContent));
        // Needed for the anchors in the HTML to react to taps; without it they render as colored
        // text only.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonLayout.setPadding(8, 8, 8, 8);

        Button declineButton = new Button(this);
        declineButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        declineButton.setBackground(null);
        declineButton.setText("不同意并退出");
        declineButton.setTextColor(Color.RED);
        declineButton.setAllCaps(false);
        LinearLayout.LayoutParams declineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin and the agree button's left margin meet between the buttons, leaving a 60 dp
        // gap, e.g. 120 px at density 2.0.
        declineLayoutParams.rightMargin = dipToPixels(PrivacyPolicyActivity.this, 30);
        declineButton.setLayoutParams(declineLayoutParams);

        Button agreeButton = new Button(this);
        agreeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(20);
        gd.setColor(Color.parseColor("#4BA575"));
        agreeButton.setBackground(gd);
        agreeButton.setPadding(80, 0, 80, 0);
        agreeButton.setText("同意");
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setAllCaps(false);
        LinearLayout.LayoutParams agreeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreeLayoutParams.leftMargin = dipToPixels(PrivacyPolicyActivity.this, 30);
        agreeButton.setLayoutParams(agreeLayoutParams);

        buttonLayout.addView(declineButton);
        buttonLayout.addView(agreeButton);

        dialogContainer.addView(contentTextView);
        dialogContainer.addView(buttonLayout);

        // Finishes without writing the flag, so consent is asked again on the next launch.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so startGame need not wait for the write.
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(AGREED_KEY, true);
                editor.apply();

                startGame();
            }
        });

        builder.setView(dialogContainer);
        // With cancel disabled, back presses and outside touches leave the dialog open, so one of
        // the two buttons must be pressed.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startGame() {
        Intent intent = new Intent(PrivacyPolicyActivity.this, IHGActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Converts dp to pixels for the current screen density; the cast truncates, e.g. 30 dp at
     * density 2.625 is 78.75 and becomes 78.
     */
    private int dipToPixels(Context context, int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
