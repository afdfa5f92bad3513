/*
 * Hands a fixed list of ready-made fragments to a ViewPager by position. FragmentPagerAdapter
 * keeps each fragment in the FragmentManager once it has been created.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Une page par fragment de la liste, dans l'ordre de la liste.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
