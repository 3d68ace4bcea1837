/*
 * Keeps one shared in-memory deck and the storage location it belongs to. The location is a Uri
 * string kept in private shared preferences, falling back to a hidden empty file in a decks folder
 * on external storage. Loading reads text through the content resolver, optionally writing
 * supplied text there first, parses it against the app's card database, records the location and
 * notifies listeners. Edits change the deck, write it back to the recorded location, then notify.
 * The lazy singleton accessor loads the remembered deck, or starts a new one if none is recorded
 * or loading fails with an IOException.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckFormatter;
import com.prilaren.decked.DeckLoader;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DeckManager {

	/**
	 * Lazily created by instance(Context); there is no reset, so the first deck loaded stays the
	 * starting point for the process.
	 */
	static DeckManager instance;
	Deck mDeck;
	List<DeckManagerListener> mListeners = new ArrayList<DeckManagerListener>();
	public static final String DECK_NAME_PREF_KEY = "deckName4";

	private boolean hasPrefDeck(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
		String deckName = prefs.getString(DECK_NAME_PREF_KEY, null);
		return deckName != null;
	}
	
	/**
	 * With no stored entry this returns the unsaved file's Uri, creating that empty file if
	 * needed, so callers always get a location.
	 */
	private Uri getPrefDeckPath(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
		String deckName = prefs.getString(DECK_NAME_PREF_KEY, null);
		if(deckName != null)
			return Uri.parse(deckName);
		else
			return getUnsavedPath(ctx);
	}
	
	private Uri getDeckPath(Context ctx)
	{
		return getPrefDeckPath(ctx);
	}

	public boolean isDeckPath(Context ctx,Uri file)
	{
		Uri curDeckFile = getDeckPath(ctx);
		return curDeckFile.equals(file);
	}
	
	public String getDeckName(Context ctx, boolean withExt) {
		Uri file = getPrefDeckPath(ctx);
		return DeckedUtils.filenameFromUri(ctx, file, ".dec",withExt);
	}

	/**
	 * A Uri from Uri.fromFile has scheme "file" and counts as local; any other scheme, such as a
	 * content Uri, counts as external.
	 */
	public String getDeckSource(Context ctx)
	{
		Uri file = getPrefDeckPath(ctx);
		if(file.getScheme().equals("file"))
		{
			return "local";
		} else
		{
			return "external";
		}
	}
	
	private void setPrefDeckPath(Context ctx,Uri deckName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEd = prefs.edit();
		prefsEd.putString(DECK_NAME_PREF_KEY, deckName.toString());
		// commit writes synchronously, so the new path is stored before listeners are notified.
		prefsEd.commit();
	}

	public String serializeDeck()
	{
		DeckFormatter formatter = new DeckFormatter(mDeck);
		return formatter.exportDec();
	}
	
	/**
	 * When deckdata is non-null it overwrites the target first ("wt" truncates), so the read below
	 * parses exactly that text; null means read what is already stored. An IOException from
	 * writing or reading leaves the previous deck and stored path unchanged, because both are
	 * replaced only after reading and parsing return.
	 */
	public void loadDeck(final Context ctx,final Uri path,final String deckdata) throws IOException
	{
		DeckedUtils.logi(this,"Loading "+path+" deckdata=" +
				(deckdata==null?"(null)":"present"));
		if(deckdata!=null)
		{
			new OutputStreamHelper() {
				@Override
				public OutputStream createStream() throws IOException {
					return ctx.getContentResolver().openOutputStream(path, "wt");
				}
				@Override
				public void run(OutputStream os) throws IOException {
					os.write(deckdata.getBytes());
				}
				}.execute();
		}
		

		String deckText = new InputStreamHelper() {
			
			@Override
			public InputStream createStream() throws IOException {
				return ctx.getContentResolver().openInputStream(path);
			}
			
			@Override
			public void run(InputStream is) throws IOException {
				setReturn(InputStreamHelper.readString(is));
			}
		}.executeWithReturn().toString();
		
		
		{
			Deck deck = new Deck();
			
			//Locking so we don't parse the card database at the same time
			CardDatabase cardDb = DeckedApp.instance(ctx).getCardDb(ctx);
			synchronized(cardDb)
			{
				new DeckLoader(deck, cardDb).loadDec(deckText);
			}
			
			mDeck = deck;
			
			setPrefDeckPath(ctx,path);
			notifyListeners();
		}
	}
	

	/**
	 * Writes to whatever location preferences currently hold, so after saveAs it writes to the new
	 * file. Errors are shown to the user, not thrown.
	 */
	public void save(final Context ctx)
	{
		try {
			new OutputStreamHelper() {
				@Override
				public OutputStream createStream() throws IOException {
					Uri path = getDeckPath(ctx);
					return ctx.getContentResolver().openOutputStream(path, "wt");
				}
				@Override
				public void run(OutputStream os) throws IOException {
					os.write(serializeDeck().getBytes());
				}
			}.execute();
		} catch (IOException e) {
			DeckedUtils.showError(ctx, "Error saving deck", e);
		}
	}
	
	File getBaseDir(Context ctx)
	{
		File baseDir = new File(Environment.getExternalStorageDirectory(),"/Android/data/com.prilaren/decks");
		baseDir.mkdirs();
		return baseDir;
	}
	
	/**
	 * The leading dot makes the file hidden; it is created empty so a later read of it succeeds
	 * and parses to an empty deck.
	 */
	public Uri getUnsavedPath(Context ctx) {
		File baseDir = getBaseDir(ctx);
		File tmpFile = new File(baseDir,".unsaved.dec");
		if(!tmpFile.exists())
		{
			try {
				OutputStreamHelper.writeToFile(tmpFile, "");
			} catch (IOException e) {
				throw new RuntimeException("Error getting unsaved path", e);
			}
		}
		return Uri.fromFile(tmpFile);
	}
	
	/**
	 * True while the current deck still lives in the hidden fallback file, that is, until saveAs
	 * moves it elsewhere.
	 */
	public boolean isUnsaved(Context ctx)
	{
		Uri deckPath = getDeckPath(ctx);
		Uri unsavedPath = getUnsavedPath(ctx);
		return deckPath.equals(unsavedPath);
	}
	
	public void newDeck(Context ctx)
	{
		try {
			// Passing "" rather than null truncates the unsaved file, so any deck left there is
			// discarded.
			loadDeck(ctx, getUnsavedPath(ctx),"");
		} catch (IOException e) {
			DeckedUtils.showError(ctx, "Error loading new deck", e);
		}
	}

	public Deck getDeck() {
		return mDeck;
	}

	/**
	 * For example "burn.dec" becomes baseDir/burn.dec; the current deck is written there and
	 * reloaded, which also makes it the remembered deck path. A name of only spaces or containing
	 * a slash is rejected before anything is written.
	 */
	public void saveAs(Context ctx,String newname) throws IOException
	{
		if(newname.trim().length() == 0)
		{
			throw new IOException("Filename cannot be blank");
		} else if(newname.contains("/"))
		{
			throw new IOException("Filename cannot contain /");
		}
		
		File newPath = new File(getBaseDir(ctx),newname);
		loadDeck(ctx, Uri.fromFile(newPath), serializeDeck());
	}
	
	public interface DeckManagerListener
	{
		public void deckChanged(DeckManager mgr,DeckChangeEvent event);
	}
	
	public class DeckChangeEvent
	{
		
	}
	
	void notifyListeners()
	{
		for (DeckManagerListener listener : mListeners) {
			// The event argument is always null, so listeners must read state from the manager
			// itself.
			listener.deckChanged(this,null);
		}
	}
	
	void addListener(DeckManagerListener listener)
	{
		mListeners.add(listener);
	}
	void removeListener(DeckManagerListener listener)
	{
		mListeners.remove(listener);
	}

	public void addCard(Context ctx,Card card,boolean main, int count)
	{
		(main?mDeck.main():mDeck.sb()).addCard(card, count);
		save(ctx);
		notifyListeners();
	}

	public void setDeckNotes(Context ctx,final String notes) {
		mDeck.setNotes(notes);
		save(ctx);
		notifyListeners();
	}

	public static DeckManager instance(Context ctx)
	{
		if(instance == null)
		{
			instance = new DeckManager();

			if(instance.hasPrefDeck(ctx))
			{
				try {
					instance.loadDeck(ctx, instance.getPrefDeckPath(ctx), null);
				} catch (IOException e1) {
					instance.newDeck(ctx);
				}
			}else
			{
				instance.newDeck(ctx);
			}
			
		}
		return instance;
	}
}
