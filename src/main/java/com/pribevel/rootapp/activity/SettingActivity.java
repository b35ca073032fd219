/*
 * A settings screen with one entry that reopens PrivacyDialog. The answer is written straight into
 * the isFirstLogin preference, and MainActivityTest expects a new WelcomeActivity to show its
 * dialog again once that value is true.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.view.View;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.dashang.dialog.PrivacyDialog;
import com.pribevel.rootapp.util.PreferenceUtils;

/**
 * Shows the privacy policy again. 不同意 withdraws the consent, so the next launch asks for it.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is final so the anonymous listeners can use it. One instance serves every press,
        // while each press builds and shows a new dialog.
        final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog dialog = new PrivacyDialog(SettingActivity.this);
                dialog.setOnItemClickListener(new PrivacyDialog.OnItemClickListener() {
                    @Override
                    public void onConsent() {
                        // false puts consent on record, so a later splash skips the dialog, as the
                        // second launch in WelcomeActivityTest shows.
                        preferenceUtils.setBooleanPreference("isFirstLogin", false);
                    }

                    @Override
                    public void onReject() {
                        // true returns the state to that of a first launch.
                        preferenceUtils.setBooleanPreference("isFirstLogin", true);
                    }
                });
                dialog.show();
            }
        });
    }
}
