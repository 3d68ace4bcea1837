/*
 * Base activity that wraps a subclass's layout in a navigation drawer and adds tab-bar handlers
 * for moving between the top-level screens. onCreate inflates the drawer layout, inflates
 * getLayoutId() into its content frame, fills the drawer list from three parallel arrays, and
 * wires an ActionBarDrawerToggle. A drawer tap stores the target Intent in mNextActivity and
 * closes the drawer, and the toggle's onDrawerClosed starts it, so the launch waits for the drawer
 * to finish closing. Tab-bar clicks start the matching screen reordered to front, and shadeButtons
 * tints the button of the current screen.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilaren.prilaren.CollectionActivity;
import com.prilaren.prilaren.DeckActivity;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.SearchActivity;
import com.prilaren.prilaren.SelectNewsActivity;
import com.prilaren.prilaren.SettingsActivity;

public class DbNavActivity extends Activity {
    // Entries in the navigation drawer used to switch between the main activities. This doesn't
    // need to cover all activities.
	static Class[] TOP_LEVEL_ACTIVITIES = new Class[] { SearchActivity.class,
			DeckActivity.class, CollectionActivity.class,
			SelectNewsActivity.class, SettingsActivity.class };
	/**
	 * TOP_LEVEL_NAMES and TOP_LEVEL_ICONS are read by the same drawer position as
	 * TOP_LEVEL_ACTIVITIES, so all three arrays must keep the same length and order.
	 */
	static String[] TOP_LEVEL_NAMES = new String[] { "Search", "Deck",
			"Collection", "News", "Settings" };
	static int[] TOP_LEVEL_ICONS = new int[] { R.drawable.ic_search,
			R.drawable.ic_deck, R.drawable.ic_collection,
			R.drawable.ic_news,
			R.drawable.ic_action_settings };
	/**
	 * Created in onCreate; onResume, onPostCreate, onConfigurationChanged and
	 * onOptionsItemSelected all dereference it, so they rely on onCreate having run first.
	 */
	ActionBarDrawerToggle mDrawerToggle;
	
	// Returns true if the current class is one of the TOP_LEVEL_ACTIVITIES, otherwise
	// returns false.
	boolean isTop() {
		// Compares exact classes, so a subclass of a listed activity is not counted as top level.
		for (int i = 0; i < TOP_LEVEL_ACTIVITIES.length; i++)
			if (this.getClass() == TOP_LEVEL_ACTIVITIES[i])
				return true;
		return false;
	}

    void closeDrawer() {
        DrawerLayout dl = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The check skips layouts without a drawer_layout view, since this is also called from
        // onResume.
        if( dl!=null )
		    dl.closeDrawer(findViewById(R.id.left_drawer));
    }
	
	// User has selected a drawer item - see if we are on it, and if not remember
	// that activity so it is started once the drawer has closed
	private Intent mNextActivity = null;
	void drawerItemSelected(int position) {
        closeDrawer();
        // Picking the screen already shown only closes the drawer and leaves mNextActivity as it
        // was.
        if (this.getClass() != TOP_LEVEL_ACTIVITIES[position]) {
			// The Intent is not started here; onDrawerClosed launches it once the drawer has
			// closed.
			mNextActivity = new Intent(this, TOP_LEVEL_ACTIVITIES[position]);
		}
	}
	
	// Override and return a layout id to make this activity show normal contents.
	// Using this mechanism allows us to easily build the drawer.
	protected int getLayoutId() {
		// onCreate inflates whatever id this returns into the drawer's content_frame, so a
		// subclass returns its own layout here.
		return -1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // The drawer layout is inflated first and the subclass layout goes inside its
        // content_frame child, so every subclass screen sits beside the same drawer.
        View content = this.getLayoutInflater().inflate(R.layout.drawer, null);
        ViewGroup contentFrame = (ViewGroup)content.findViewById(R.id.content_frame);
        this.getLayoutInflater().inflate(this.getLayoutId(), contentFrame);

		// setContentView has to come before the findViewById calls below, which search the
		// activity's content.
		setContentView(content);
		final ListView drawerList = (ListView) findViewById(R.id.left_drawer);

		drawerList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return TOP_LEVEL_ACTIVITIES.length;
			}

			@Override
			public Object getItem(int position) {
				return TOP_LEVEL_ACTIVITIES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row shows the name and icon at the same index as its activity, so a tap at
				// position maps straight into TOP_LEVEL_ACTIVITIES.
				View v = getLayoutInflater().inflate(
						R.layout.list_image_and_text, null);
				DeckedUtils.setTextViewText(v, R.id.text_view,
						TOP_LEVEL_NAMES[position]);
				ImageView iv = (ImageView) v.findViewById(R.id.image_view);
				iv.setImageResource(TOP_LEVEL_ICONS[position]);
				return v;
			}
		});
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				drawerItemSelected(position);
			}
		});
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
        		R.drawable.ic_drawer,
        		R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Both drawer callbacks reset the title and invalidate the options menu so the
				// menu is rebuilt for the new drawer state.
				DbNavActivity.this.getActionBar().setTitle(DbNavActivity.this.getTitle());
				invalidateOptionsMenu();
				// mNextActivity is cleared before starting, so a later close with no new selection
				// launches nothing.
				if (mNextActivity != null) {
					Intent it = mNextActivity;
					mNextActivity = null;
					startActivity(it);
				}
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				DbNavActivity.this.getActionBar().setTitle(DbNavActivity.this.getTitle());
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// Registering the toggle as the drawer listener is what makes its onDrawerClosed and
		// onDrawerOpened overrides run.
		drawerLayout.setDrawerListener(mDrawerToggle);
		getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		shadeButtons();
	}

	protected void onResume() {
		super.onResume();
        closeDrawer();
		// syncState realigns the action-bar indicator with the drawer after closeDrawer.
		mDrawerToggle.syncState();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The toggle gets first chance at the item, so the home icon opens or closes the drawer;
    	// the home case below runs only when the toggle does not consume it.
    	if( mDrawerToggle.onOptionsItemSelected(item) )
    		return true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // With no declared parent the activity just finishes; otherwise CLEAR_TOP with
            // SINGLE_TOP returns to an existing parent instead of stacking a new one.
            Intent intent = NavUtils.getParentActivityIntent(this);
            if (intent == null) {
            	finish();
            	return true;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    void tintButton(int buttonid) {
    	ImageButton btn = (ImageButton)findViewById(buttonid);
    	// Screens whose layout lacks the given tab-bar button are skipped.
    	if( btn!=null )
        	btn.setColorFilter(Color.parseColor("#2196F3"));
    }
    
	void shadeButtons() {
		// instanceof matches subclasses as well, unlike isTop; SettingsActivity has no tab-bar
		// button here.
		if( this instanceof SearchActivity )
			tintButton(R.id.tabbar_search_btn);
		if( this instanceof DeckActivity )
			tintButton(R.id.tabbar_deck_btn);
		if( this instanceof CollectionActivity)
			tintButton(R.id.tabbar_coll_btn);
		if( this instanceof SelectNewsActivity )
			tintButton(R.id.tabbar_news_btn);
	}
	
	void startTopActivity(Class clz) {
		Intent intent = new Intent(this, clz);
		// REORDER_TO_FRONT brings an existing instance of the activity forward instead of creating
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
    
    public void tabBar_SearchClick(View v) {
    	// Tapping the tab of the screen already shown does nothing.
    	if( !(this instanceof SearchActivity) )
    		startTopActivity(SearchActivity.class);
    }
    
    public void tabBar_DeckClick(View v) {
    	if( !(this instanceof DeckActivity) )
    		startTopActivity(DeckActivity.class);
    }
    
    public void tabBar_CollClick(View v) {
    	if( !(this instanceof CollectionActivity) )
    		startTopActivity(CollectionActivity.class);
    }
    
    public void tabBar_NewsClick(View v) {
    	if( !(this instanceof SelectNewsActivity) )
    		startTopActivity(SelectNewsActivity.class);
    }
}
