/*
 * Drives a bottom tab bar in which each LinearLayout in the given list is a tab whose child 0 is
 * an ImageView and child 1 a TextView; tabs are matched by index to a fragment and to the icon
 * arrays. The constructor adds only the first fragment and marks the first tab; the other
 * fragments are added on their first click. onClick resets every tab to its normal look, then
 * gives the clicked tab its pressed look, pauses the current fragment, resumes or adds the target,
 * and calls showTab to show it and hide the rest.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.hncshi.R;

import java.util.List;

public class FragmentTabAdapter implements View.OnClickListener {
    /**
     * Icons used for unselected tabs; bottomImagePressed holds the pressed ones.
     */
    private int[] bottomImageNormal = new int[]{R.drawable.navigation_homebutton, R.drawable.navigation_typebutton,
            R.drawable.navigation_mystorebutton, R.drawable.navigation_cartbutton, R.drawable.navigation_infobutton};
    /**
     * Both icon arrays hold five entries and are indexed by tab position, so the tab list can have
     * at most five layouts.
     */
    private int[] bottomImagePressed = new int[]{R.drawable.navigation_homebutton_press, R.drawable.navigation_typebutton_press,
            R.drawable.navigation_mystorebutton_press, R.drawable.navigation_cartbutton_press,
            R.drawable.navigation_infobutton_press};
    private List<LinearLayout> layouts;
    private List<Fragment> fragments;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    /**
     * Index of the tab on show; it starts at 0, matching the fragment added in the constructor,
     * and only showTab updates it.
     */
    private int currentTab;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
                              List<LinearLayout> list) {
        this.fragments = fragments;
        this.layouts = list;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        FragmentTransaction localFragmentTransaction = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        // Only the first fragment is added up front; each of the others is added in onClick the
        // first time its tab is picked.
        localFragmentTransaction.add(fragmentContentId, this.fragments.get(0));
        localFragmentTransaction.commit();

        ((ImageView) list.get(0).getChildAt(0)).setImageResource(bottomImagePressed[0]);
        ((ImageView) list.get(0).getChildAt(0)).setSelected(true);
        ((TextView) list.get(0).getChildAt(1)).setTextColor(fragmentActivity.getResources().getColor(R.color.red));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(this);
        }
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        return this.fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
    }

    private void showTab(int tabIndex) {
        // Uses one transaction per fragment, each committed on its own, showing the picked index
        // and hiding every other fragment.
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment localFragment = this.fragments.get(i);
            FragmentTransaction localFragmentTransaction = obtainFragmentTransaction(tabIndex);
            if (tabIndex == i) {
                localFragmentTransaction.show(localFragment);
            } else {
                localFragmentTransaction.hide(localFragment);
            }
            localFragmentTransaction.commit();
        }
        this.currentTab = tabIndex;
    }

    public Fragment getCurrentFragment() {
        return this.fragments.get(this.currentTab);
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    @Override
    public void onClick(View paramView) {
        for (int i = 0; i < this.layouts.size(); i++) {
            ((ImageView) this.layouts.get(i).getChildAt(0)).setImageResource(this.bottomImageNormal[i]);
            ((ImageView) this.layouts.get(i).getChildAt(0)).setSelected(false);
            ((TextView) this.layouts.get(i).getChildAt(1)).setTextColor(fragmentActivity.getResources().getColor(
                    R.color.deepblack));

            // Tabs are matched by view id, so every layout needs a distinct id; picking the last
            // tab also sets the application's cart refresh flag.
            if (this.layouts.get(i).getId() == paramView.getId()) {
                if (i == this.layouts.size() - 1) {
                    BaseApplication.getInstance().setRefreshCart(true);
                }
                ((ImageView) this.layouts.get(i).getChildAt(0)).setImageResource(this.bottomImagePressed[i]);
                ((ImageView) this.layouts.get(i).getChildAt(0)).setSelected(true);
                ((TextView) this.layouts.get(i).getChildAt(1))
                        .setTextColor(fragmentActivity.getResources().getColor(R.color.red));
                Fragment localFragment = this.fragments.get(i);
                FragmentTransaction localFragmentTransaction = obtainFragmentTransaction(i);
                // Runs before showTab changes currentTab, so it pauses the fragment being left;
                // onPause and onResume are called directly, not through the fragment manager.
                getCurrentFragment().onPause();
                if (localFragment.isAdded())
                    localFragment.onResume();
                else
                    localFragmentTransaction.add(this.fragmentContentId, localFragment);
                showTab(i);
                // The add for a fragment shown for the first time is committed here, after the
                // transactions committed inside showTab.
                localFragmentTransaction.commit();
            }
        }
    }

}
