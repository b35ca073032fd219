/*
 * Checks rootState two ways. The home tab must show exactly what rootState gives for the real
 * PATH. Against temporary directories, a PATH must count as rooted only once a file named su
 * exists in one of them.
 */
package com.pribevel.rootapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pribevel.rootapp.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void homeTabShowsTheRootCheckOfThisPath() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView shown = (TextView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(HomeFragment.rootState(System.getenv("PATH")), shown.getText().toString());
    }

    @Test
    public void rootedOnlyWhenAPathDirectoryHoldsSu() throws Exception {
        File empty = folder.newFolder("empty");
        File bin = folder.newFolder("bin");
        // "empty:bin" with no su anywhere gives the not-rooted text. After su is created in bin,
        // the result names bin/su from the second directory.
        assertTrue(HomeFragment.rootState(empty + ":" + bin).startsWith("本机未Root"));
        assertTrue(new File(bin, "su").createNewFile());
        assertEquals("本机已Root\nsu位置: " + new File(bin, "su"), HomeFragment.rootState(empty + ":" + bin));
    }
}
