/*
 * Supplies a pager with one HelpFragment per image in mResourceImageIds, and the same ids serve as
 * the page icons for the indicator.
 */
package com.prilaren.prilaren.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.prilaren.prilaren.HelpFragment;
import com.prilaren.prilaren.R;
import com.viewpagerindicator.IconPagerAdapter;

public class HelpPagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private int[] mResourceImageIds = new int[] { 
			R.drawable.collhelp11, R.drawable.collhelp08, R.drawable.collhelp04,
			R.drawable.collhelp07, R.drawable.collhelp01, R.drawable.collhelp02,
			R.drawable.collhelp03, R.drawable.collhelp06,
			R.drawable.collhelp09, R.drawable.collhelp10 };

	public HelpPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int index) {
		return mResourceImageIds[index];
	}

	@Override
	public Fragment getItem(int position) {
		// Each position maps to the image at the same index, so page count and order follow the
		// array.
		return HelpFragment.newInstance(getIconResId(position));
	}

	@Override
	public int getCount() {
		return mResourceImageIds.length;
	}
}
