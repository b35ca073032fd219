/*
 * A check button asks PayClient on every press. The screen keeps no state of its own, and a paid
 * answer is remembered only through the shared config preferences.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.billing.PayClient;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;

/**
 * The tip screen. Once the billing service reports this app as paid, searchPay is stored and
 * MainActivity hides its 打赏 entries.
 */
public class RootPayActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_root_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.search_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PayClient.isPaid(RootPayActivity.this)) {
                    // The flag is written before finish(), and apply() updates the in-memory
                    // preferences at once, so MainActivity already sees searchPay true when it
                    // resumes.
                    new PreferenceUtils(RootPayActivity.this).setBooleanPreference("searchPay", true);
                    finish();
                } else {
                    // When the answer is unpaid, the screen stays open so the user can check
                    // again.
                    Toast.makeText(RootPayActivity.this, "未查询到支付", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
