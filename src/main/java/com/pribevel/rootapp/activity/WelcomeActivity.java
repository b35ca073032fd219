/*
 * Runs a splash screen that shows the app name, icon and version. On the first launch nothing else
 * starts until the user accepts a privacy dialog, and rejecting it closes the screen. initAD
 * starts analytics and the ad configuration on a pool thread, then on the UI thread either shows a
 * splash ad or moves on. Every route to MainActivity goes through handler message 1, which calls
 * next. The 7-second message queued in initAD works as a timeout. next does not launch while the
 * activity is paused or stopped; it sets isToMain instead, and onResume carries the launch out
 * later.
 */
package com.pribevel.rootapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.dashang.dialog.PrivacyDialog;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.pribevel.rootapp.util.PublicUtil;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends AppCompatActivity {

    private ADControl adControl;
    private FrameLayout adLayout;
    /**
     * Counts failed ad loads. Failures 1 to 3 each retry ShowKp with the same listener, and the
     * 4th failure (4 > 3) moves on. That gives at most four attempts.
     */
    private int failCount;
    private String SKIP_TEXT = "点击跳过 %d";
    /**
     * True until an ad is shown. After that onBackPressed ignores back for the rest of this
     * activity's life, since nothing sets it back to true.
     */
    private boolean canBack = true;
    private KPAdListener listener = new KPAdListener() {
        @Override
        public void onAdPresent() {
            canBack = false;
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdTick(long millisLeft) {
            TextView textView = findViewById(R.id.skip);
            // Rounded to seconds: 4500 gives 5 and 4400 gives 4.
            textView.setText("跳过 " + Math.round(millisLeft / 1000f));
        }

        @Override
        public void onAdDismissed() {
            jump();
        }

        @Override
        public void onAdFailed(String reason) {
            failCount++;
            if (failCount > 3) {
                jump();
                return;
            }
            // A retry is only started while the activity is not already finishing.
            if (adControl != null && !isFinishing()) {
                adControl.ShowKp(WelcomeActivity.this, adLayout, null, listener);
            }
        }
    };

    private TextView txtversiton;
    private MyHander myHandler;
    /**
     * Pool of 3 core and 5 maximum threads with a queue of 128. initAD submits one task per call
     * that passes its loading check.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(3, 5, 1,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));
    private PreferenceUtils preferenceUtils;
    private boolean isFirstLogin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        myHandler = new MyHander(this);
        adControl = new ADControl();
        preferenceUtils = new PreferenceUtils(this);
        // The default of true makes a fresh install show the dialog. Only consent clears the flag,
        // so a rejection shows the dialog again on the next launch.
        isFirstLogin = preferenceUtils.getBooleanPreference("isFirstLogin", true);
        initView();
        if (isFirstLogin) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setOnItemClickListener(new PrivacyDialog.OnItemClickListener() {
                @Override
                public void onConsent() {
                    preferenceUtils.setBooleanPreference("isFirstLogin", false);
                    initAD();
                }

                @Override
                public void onReject() {
                    finish();
                }
            });
            dialog.show();
        } else {
            initAD();
        }
    }

    private void initView() {
        adLayout = findViewById(R.id.ad_layout);
        txtversiton = this.findViewById(R.id.txtversiton);
        TextView appName = findViewById(R.id.txtappname);
        appName.setText(PublicUtil.getAppName());
        ImageView imageView = this.findViewById(R.id.welcome_image_view);
        int mipmapId = PublicUtil.getIconDrawable(this);
        if (mipmapId != 0) {
            imageView.setImageResource(mipmapId);
        }
        try {
            String versionName = getVersionName(this, getPackageName());
            txtversiton.setText("版本" + ":" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAD() {
        // loading is true from here until the pool task has posted its UI step, so a repeated call
        // during that time returns at once.
        if (loading.get()) {
            return;
        }
        // Timeout: after 7000 ms, next runs no matter what state the ad is in.
        myHandler.sendEmptyMessageDelayed(1, 7000);
        loading.set(true);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // These initialisations run on the pool thread, off the main thread. Only the
                // choice between showing the ad and jumping is posted back to the UI thread.
                UMConfigure.init(WelcomeActivity.this, PublicUtil.metadata("UMENG_APPKEY"),
                        PublicUtil.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                AppConfig.Init(WelcomeActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConfig.isShowKP()) {
                            adControl.ShowKp(WelcomeActivity.this, adLayout, null, listener);
                        } else {
                            jump();
                        }
                    }
                });
                // Cleared once the UI step has been posted, which can happen before that step has
                // actually run.
                loading.set(false);
            }
        });
    }

    private AtomicBoolean loading = new AtomicBoolean(false);

    private String getVersionName(Context context, String packageName)
            throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
        return packInfo.versionName;
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }

    private void jump() {
        if (myHandler != null) {
            // Moves on after a short 300 ms delay through the same message that the timeout uses.
            // After onDestroy the handler is null, so nothing is queued.
            myHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    private void next() {
        // This is set before the stop check, so a launch blocked by a pause or stop is carried out
        // by onResume once the activity is back in front.
        isToMain = true;
        if (isOnStop) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private static class MyHander extends Handler {
        /**
         * The weak reference keeps pending delayed messages from holding the activity. Once it has
         * been collected, handleMessage does nothing.
         */
        private WeakReference<WelcomeActivity> weakReference;

        public MyHander(WelcomeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().next();
        }
    }

    private boolean isOnStop = false;
    private boolean isToMain = false;

    @Override
    protected void onResume() {
        super.onResume();
        isOnStop = false;
        if (isToMain) {
            next();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause sets the same flag, so next waits whenever the activity is not in the
        // foreground, not only after onStop.
        isOnStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adControl != null) {
            adControl.destroyView();
        }
        // Removing the pending messages keeps a queued timeout or jump from calling next after the
        // activity has been destroyed.
        myHandler.removeMessages(1);
        // Its core threads never time out, so without this each launch would leave one behind.
        executorService.shutdown();
        myHandler.removeCallbacksAndMessages(null);
        myHandler = null;
    }
}
