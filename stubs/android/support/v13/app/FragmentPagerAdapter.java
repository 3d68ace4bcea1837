/*
 * Stand-in for the support-v13 library, which no registry serves: a pager adapter that shows
 * framework Fragments (android.app) in a support-v4 ViewPager. Each page's fragment is added once
 * under a tag made from the pager id and position, and detached while its page is off screen.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page's fragment is tagged "pager:" plus the container id and position, unlike the support
 * library's FragmentPagerAdapter, which uses "android:switcher:" and an overridable
 * getItemId(position); fragments saved under that library's tags are therefore not found again
 * here, and page ids cannot be remapped.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private Fragment mPrimary;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mTransaction == null)
            mTransaction = mFragmentManager.beginTransaction();
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment frag = mFragmentManager.findFragmentByTag(tag);
        if (frag != null) {
            mTransaction.attach(frag);
        } else {
            frag = getItem(position);
            mTransaction.add(container.getId(), frag, tag);
        }
        if (frag != mPrimary) {
            frag.setMenuVisibility(false);
            frag.setUserVisibleHint(false);
        }
        return frag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mTransaction == null)
            mTransaction = mFragmentManager.beginTransaction();
        mTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment frag = (Fragment) object;
        if (frag != mPrimary) {
            if (mPrimary != null) {
                mPrimary.setMenuVisibility(false);
                mPrimary.setUserVisibleHint(false);
            }
            frag.setMenuVisibility(true);
            frag.setUserVisibleHint(true);
            mPrimary = frag;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
