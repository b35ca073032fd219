/*
 * Builds the home tab view in code, without a layout: a single padded TextView whose text comes
 * from rootState applied to this process's PATH. Because rootState is static and takes PATH as a
 * string, HomeFragmentTest can pass its own directories.
 */
package com.pribevel.rootapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Shows whether this device is rooted: it counts as rooted when an su file lies in one of the
 * directories of the PATH environment variable.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setPadding(32, 32, 32, 32);
        textView.setText(rootState(System.getenv("PATH")));
        return textView;
    }

    /**
     * path is a PATH value: directories separated by ':'.
     */
    static String rootState(String path) {
        if (path != null) {
            // Directories are tried in PATH order, and the first one holding a regular file named
            // su decides. For example, "/a:/b" with su only in /b gives 本机已Root and su位置: /b/su. A
            // directory named su does not count, and a null PATH gives the not-rooted text.
            for (String dir : path.split(":")) {
                File su = new File(dir, "su");
                // File takes an empty directory as "/", which PATH doesn't mean.
                if (!dir.isEmpty() && su.isFile()) {
                    return "本机已Root\nsu位置: " + su.getPath();
                }
            }
        }
        return "本机未Root：PATH中没有找到su";
    }
}
