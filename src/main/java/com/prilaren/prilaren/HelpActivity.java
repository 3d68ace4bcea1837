/*
 * Full-screen help pager: hides the action bar, fills a ViewPager from HelpPagerAdapter and
 * attaches a page indicator to it.
 */
package com.prilaren.prilaren;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpPagerAdapter;
import com.viewpagerindicator.PageIndicator;

public class HelpActivity extends DbNavActivity {
	ViewPager mViewPager;
	PageIndicator mPageIndicator;

	@Override
	protected int getLayoutId() {
		return R.layout.help_activity_layout;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
		HelpPagerAdapter adapter = new HelpPagerAdapter(getFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.help_viewpager);
        mViewPager.setAdapter(adapter);
        mPageIndicator = (PageIndicator)findViewById(R.id.help_pageindicator);
        // The indicator is bound after setAdapter, since it reads its pages from the pager's
        // adapter.
        mPageIndicator.setViewPager(mViewPager);
    }
}
