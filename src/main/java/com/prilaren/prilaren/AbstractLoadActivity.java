/*
 * Base screen that lists files from a subclass-chosen directory, keeps only those the subclass
 * calls loadable, sorts them and shows them in a list. refresh() does the listing and sorting on a
 * worker thread, then posts the array back through a Handler so displayList and the row views are
 * built on the UI thread. A delete mode, toggled from the menu, shows a delete button on rows the
 * subclass allows and disables row clicks. Otherwise a click passes the file's full path to
 * itemClicked. Subclasses supply the directory, both predicates and the click action.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.prilaren.data.dbio.FilerItem;
import com.prilaren.prilaren.data.dbio.FilerSystem;
import com.prilaren.prilaren.data.dbio.LocalFilerSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public abstract class AbstractLoadActivity extends Activity {
  
  FilerSystem mFiler;
  private boolean mDeleteMode = false;
  /**
   * Default order is newest first; the sort menu items replace it, and the next refresh uses the
   * new order.
   */
  Comparator<FilerItem> mFileSorter =  new FileAccessTimeComparator();
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_file_list);
		
		// mFiler must exist before refresh(), because the worker thread reads it.
		mFiler = new LocalFilerSystem(getBaseDir());
		refresh();
		
	}
	
	private SharedPreferences getDefaultSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_load_deck, menu);
		return true;
	}

	@Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	boolean handled = true;
  	switch(item.getItemId()) {
  	case android.R.id.home:
  		finish();
  		break;
  	case R.id.menuitem_delete:
  		// The list is rebuilt so every row shows or hides its delete panel and the click behaviour
  		// changes with the mode.
  		mDeleteMode = !mDeleteMode;
  		refresh();
  		break;
  	case R.id.menuitem_sort_by_last:
  		mFileSorter = new FileAccessTimeComparator();
  		refresh();
  		break;
  	case R.id.menuitem_sort_by_name:
  		mFileSorter = new FileNameComparator();
  		refresh();
  		break;
  	default: handled = super.onOptionsItemSelected(item);
  	}
  	return handled;
  }
	
	/**
	 * Formats an elapsed millisecond span in the largest whole unit, truncating. For example,
	 * 90000 ms is 90 s, giving "1m", and 7200000 ms gives "2h". A negative span, meaning a
	 * modification time in the future, gives "-".
	 */
	String lastAccess(long ms) {
		String result;
		if(ms < 0) result = "-"; else {
			long secs = ms/1000;
			if(secs < 60) result = secs + "s";
			else if(secs < 3600) result = secs/60 + "m";
			else if(secs < 3600*24) result = secs/60/60 + "h";
			else result = secs/3600/24 + "d";
		}
		return result;
	}

	void refreshFileList() {
	}
	
	/**
	 * Rows come from getFileRowView rather than from ArrayAdapter's default inflation. In delete
	 * mode, row clicks are ignored, so only the delete button acts.
	 */
	void displayList(final FilerItem[] items) { 
		ListView lv = getListView();
		lv.setAdapter(new ArrayAdapter<FilerItem>(this, R.id.textView, items) {
			@Override
			public View getView(int i, View convertView, ViewGroup viewGroup) {
				return getFileRowView(items[i], i, convertView);
			}
		});
		if(mDeleteMode) {		
			lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {}
			});
		} else {	
			lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			  	itemClicked(items[position].getFullPath());
			  }
			});
		}
  }
		
	void refresh() {
		// Clearing the adapter removes old rows and their delete listeners while the new listing
		// loads.
		getListView().setAdapter(null);
		// The Handler binds to the calling thread. Callers here are UI callbacks, so the posted
		// runnables run where views may be touched.
		final Handler handler = new Handler();
		new Thread(new Runnable() { public void run() {
			try {
				ArrayList<FilerItem> itemList = new ArrayList<FilerItem>();
				for(FilerItem f : mFiler.listFiles()) {
					if(isLoadableFile(f.getFullPath())) itemList.add(f);
				}
				final FilerItem[] items = itemList.toArray(new FilerItem[0]);
				// Sorting reads mFileSorter as it stands when the worker reaches this line.
				Arrays.sort(items, mFileSorter);
				handler.post(new Runnable() { public void run() {
					displayList(items); 
				}});
			} catch(final IOException e) {
				// Logging and the toast are both posted, because a Toast must be shown from the UI
				// thread.
				handler.post(new Runnable() { public void run() {
					Log.e(getLocalClassName(), "Error listing files", e);
					 Toast.makeText(AbstractLoadActivity.this, "Error loading files:" + e.getMessage(), Toast.LENGTH_LONG).show();
				}});
			}
		}}).start();
	}

	private ListView getListView() { return (ListView)findViewById(R.id.deck_local_listview); }
	
	private View getFileRowView(final FilerItem file, int i, View convertView) { 
		View v = convertView;
		// Recycled rows are reused as they are. Because of this, both delete-mode branches set the
		// panel's visibility explicitly; otherwise a reused row could keep a stale panel.
		if(v == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			v = inflater.inflate(R.layout.list_file_row, null);
		}
		String filename = file.getName();
		DeckedUtils.setTextViewText(v, R.id.fileText, filename);
    
		long lastMod = file.lastModified();
		// For example, a file modified two hours ago shows "Last: 2h ago".
		DeckedUtils.setTextViewText(v, R.id.subText, "Last: " + lastAccess(System.currentTimeMillis() - lastMod) + " ago");
		
		if(mDeleteMode) {
			boolean del = isDeletable(file.getFullPath());
			v.findViewById(R.id.deletePanel).setVisibility(del? View.VISIBLE: View.GONE);
			// The listener captures this row's file. After a successful delete, refresh() reloads
			// the list, so the row disappears.
			DeckedUtils.findButton(v, R.id.deleteBtn).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
				try {
					file.delete();
					Toast.makeText(AbstractLoadActivity.this, file.getName() + " deleted.", Toast.LENGTH_SHORT).show();
					refresh();
				} catch(IOException e) {
					DeckedUtils.showError(AbstractLoadActivity.this, "Error deleting file", e);
				}
			}});
		} else {
			v.findViewById(R.id.deletePanel).setVisibility(View.GONE);
		}
		return v;
	}
	
	public void localFileListsortBtnOnClick(View view) { refresh(); }
	
	public abstract File getBaseDir();
	public abstract boolean isDeletable(String fullPath);
	public abstract boolean isLoadableFile(String fullPath);
	public abstract void itemClicked(String fullPath);
	
	/**
	 * Newest first, because f1 is subtracted from f2. The sign of the long difference is returned
	 * rather than casting it to int, which would overflow for gaps above about 24.8 days (2^31
	 * ms).
	 */
	static class FileAccessTimeComparator implements Comparator<FilerItem> {
  	public int compare(FilerItem f1, FilerItem f2) {
  		long diff = f2.lastModified() - f1.lastModified();
  		return diff > 0? 1: diff < 0? -1: 0;
  	}
  }
  static class FileNameComparator implements Comparator<FilerItem> {
  	public int compare(FilerItem f1, FilerItem f2) {
  		// Both names are lowercased, so "Alpha" and "alpha" compare equal and case does not affect
  		// the order.
  		return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
  	}
  }
  
}
