/*
 * Gives each action-bar tab its own back stack of fragments, all added into the activity's content
 * view and told apart by tag. Each NavStack keeps the ordered tags of its fragments. Selecting a
 * tab hides every stack's fragments and shows the top one of that tab, creating its first fragment
 * on the first visit. Pushes and back presses act on the stack whose index equals the selected
 * tab, which holds because tabs are added in mStacks order. On save every stack is written as a
 * bundle along with the selected tab. onCreate either calls createTabs on a fresh start or
 * rebuilds the stacks from that saved state, then adds one tab per stack.
 */
package com.prilaren.prilaren.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.prilaren.prilaren.BillingHelper;
import com.prilaren.prilaren.BundleBuilder;

import java.util.ArrayList;

/**
 * Generic activity with action bar tabs for switching between a set of tabs.
 * This activity has tabs which are containers for Fragments.  This class
 * handles managing separate stacks for these tabs, switching them in and out,
 * saving/restoring the state, etc.
 */
public class NavActivity extends Activity {
    int mActionBarHeight;

    /**
     * Hides the fragments of every tab, not just one, so the fragment shown next is the only
     * visible one in the shared content container.
     */
    void hideAllStacks(FragmentTransaction ft) {
        for (NavStack st : mStacks)
            st.hideAll(ft);
    }

    //
    // When tabs are switched, subclasses override this to refresh the menu.
    //
    void refreshOptionsMenu() {
    }

    public void tabChanged() {
    }

    /**
     * One tab's stack. mFragments holds fragment tags from bottom to top, and the last entry is
     * the fragment shown when the tab is selected.
     */
    public class NavStack implements ActionBar.TabListener {
        ArrayList<String> mFragments = new ArrayList();
        String mTitle;
        Class mInitClass;
        /**
         * Arguments for the stack's first fragment; the same bundle also carries the tab icon
         * under "tab_icon_resource".
         */
        Bundle mInitBundle;

        /**
         * Rebuilds a stack from a bundle written by toBundle; the fragments themselves are found
         * again by tag through the fragment manager.
         */
        public NavStack(Bundle bundle) {
            mTitle = bundle.getString("title");
            mFragments = bundle.getStringArrayList("fragments");

            String clazz = bundle.getString("initClass");
            try {
                mInitClass = Class.forName(clazz);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("NavActivity: Unable to find class "+clazz, e);
            }

            mInitBundle = bundle.getBundle("initBundle");

            Log.i(this.getClass().getName(), mTitle+" - "+mFragments.size());
        }

        public NavStack(String title, Class initClass, Bundle initBundle) {
            mTitle = title;
            mInitClass = initClass;
            mInitBundle = initBundle;
        }

        ActionBar.Tab createTab() {
            ActionBar.Tab tab = getActionBar().newTab();

            // getInt yields 0 when the key is absent, so a stack without the key gets a tab with
            // no icon.
            int iconRes = mInitBundle.getInt("tab_icon_resource");

            if (iconRes != 0)
                tab.setIcon(iconRes);

            return tab.setTabListener(this);
        }

        private View customView() {
            ActionBar actionBar = getActionBar();
            ImageView iconImageView = new ImageView(actionBar.getThemedContext());

            // Add padding around the icon
            iconImageView.setPadding(10, 10, 10, 10);

            int iconRes = mInitBundle.getInt("tab_icon_resource");
            if (iconRes != 0)
                iconImageView.setImageResource(iconRes);

            return iconImageView;
        }

        void pushFragment(Class fragClass, Bundle args, FragmentTransaction ft) {
            try {
                Fragment frag = (Fragment) fragClass.newInstance();
                frag.setArguments(args);
                // The tag is the title plus the stack depth at push time; for example, the third
                // fragment of a tab titled "Deals" is "Deals-2". After a pop, the same tag is
                // handed out again on the next push.
                String fragName = mTitle+"-"+mFragments.size();
                hideAllStacks(ft);
                ft.add(android.R.id.content, frag, fragName);
                mFragments.add(fragName);
                tabChanged();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Removes the top fragment and shows the one below it; returns false and leaves the
         * transaction untouched when only the root remains.
         */
        boolean popFragment(FragmentTransaction ft) {
            if (!canPop())
                return false;

            Fragment curfrag = getFragmentManager().findFragmentByTag(mFragments.get(mFragments.size() - 1));
            ft.remove(curfrag);

            mFragments.remove(mFragments.size() - 1);

            // canPop guaranteed at least two entries, so one is still left here to show.
            Fragment newfrag = getFragmentManager().findFragmentByTag(mFragments.get(mFragments.size() - 1));

            hideAll(ft);
            ft.show(newfrag);
            invalidateOptionsMenu();
            tabChanged();
            return true;
        }

        private boolean canPop() {
            return (mFragments.size() > 1);
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.i(this.getClass().getName(), "onTabSelected for "+mTitle);
            hideAllStacks(ft);

            // On the first selection of a tab the stack is empty, so the initial class is created
            // with the initial bundle as its arguments.
            if (mFragments.size() == 0)
                pushFragment(mInitClass, mInitBundle, ft);

            String topFrag = mFragments.get(mFragments.size()-1);
            Fragment frag = getFragmentManager().findFragmentByTag(topFrag);

            // The lookup may find nothing for the tag, in which case the show and the menu refresh
            // are skipped.
            if (frag != null) {
                ft.show(frag);
                refreshOptionsMenu();
            }

            tabChanged();
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.i(this.getClass().getName(), "onTabReselected for "+mTitle);
            // Reselecting the current tab pops back to its root fragment, all inside the one
            // transaction the action bar passes in.
            while (canPop())
                popFragment(ft);
        }

        void hideAll(FragmentTransaction ft) {
            for (String fragname : mFragments) {
                Fragment frag = getFragmentManager().findFragmentByTag(fragname);
                if (frag != null)
                    ft.hide(frag);
            }
        }

        /**
         * Stores the class by name so the NavStack(Bundle) constructor can load it again with
         * Class.forName.
         */
        public Bundle toBundle() {
            return new BundleBuilder()
                    .putString("title", mTitle)
                    .putStringArrayList("fragments", mFragments)
                    .putString("initClass", mInitClass.getName())
                    .putBundle("initBundle", mInitBundle)
                    .getBundle();
        }
    };

    /**
     * One stack per tab, in tab order, so a navigation index is also an index into this list.
     */
    ArrayList<NavStack> mStacks = new ArrayList();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys run "stack-0", "stack-1" and so on with no gaps; loadState relies on this to know
        // where to stop.
        for (int i = 0;i < mStacks.size();++i) 
            outState.putBundle("stack-"+i, mStacks.get(i).toBundle());

        outState.putInt("selectedTab", getActionBar().getSelectedNavigationIndex());
    }

    private void loadState(Bundle savedInstanceState) {
        // Reads consecutive "stack-i" bundles and stops at the first missing index.
        for (int i = 0;true;++i) {
            Bundle b = savedInstanceState.getBundle("stack-"+i);
            if (b == null)
                break;
            mStacks.add(new NavStack(b));
        }
    }

    /**
     * Only records the stack; onCreate adds the tabs afterwards, so a stack created after onCreate
     * has run gets no tab.
     */
    public void createTab(String tab, Class initClass, Bundle initBundle) {
        mStacks.add(new NavStack(tab, initClass, initBundle));
    }

    /**
     * Hook for subclasses to call createTab once per tab. It runs only on a fresh start, because
     * restored stacks come from the saved state.
     */
    public void createTabs() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        if (savedInstanceState == null) {
            createTabs();
        } else {
            Log.i(this.getClass().getName(), "onCreate -- loading previous state");
            loadState(savedInstanceState);
        }

        // Adding the first tab also selects it, which runs onTabSelected for stack 0.
        for (NavStack stack : mStacks)
            getActionBar().addTab(stack.createTab());

        if (savedInstanceState != null) {
            int seltab = savedInstanceState.getInt("selectedTab", 0);
            Log.i(this.getClass().getName(), "onCreate -- selecting nav item " + seltab);
            // Index 0 is skipped because the first tab added is already selected.
            if (seltab != 0)
                getActionBar().setSelectedNavigationItem(seltab);
        }
    }

    //
    // Push a new fragment onto whatever the current tab is.
    //
    void pushFragment(Class<Fragment> frag, Bundle args) {
        NavStack stack = mStacks.get(getActionBar().getSelectedNavigationIndex());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        stack.pushFragment(frag, args, ft);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        NavStack stack = mStacks.get(getActionBar().getSelectedNavigationIndex());
        // Back first pops within the current tab; the activity's default back handling runs only
        // at a tab's root.
        if (stack.canPop()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            stack.popFragment(ft);
            ft.commit();
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pops tab idx back to its root in one committed transaction, whether or not that tab is
     * selected.
     */
    public void popToTop(int idx) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        while (mStacks.get(idx).canPop())
            mStacks.get(idx).popFragment(ft);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the billing helper, which reports whether it handled them.
        if (BillingHelper.instance(this).handleActivtyResult(requestCode, resultCode, data)) 
            return;
    }
}
