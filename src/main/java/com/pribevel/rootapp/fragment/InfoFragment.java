/*
 * Builds the info tab view in code: a padded TextView listing brand, model, Android release and
 * API level from android.os.Build. The values are read once, when the view is created.
 */
package com.pribevel.rootapp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setPadding(32, 32, 32, 32);
        textView.setText("品牌: " + Build.BRAND + "\n型号: " + Build.MODEL + "\nAndroid版本: "
                + Build.VERSION.RELEASE + "\nAPI级别: " + Build.VERSION.SDK_INT);
        return textView;
    }
}
