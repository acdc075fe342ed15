/*
 * Builds a feedback email and hands it to an email app. The message holds the user's text, a line
 * saying whether the user may be contacted and, if the user chose it, device details and this
 * process's log lines. onCreate attaches this activity as the send button's click listener, so
 * onClick assembles the message from the current view state and passes it to sendEmail.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.HtmlUtils;
import unnamed.LanguageHelper;
import unnamed.DeviceInfo;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps, and the recipients,
     * subject and body travel as extras. If no app resolves, nothing starts and the user gets no
     * notice.
     */
    public void sendEmail(String[] to, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    @Override
    public void onClick(View v) {
        EditText editText = findViewById(R.id.editText);
        StringBuilder message = new StringBuilder();
        // The user's own text comes first, and the debug sections follow after it.
        message.append(editText.getText());

        CheckBox contact_checkbox = findViewById(R.id.contact_checkbox);

        message.append("\n\n ++++ DEBUG INFORMATION ++++\n\n");
        // One of the two contact lines is always appended, whichever state the checkbox is in.
        if(contact_checkbox.isChecked()== true)
            message.append("\u2713 Permission to contact user in case of any queries");
        else
            message.append("X NO permission to contact user in case of any queries");

        CheckBox send_info_data_checkbox = findViewById(R.id.send_info_data_checkbox);

        // The system info and log sections are added only when this second checkbox is ticked.
        if (send_info_data_checkbox.isChecked() == true) {

            String appLanguage = LanguageHelper.getLanguage(this);

            StringBuilder sysinfo = HtmlUtils.newBuilder("\n\n ++++ SYSTEM INFO ++++\n Device: ");
            sysinfo.append(DeviceInfo.get(this, 4));
            sysinfo.append("\n Device SDK Version: ").append(DeviceInfo.get(this, 3));
            // The version, version code and flavor are fixed literals here, not read from the
            // installed package.
            sysinfo.append("\n App Version: ").append("2.0.80");
            sysinfo.append(" (").append(80).append(")");
            sysinfo.append("\n App Flavor: ").append("lite");
            sysinfo.append("\n Device Language: ").append(DeviceInfo.get(this, 11));
            sysinfo.append("\n App Language: ").append(appLanguage);
            sysinfo.append("\n Locale: ").append(DeviceInfo.get(this, 19));
            sysinfo.append("\n Country Code: ").append(DeviceInfo.get(this, 13));
            sysinfo.append("\n TimeZone: ").append(DeviceInfo.get(this, 12));
            sysinfo.append("\n Total Memory: ").append(DeviceInfo.get(this, 26));
            sysinfo.append("\n Free Memory: ").append(DeviceInfo.get(this, 27));
            sysinfo.append("\n Device Type: ").append(DeviceInfo.get(this, 1));
            sysinfo.append("\n Manufacture: ").append(DeviceInfo.get(this, 8));

            message.append(sysinfo.toString());

            StringBuilder log = new StringBuilder();
            log.append("\n\n ++++ SYSTEM LOG ++++\n");
            int pid = android.os.Process.myPid();
            Process process = null;
            try {
                String command = "logcat -d";
                // "logcat -d" prints the log buffer and then exits, so the read loop below ends
                // when the stream ends.
                process = Runtime.getRuntime().exec(command);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Matching is by substring: with pid 4321, any line that contains "4321"
                    // anywhere is kept.
                    if (line.contains(String.valueOf(pid))) {
                        log.append(line);
                        log.append("\n");
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                // If reading the log fails, the exception message takes the place of the log lines
                // in the body.
                log.append("Exception were thrown:");
                log.append(e.getMessage());
            } finally {
                // The logcat process is ended on every path.
                if (process != null) process.destroy();
            }

            message.append(log.toString());
        }

        try {
            sendEmail(new String[]{"feedback@physicsapp.example"}, "In-App Feedback", message.toString());
        } catch (RuntimeException e) {
            // If starting the email app throws a runtime exception, the body is cut to its first
            // 10000 characters and sent once more.
            sendEmail(new String[]{"feedback@physicsapp.example"}, "In-App Feedback", message.substring(0, 10000));
        }

    }

    // Re-applies the app language after a configuration change
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.setLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.menu_settings));
        setContentView(R.layout.activity_feedback);

        // Send button
        Button btn = findViewById(R.id.send_btn);
        btn.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
