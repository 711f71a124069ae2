/*
 * Creates a new fragment for each pager position, with the tab order fixed by the switch. getCount
 * reports 7, and positions 0 to 5 have their own cases. Every other index, such as 6, falls to the
 * default feedback page, so adding a tab needs both a new case and a higher count.
 */
package com.telrolix.tdpofficial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of MainActivity's pager, in the order of its tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new HomeFragment();
		case 1:
			return new AboutPartyFragment();
		case 2:
			return new TDPLeadersFragment();
		case 3:
			return new GalleryFragment();
		case 4:
			return new NTR_Trust_Fragment();
		case 5:
			return new ConnectFragment();
		default:
			return new FeedbackFragment();
		}
	}

	@Override
	public int getCount() {
		return 7;
	}
}
