/*
 * Fills the about screen from the app's own manifest data: the icon when one is set, the label
 * read through PublicUtil's stored context, and 版本:<versionName> from this package's own
 * PackageInfo.
 */
package com.pribevel.rootapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PublicUtil;

public class AboutActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mipmapId = PublicUtil.getIconDrawable(this);
        // An id of 0 means no icon is set, so the view keeps what the layout gave it.
        if (mipmapId != 0) {
            ((ImageView) findViewById(R.id.about_icon)).setImageResource(mipmapId);
        }
        ((TextView) findViewById(R.id.about_name)).setText(PublicUtil.getAppName());
        // If the lookup throws, only a stack trace is printed and the version view keeps its
        // layout text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("版本" + ":" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
