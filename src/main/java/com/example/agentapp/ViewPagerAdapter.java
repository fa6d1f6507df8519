/*
 * Maps pager positions to list fragments, creating a new fragment each time the pager asks for
 * one.
 */
package com.example.agentapp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of the Dashboard's pager, in the order of its tabs: Paid, Unpaid, Cancelled.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0, and any position other than 1 or 2, falls to the default and gets the paid
        // list.
        switch (position) {
            case 1:
                return new NotPaidFragment();
            case 2:
                return new CancelledFragment();
            default:
                return new PaidFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Three pages, so positions run 0 to 2.
        return 3;
    }
}
