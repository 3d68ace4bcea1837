/*
 * Deck variant of the load screen: lists ".dec" files from DeckManager's base directory, loads the
 * clicked deck and closes, and refuses deletion of any file DeckManager reports as a deck path.
 */
package com.prilaren.prilaren;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class LoadDeckActivity extends AbstractLoadActivity {
	@Override
	public boolean isLoadableFile(String f) {
		return f.endsWith(".dec");
	}
	
	@Override
	public File getBaseDir() {
		return DeckManager.instance(this).getBaseDir(this);
	}

	@Override
	public boolean isDeletable(String f) {
		return !DeckManager.instance(this).isDeckPath(this, Uri.fromFile(new File(f)));
	}

	@Override
	public void itemClicked(String path) {
		try {
			DeckManager.instance(this).loadDeck(this, Uri.fromFile(new File(path)), null);
			// Reached only when loadDeck finishes without an IOException, so a failed load leaves
			// the list open.
			finish();
				 
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error loading deck", e);			
		}  
	}	
}
