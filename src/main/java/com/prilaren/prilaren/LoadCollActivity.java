/*
 * Picker screen for collection files. The shared load activity lists ".coll2" files from
 * CollectionManager's base directory. This class loads the clicked file and closes, and its menu
 * creates a new empty collection. The preferred collection cannot be deleted: its URI is compared
 * with each file's URI.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class LoadCollActivity extends AbstractLoadActivity {
	@Override
	public boolean isLoadableFile(String f) {
		return f.endsWith(".coll2");
	}
	
	@Override
	public File getBaseDir() {
		return CollectionManager.instance(this).getBaseDir(this);
	}

	@Override
	public boolean isDeletable(String f) {
		// This is URI equality, so the path must match exactly as Uri.fromFile builds it.
		return !Uri.fromFile(new File(f)).equals(CollectionManager.instance(this).getPrefCollPath(this));
	}

	@Override
	public void itemClicked(String f) {
		try {
			CollectionManager.instance(this).loadColl(this, Uri.fromFile(new File(f)));
			// finish runs only after a successful load; on failure the screen stays open with an
			// error dialog.
			finish();
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error loading collection", e);			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_load_coll, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and other unknown items go to the base class; items handled here
        // return true.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        case R.id.menuitem_addcoll:
        	promptAddColl();
        	break;
            
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

	/**
	 * The typed text is used as the collection name as is, with ".coll2" appended on save.
	 */
	private void promptAddColl() {
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setLines(1);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.selectAll();
		new AlertDialog.Builder(this)
		    .setTitle("Save Collection As")
		    .setMessage("Enter a new collection name")
		    .setView(input)
		    .setPositiveButton("Save As", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	saveCollectionAs(input.getText().toString());
		        }
		    })
		    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    })
		    .show();
	}

	private void saveCollectionAs(String s) {
		try {
			// mFiler makes the file with empty contents, then refresh reloads the list so it
			// appears: "Main" becomes "Main.coll2".
			mFiler.createFile(s + ".coll2", "");
			refresh();
			Toast.makeText(this, "Collection created.", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error creating collection", e);
		}
	}
}
