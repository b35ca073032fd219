/*
 * Builds a bottom tab bar from the label and icon arrays and swaps fragments in one shared
 * container when a tab is tapped. Taps and onResume both go through setCurrentClick, which finds
 * the tab's position, highlights it, resets the tab selected before it, then has setTabSelection
 * show the matching fragment. currentClick keeps the selected position, so the same tab comes back
 * on resume. The options menu opens settings, about and a pay screen. The two pay items are
 * visible only while the "searchPay" preference is false and Constant.isRootPay is true, and this
 * is checked again on every resume. Leaving with back takes two presses within 1.5 seconds.
 */
package com.pribevel.rootapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.HomeFragment;
import com.pribevel.rootapp.fragment.InfoFragment;
import com.pribevel.rootapp.fragment.PermissonFragment;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.pribevel.rootapp.util.PublicUtil;
import com.yingyongduoduo.ad.constant.Constant;

public class MainActivity extends BaseActivity {

    private String currentFragmentString;
    private FragmentManager fragmentManager;
    /**
     * A fresh transaction is started on every tab selection, so this field only ever holds the
     * latest one.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment homeFragment;
    private Fragment permissionFragment;
    private Fragment infoFragment;
    /**
     * Labels are reused as view tags and as the switch keys in setTabSelection, so each label must
     * match a case string exactly. The drawable arrays are read by tab position, so they hold one
     * icon per label, in the same order.
     */
    private String[] itemText = {"首页", "信息"};
    private int[] normalDrawable = {R.mipmap.icon_home_n, R.mipmap.icon_info_n};
    private int[] selectDrawable = {R.mipmap.icon_home, R.mipmap.icon_info};
    private LinearLayout bottomLayout;
    /**
     * -1 means no tab has been selected yet. onResume then picks the first label, and the range
     * check in setCurrentClick skips resetting any previous tab.
     */
    private int currentClick = -1;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. 0 means no such
     * press yet.
     */
    private long time = 0;
    /**
     * Kept so that onResume can update their visibility. They stay null until onCreateOptionsMenu
     * has run.
     */
    MenuItem menuItem;
    MenuItem menuItem2;
    private PreferenceUtils preferenceUtils;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(PublicUtil.getAppName());
        // initView must come first, because initBottom adds the tab views to bottomLayout.
        initView();
        initBottom();
        // onResume reads this, and it runs after onCreate returns, so the field is set by then.
        preferenceUtils = new PreferenceUtils(this);
    }

    private void initBottom() {
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the manager holds the old fragments again, so they are
        // taken back by their tab labels instead of adding new ones on top.
        homeFragment = fragmentManager.findFragmentByTag("首页");
        permissionFragment = fragmentManager.findFragmentByTag("管理");
        infoFragment = fragmentManager.findFragmentByTag("信息");
        for (int i = 0; i < itemText.length; i++) {
            View view = View.inflate(this, R.layout.tab_item, null);
            // Width 0 with weight 1 splits the bar evenly, so with two tabs each one gets half.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            ImageView imageView = view.findViewById(R.id.itemImage);
            imageView.setImageResource(normalDrawable[i]);
            TextView textView = view.findViewById(R.id.itemText);
            textView.setText(itemText[i]);
            // Children are added in itemText order, so child i is the tab for label i, which
            // setCurrentClick relies on when it calls getChildAt(index).
            bottomLayout.addView(view, params);
            // The tag is the label itself, so the click handler can pass it straight to
            // setCurrentClick.
            view.setTag(itemText[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    setCurrentClick(tag);
                }
            });
        }
    }

    private void setCurrentClick(String tag) {
        // Linear search for the label's position. For example, the tag "信息" stops the loop at
        // index 1.
        int index = 0;
        for (String text : itemText) {
            if (text.equals(tag)) {
                break;
            }
            index++;
        }
        ImageView imageView = bottomLayout.getChildAt(index).findViewById(R.id.itemImage);
        imageView.setImageResource(selectDrawable[index]);
        TextView textView = bottomLayout.getChildAt(index).findViewById(R.id.itemText);
        textView.setTextColor(getResources().getColor(R.color.color_ff7e00));
        // The previous tab is reset only when it differs from the new one and is a valid position.
        // Example: moving from 0 to 1 gives tab 0 its normal icon and the grey colour back.
        // Tapping the same tab again, or the first call with -1, resets nothing.
        if (index != currentClick && currentClick >= 0 && currentClick < itemText.length) {
            ImageView imageView1 = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemImage);
            imageView1.setImageResource(normalDrawable[currentClick]);
            TextView textView1 = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemText);
            textView1.setTextColor(getResources().getColor(R.color.color_a5a5a5));
        }
        setTabSelection(tag);
        currentClick = index;
        currentFragmentString = tag;
    }

    /**
     * Each fragment is created and added, tagged with its label, the first time its tab is chosen.
     * After that it is only shown or hidden, so it keeps its state across tab switches.
     */
    private void setTabSelection(String text) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Every fragment that already exists is hidden first, so only the chosen one is visible
        // after the commit, even if the manager restored several.
        hideFragment(fragmentTransaction);
        switch (text) {
            case "首页":
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, text);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case "管理":
                if (permissionFragment == null) {
                    permissionFragment = new PermissonFragment();
                    fragmentTransaction.add(R.id.fragment_container, permissionFragment, text);
                } else {
                    fragmentTransaction.show(permissionFragment);
                }
                break;
            case "信息":
                if (infoFragment == null) {
                    infoFragment = new InfoFragment();
                    fragmentTransaction.add(R.id.fragment_container, infoFragment, text);
                } else {
                    fragmentTransaction.show(infoFragment);
                }
                break;
        }
        // Unlike commit, this does not throw when called after the state has been saved. In that
        // case the switch may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (permissionFragment != null) {
            transaction.hide(permissionFragment);
        }
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t and shows the toast. A second press at t+1000
        // is within 1500 ms, so the activity closes. A press at t+2000 instead shows the toast
        // again and stores the new time.
        if (System.currentTimeMillis() - time > 1500) {
            time = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Both pay items follow the same rule. onResume repeats the check so that a change made
        // while another screen was in front takes effect on return.
        boolean searchPay = preferenceUtils.getBooleanPreference("searchPay", false);
        menuItem = menu.findItem(R.id.action_dashang2);
        menuItem.setVisible(!searchPay && Constant.isRootPay);
        menuItem2 = menu.findItem(R.id.action_dashang);
        menuItem2.setVisible(!searchPay && Constant.isRootPay);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_dashang || id == R.id.action_dashang2) {
            startActivity(new Intent(this, RootPayActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    private void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume currentClick is -1, so the first label is selected. Later resumes
        // select the saved position again, which runs a new transaction that just shows the
        // existing fragment.
        setCurrentClick(currentClick == -1 ? "首页" : itemText[currentClick]);
        boolean searchPay = preferenceUtils.getBooleanPreference("searchPay", false);
        // The items are null until the menu has been created, so the checks skip them before that.
        if (menuItem != null) {
            menuItem.setVisible(!searchPay && Constant.isRootPay);
        }
        if (menuItem2 != null) {
            menuItem2.setVisible(!searchPay && Constant.isRootPay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity's references are dropped. The fragment manager still holds the
        // fragments, and initBottom finds them again by tag after recreation.
        if (homeFragment != null) {
            homeFragment = null;
        }
        if (permissionFragment != null) {
            permissionFragment = null;
        }
        if (infoFragment != null) {
            infoFragment = null;
        }
    }
}
