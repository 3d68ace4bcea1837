/*
 * Keeps a per-tab stack of fragments and, as that tab's ActionBar listener, shows the stack's top
 * fragment when the tab is selected. mSharedList is passed in by the caller and may be shared by
 * several stacks, letting hideAll hide any visible fragment in it before a show or push. Push adds
 * the new fragment to android.R.id.content in its own committed transaction; pop removes the top
 * and shows the one below; reselecting the tab pops back to the root. Tab callbacks work in the
 * transaction the framework passes in and do not commit it themselves.
 */
package com.prilaren.prilaren.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Maintains a stack of fragments and switches fragments properly when pushing/popping/hiding.
// Used to maintain navigation in a single tab.
public class FragmentNavStack implements ActionBar.TabListener {
	ArrayList<Fragment> mFragStack = new ArrayList<Fragment>();
	Activity mActivity;
	List<Fragment> mSharedList;
	
	public FragmentNavStack(Activity act,Fragment ft,List<Fragment> sharedList) {
		mActivity = act;
		mSharedList = sharedList;
		mFragStack.add(ft);
		mSharedList.add(ft);
	}
	
	public Fragment getTopFragment() {
		// Throws on an empty stack; the constructor seeds it with one fragment and popFragment
		// never goes below one.
		return mFragStack.get(mFragStack.size()-1);
	}
	
	void hideAll(FragmentTransaction ft) {
		for( Fragment frag : mSharedList )
			if( frag.isVisible() )
				ft.hide(frag);
	}
	
	public void select(FragmentTransaction ft) {
		Fragment frag = getTopFragment();
		hideAll(ft);
		if (!frag.isAdded())
			ft.add(android.R.id.content, frag);
		ft.show(frag);
	}
	
	public void deselect(FragmentTransaction ft) {
	}
	
	public void pushFragment(Fragment newfrag) {
		if (mFragStack.size()==0)
			mFragStack.add(newfrag);
		else {
			FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
			hideAll(ft);
			ft.add(android.R.id.content, newfrag);
			mSharedList.add(newfrag);
			mFragStack.add(newfrag);
			ft.commit();
		}
	}
	
	public boolean popFragment() {
		// The root fragment is never popped, so popToTop stops with one fragment left.
		if (mFragStack.size()<=1)
			return false;
		else {
			Fragment curfrag = mFragStack.get(mFragStack.size()-1);
			Fragment newfrag = mFragStack.get(mFragStack.size()-2);
			FragmentTransaction ft = curfrag.getFragmentManager()
					.beginTransaction();
			ft.remove(curfrag);
			ft.show(newfrag);
			mFragStack.remove(mFragStack.size() - 1);
			mSharedList.remove(curfrag);
			ft.commit();
			return true;
		}
	}
	
	public void popToTop() {
		while (popFragment())
			;
	}

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    	Log.i(this.getClass().getName(),"onTabSelected "+this.getTopFragment().getClass().getName());
        select(ft);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    	Log.i(this.getClass().getName(),"onTabUnselected "+this.getTopFragment().getClass().getName());
        deselect(ft);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    	Log.i(this.getClass().getName(),"onTabReselected "+this.getTopFragment().getClass().getName());
    	popToTop();
    }
}
