/*
 * A screen for viewing and editing the current deck: the deck comes from the DeckManager
 * singleton, is grouped by a CardSorter, and is shown as one titled list section per sorter group
 * below a header that shows the deck's name, source and card counts. refresh() is the single
 * redraw path; it runs at creation, on every deck change, on collection changes while sorting by
 * collection, and after a sort choice. Menu items and the header's manage dialog lead to save,
 * load, import, export, share and helper screens. File pickers report back through
 * onActivityResult, matched by the three request codes.
 */
package com.prilaren.prilaren;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardSortType;
import com.prilaren.decked.CardSorter;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckFormatter;
import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.data.CardUtils;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;
import com.prilaren.prilaren.ui.CardRow;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.SectionListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Registers itself with both managers in onCreate and removes itself in onDestroy, so change
 * callbacks reach it only while it exists.
 */
public class DeckActivity extends DbNavActivity implements DeckManager.DeckManagerListener, CollectionManager.CollectionManagerListener {
    /**
     * Holds one section per sorter group; refresh() replaces all sections each time.
     */
    SectionListAdapter mAdapter;
    /**
     * Groups and orders the deck's cards; its current sort type also decides whether collection
     * changes cause a redraw.
     */
    CardSorter mSorter;
    /**
     * Header row added to the ListView; it takes list position 0 and shows the deck name and
     * counts.
     */
    private View mHeader;

    protected int getLayoutId() {
        return R.layout.fragment_deck;
    }

    Activity getActivity() {
        return this;
    }

    /**
     * Text search changes nothing until Search is pressed, and Cancel leaves the sorter as it was.
     * All other sort types apply and redraw at once.
     */
    private void setSortType(CardSortType sort) {
        // Special handling for text search
        if( sort==CardSortType.SORTBY_TEXT ) {
            final EditText input = new EditText(getActivity());
            input.setSingleLine(true);
            input.setLines(1);

            AlertDialog.Builder ad = new AlertDialog.Builder(getActivity())
                    .setTitle("Search For")
                    .setMessage("Enter text to search for")
                    .setView(input)
                    .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Both the type and the text are set before refresh(), so the sort
                            // runs with the entered text.
                            mSorter.setSortType(CardSortType.SORTBY_TEXT);
                            mSorter.setSortText(input.getText().toString());
                            refresh();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            ad.show();
        }
        else {
            if( sort==CardSortType.SORTBY_COLL ) {
                // Sorting by collection needs a loaded collection to compare against.
                CardCollection coll = CollectionManager.instance(getActivity()).getColl();
                if( coll!=null ) {
                    mSorter.setSortType(CardSortType.SORTBY_COLL);
                    mSorter.setSortColl(coll);
                }
                else {
                    // No collection available to sort by - revert to sort-by-type
                    mSorter.setSortType(CardSortType.SORTBY_TYPE);
                }
            }
            else {
                mSorter.setSortType(sort);
            }
            refresh();
        }
    }

    /**
     * Always reads through DeckManager rather than caching, so each call sees the deck currently
     * held there.
     */
    Deck getDeck() { return DeckManager.instance(getActivity()).getDeck(); }

    /**
     * Re-sorts the deck, rebuilds every list section and rewrites the header texts.
     */
    public void refresh() {
        CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        // The sort reads from the shared card database, so it holds the database's lock for the
        // whole sort.
        synchronized(db) {
            mSorter.sortDeck(db, getDeck());
        }

        SectionListAdapter.Section sects[] = new SectionListAdapter.Section[mSorter.listCount()];
        for (int i = 0; i < mSorter.listCount(); i++) {
            CardList list = mSorter.list(i);
            // Each section title is the group name plus its quantity, e.g. a group named Creatures
            // with 24 cards shows "Creatures: 24".
            sects[i] = mAdapter.createSection(list.name() + ": " + list.qty(),
                    new DeckCardArrayAdapter(getActivity(), CardUtils.asList(list)));
        }
        mAdapter.setSections(sects);
        mAdapter.notifyDataSetChanged();

        String name = DeckManager.instance(this).getDeckName(this, true);
        String src = DeckManager.instance(this).getDeckSource(this);
        DeckedUtils.setTextViewText(mHeader, R.id.deckNameText, name + " (" + src + ")");

        // The sideboard total picks the count text: main 60 and sideboard 0 gives "60 cards",
        // while main 60 and sideboard 15 gives "60 Main  15 Sideboard".
        int sbqty = getDeck().sb().totalQty();
        String count;
        if(sbqty == 0)
            count = getDeck().main().totalQty() + " cards";
        else
            count = getDeck().main().totalQty() +
                    " Main  " + sbqty + " Sideboard";


        DeckedUtils.setTextViewText(mHeader, R.id.deckCountText, count);


    }

    public void deckChanged(DeckManager mgr, DeckManager.DeckChangeEvent evt) {
        refresh();
    }

    /**
     * Only the collection sort depends on collection contents, so other sort types skip the
     * redraw.
     */
    public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason) {
        if( mSorter.getSortType()==CardSortType.SORTBY_COLL) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = findViewById(R.id.deck_root);

        mSorter = new CardSorter();

        mAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mAdapter.setSimpleViewType(true);

        ListView lv = (ListView) v.findViewById(R.id.listView);
        // Inflated with no parent and added before setAdapter, which places it at position 0 of
        // the list.
        mHeader = getLayoutInflater().inflate(R.layout.deck_header, null);
        lv.addHeaderView(mHeader);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
                // Position 0 is the header view, which opens the manage-deck dialog.
                if(idx == 0)
                    onHeaderClicked();
                else {
                    // Skip the header row
                    idx--;
                    if( idx>=0 ) {
                        // After subtracting one, the index counts rows of the sectioned adapter,
                        // which maps it to a section and a row inside that section.
                        int sect = mAdapter.getItemSection(idx);
                        int row = mAdapter.getItemSectionLoc(idx);

                        CardList cl = new CardList();
                        // Flattens the sorter's lists into cl and returns where the tapped card
                        // lands in that flat list, so the pager opens on it and can page through
                        // the whole deck.
                        int selidx = mSorter.flatten(cl, sect, row);

                        int mvids[] = new int[cl.count()];
                        for( int i=0; i<cl.count(); i++){
                            mvids[i] = cl.card(i).mvid();
                        }

                        Intent it = new Intent(DeckActivity.this, CardPagerActivity_Deck.class);
                        it.putExtra("firstIndex", selidx);
                        it.putExtra("mvids", mvids);
                        startActivity(it);
                    }
                }
            }
        });

        // Registration comes before the first refresh(), so no change made after this point is
        // missed.
        DeckManager.instance(getActivity()).addListener(this);
        CollectionManager.instance(getActivity()).addListener(this);

        refresh();
    }

    protected void onDestroy() {
        DeckManager.instance(getActivity()).removeListener(this);
        CollectionManager.instance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deck, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item positions 0 and 1 in the switch below match the order of the items array.
     */
    void shareDeck() {
        String items[] = new String[2];
        items[0] = "Share Deck Online (best for Twitter or Facebook)";
        items[1] = "Send Deck File (best for email)";

        Dialog dlg = new AlertDialog.Builder(getActivity())
            .setTitle("Share Deck File")
            .setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch( which ) {
                    case 0:
                        shareDeckOnline();
                        break;

                    case 1:
                        sendDeck();
                        break;
                    }
                }
            })
            .create();
        dlg.show();
    }

    /**
     * Writes the deck to a temporary .dec file and offers it to other apps with the file attached
     * and with text and HTML listings as the message body.
     */
    void sendDeck() {
        Activity ctx = getActivity();
        try {
            DeckManager mgr = DeckManager.instance(ctx);
            String deckName = mgr.getDeckName(ctx,false);

            File f = DropboxManager.createTempFile(ctx, deckName, ".dec");
            // The file holds the serialized deck; an IOException here or when creating the file
            // skips the send and shows an error.
            OutputStreamHelper.writeToFile(f, mgr.serializeDeck());

            DeckFormatter fmt = new DeckFormatter(mgr.getDeck());
            fmt.setTextSignature("Built with Decked Builder");

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file:" + f.getAbsolutePath()));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, deckName);
            // Both exports take the current sorter, so the listing is grouped the same way as the
            // screen.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, fmt.exportText(deckName, mSorter));
            intent.putExtra(android.content.Intent.EXTRA_HTML_TEXT, fmt.exportHtml(mSorter));
            startActivity(Intent.createChooser(intent, "Send .dec"));
        } catch (IOException e) {
            DeckedUtils.showError(ctx, "Error saving deck", e);
        }
    }

    void shareDeckOnline() {
        Activity ctx = getActivity();
        // The task gets an empty Deck array as its argument and only the activity as context.
        UploadDeckAsyncTask task = new UploadDeckAsyncTask(ctx);
        task.execute(new Deck[]{});
    }

    void startDropbox() {
        // Returns null when no launchable app with that package is installed, which yields the
        // toast instead.
        Intent it = getActivity().getPackageManager().getLaunchIntentForPackage("com.dropbox.android");
        if( it==null ) {
            Toast.makeText(getActivity(), "Unable to find Dropbox", Toast.LENGTH_LONG).show();
        }
        else
            startActivity(it);
    }

    /**
     * newname already carries the .dec extension, added by saveDeck; the file is placed in the
     * deck manager's base directory.
     */
    void saveDeckAs( final String newname ) {
        // Prompt if file exists
        File path = new File( DeckManager.instance(this).getBaseDir(this), newname);
        promptReplace(path, new Runnable() {
            public void run() {
                try {
                    // Any IOException here is shown by the catch below; other exceptions reach
                    // promptReplace, which shows them too.
                    DeckManager.instance(getActivity()).saveAs(getActivity(), newname);

                    Toast.makeText(getActivity(), "Saved " + newname, Toast.LENGTH_SHORT).show();

                    // Shown only the first time, as tracked under the "decksave" key.
                    HelpManager.showFirstTimeHelp(getActivity(), "decksave", R.string.help_savedeck);
                } catch (IOException e) {
                    DeckedUtils.showError(getActivity(), "Error saving deck", e);
                }
            }
        });
    }


    void newDeck(){
        DeckManager.instance(getActivity()).newDeck(getActivity());
    }

    void loadDeck() {
        Intent it = new Intent(getActivity(), LoadDeckActivity.class);
        getActivity().startActivity(it);
    }

    /**
     * ACTION_OPEN_DOCUMENT, ACTION_CREATE_DOCUMENT and persistable URI permissions need API 19, so
     * the external load and save paths check this first and show a message below it.
     */
    private boolean checkKitkat() {
        boolean valid = true;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DeckedUtils.showMessage(this, "Android 4.4+ required.");
            valid = false;
        }
        return valid;
    }

    /**
     * Request codes for the three pickers; onActivityResult switches on them to tell the results
     * apart.
     */
    public static final int ACTION_CREATE_DOCUMENT_CODE = 51232;
    public static final int ACTION_OPEN_DOCUMENT_CODE = 51233;
    public static final int ACTION_IMPORT_DOCUMENT_CODE = 51234;

    /**
     * Opens the system document picker for any file type; the .dec check happens when the result
     * returns.
     */
    void loadDeckExternal() {
        if(checkKitkat()) {
            try {
                Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                it.addCategory(Intent.CATEGORY_OPENABLE);
                it.setType("*/*");
                startActivityForResult(it, ACTION_OPEN_DOCUMENT_CODE);
            } catch (Exception e) {
                DeckedUtils.showError(this, "Unable to launch", e);
            }
        }
    }

    /**
     * Uses ACTION_GET_CONTENT, which has no API 19 check; the picked content is read right away in
     * onActivityResult, and no lasting permission is taken.
     */
    void importDeck() {
        try {
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType("*/*");
            it.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(it, ACTION_IMPORT_DOCUMENT_CODE);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    /**
     * When the file does not exist the action runs at once, with no dialog. Otherwise it runs only
     * on Replace. Either way any exception it throws is shown as an error.
     */
    void promptReplace(File path, final Runnable action) {
        // The check runs at call time, so a file created between the dialog and the Replace tap is
        // still replaced.
        if(!path.exists()) {
            try {
                action.run();
            } catch (Exception e) {
                DeckedUtils.showError(DeckActivity.this, "Error in promptReplace", e);
            }
        }
        else {
            Dialog dlg = new AlertDialog.Builder(this)
                    .setTitle("File Exists")
                    .setMessage("'" + path.getName() + "' already exists.")
                    .setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                action.run();
                            } catch (Exception e) {
                                DeckedUtils.showError(DeckActivity.this, "Error in promptReplace", e);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Copies imported deck text into the base directory under filename, asking before it replaces
     * an existing file, and rejects a name that would resolve outside that directory.
     */
    void completeImportDeck(String filename, final String deckdata) throws IOException {
        final DeckManager mgr = DeckManager.instance(this);
        File baseDir = mgr.getBaseDir(this);
        final File path = new File(baseDir, filename);
        // The name comes from the picked document, so a name such as "../x.dec" must not escape
        // the deck directory.
        if(!isInsideDir(baseDir, path))
            throw new IOException("Invalid deck filename: " + filename);
        promptReplace(path, new Runnable() {
            public void run() {
                try {
                    mgr.loadDeck(getActivity(), Uri.fromFile(path), deckdata);
                }
                catch(IOException e) {
                    // Runnable.run cannot throw a checked exception, so the IOException is
                    // wrapped. promptReplace catches it and shows an error.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Canonical paths resolve "." and ".." parts and symbolic links before the comparison. The
     * separator is appended so a sibling like /data/decks2/a.dec does not match base /data/decks,
     * whose prefix becomes "/data/decks/". A target equal to the directory itself also fails,
     * since it lacks the trailing separator.
     */
    private static boolean isInsideDir(File dir, File f) throws IOException {
        String base = dir.getCanonicalPath();
        String target = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Writes the serialized deck to the export directory under the deck's name and sends it with
     * an ACTION_SEND chooser; any exception, including a missing receiving app, is shown as an
     * error.
     */
    void exportDeck() {
        try {
            DeckManager mgr = DeckManager.instance(this);
            String deckname = mgr.getDeckName(this, true);
            File dir = DeckedUtils.getExportDir();
            File outf = new File(dir, deckname);
            OutputStreamHelper.writeToFile(outf, mgr.serializeDeck());

            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("*/*");
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outf));
            it.putExtra(Intent.EXTRA_SUBJECT, deckname);
            startActivity(it);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    /**
     * Accepts only names ending in ".dec"; anything else shows a message and returns false, so the
     * caller stops.
     */
    private boolean checkFilename(Uri uri) {
        boolean valid = false;
        String filename = DeckedUtils.filenameFromUri(this, uri, null, false);
        if( filename.endsWith(".dec") )
            valid = true;
        else
            DeckedUtils.showMessage(this, "Not a .dec file");
        return valid;
    }

    @TargetApi(19)
    private void persistUri(Intent data) {
        // Keeps only the read and write grant bits of the result's flags;
        // takePersistableUriPermission accepts only those bits, and only ones that were granted.
        final int takeFlags = data.getFlags()
                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With the permission persisted, the deck's Uri stays usable after the app restarts.
        getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed pickers do nothing here; the super call below still runs.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case ACTION_CREATE_DOCUMENT_CODE:
                    try {
                        // For a new document the current serialized deck is passed in along with
                        // the chosen Uri, so the deck in memory is tied to the new location.
                        if(checkFilename(data.getData())) {
                            persistUri(data);
                            DeckManager.instance(this).loadDeck(this, data.getData(),
                                    DeckManager.instance(this).serializeDeck());
                        }
                    } catch(IOException ioe) {
                        DeckedUtils.showError(this, "onActivityResult error", ioe);
                    }
                    break;
                case ACTION_OPEN_DOCUMENT_CODE:
                    try {
                        if(checkFilename(data.getData())) {
                            persistUri(data);
                            // Passes null instead of deck text, unlike the create case, leaving
                            // loadDeck to work from the Uri alone.
                            DeckManager.instance(this).loadDeck(this, data.getData(), null);
                        }
                    } catch(IOException ioe) {
                        DeckedUtils.showError(this, "onActivityResult error", ioe);
                    }
                    break;

                case ACTION_IMPORT_DOCUMENT_CODE:
                    try {
                        if(checkFilename(data.getData())) {
                            // Reads the whole picked document into a string while the content
                            // grant from the picker is still valid; executeWithReturn hands back
                            // the value given to setReturn.
                            String deckdata = new InputStreamHelper() {
                                @Override
                                public InputStream createStream() throws IOException {
                                    return getContentResolver().openInputStream(data.getData());
                                }

                                @Override
                                public void run(InputStream in) throws IOException {
                                    setReturn(InputStreamHelper.readString(in));
                                }
                            }.executeWithReturn().toString();

                            // The filename is taken from the Uri, with ".dec" supplied as the
                            // extension argument, and then checked against the base directory.
                            completeImportDeck(DeckedUtils.filenameFromUri(this, data.getData(), ".dec", true), deckdata);
                        }
                    } catch(IOException ioe) {
                        DeckedUtils.showError(this, "onActivityResult error", ioe);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * external chooses the system create-document picker, which needs API 19; internal saving
     * skips the version check.
     */
    void saveDeck( final boolean external ) {
        if(!external || checkKitkat()) {
            final Activity ctx = getActivity();

            // Pre-fill previous name from existing wip if not unsaved
            String name;
            // An unsaved deck starts with an empty name rather than a placeholder.
            if (DeckManager.instance(ctx).isUnsaved(ctx))
                name = "";
            else
                name = DeckManager.instance(ctx).getDeckName(ctx, false);

            final EditText input = new EditText(ctx);
            input.setSingleLine(true);
            input.setLines(1);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            input.setText(name);
            // Selecting the pre-filled name lets typing replace it in one step.
            input.selectAll();
            AlertDialog.Builder ad = new AlertDialog.Builder(ctx)
                    .setTitle("Save Deck As")
                    .setMessage("Enter a new deck filename")
                    .setView(input)
                    .setPositiveButton("Save As", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // ".dec" is always appended, so entering "Burn" saves "Burn.dec" and
                            // entering "Burn.dec" gives "Burn.dec.dec".
                            String filename = input.getText().toString();
                            if (external)
                                saveDeckExternal(filename + ".dec");
                            else
                                saveDeckAs(filename + ".dec");
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            ad.show();
        }
    }

    /**
     * The picker suggests filename as the title; the result returns with
     * ACTION_CREATE_DOCUMENT_CODE and is handled in onActivityResult.
     */
    private void saveDeckExternal(final String filename) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, filename);
        startActivityForResult(intent, ACTION_CREATE_DOCUMENT_CODE);
    }

    void editNotes() {
        final EditText input = new EditText(getActivity());
        // Starts from the current notes so the user edits rather than retypes them; Cancel leaves
        // them unchanged.
        input.setText( getDeck().notes() );
        new AlertDialog.Builder(getActivity())
                .setTitle("Deck Notes")
                .setMessage("Enter Deck Notes")
                .setView(input)
                .setPositiveButton("Set Notes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The change goes through DeckManager, so its listeners, this activity
                        // among them, see the new notes.
                        DeckManager.instance(getActivity()).setDeckNotes(getActivity(), input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    void manageDeck() {
        ManageDeckDialog mdf = new ManageDeckDialog();
        mdf.show(getFragmentManager(), "mdf");
    }

    /**
     * A DialogFragment that lists the file actions in three titled sections; it must be shown from
     * a DeckActivity, because handleClick casts its activity to that type.
     */
    public static class ManageDeckDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Manage Deck File");

            SectionListAdapter sectionAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
            sectionAdapter.setSimpleViewType(true);

            ArrayAdapter<String> newDeckAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[]{
                            "New Deck"
                    });
            ArrayAdapter<String> loadAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[]{
                            "From Internal Storage",
                            "From External Storage",
                            "Import",
                    });
            ArrayAdapter<String> saveAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[]{
                            "To Internal Storage",
                            "To External Storage",
                            "Export",
                    });
            // The order of these sections and items fixes the click positions: 0 header, 1 New
            // Deck, 2 header, 3 to 5 load items, 6 header, 7 to 9 save items.
            SectionListAdapter.Section sects[] = {
                    sectionAdapter.createSection("Manage Deck", newDeckAdapter),
                    sectionAdapter.createSection("Load Deck", loadAdapter),
                    sectionAdapter.createSection("Save Deck", saveAdapter)
            };
            sectionAdapter.setSections(sects);

            builder.setAdapter(sectionAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleClick( which );
                }
            });

            // Create the AlertDialog object and return it
            return builder.create();
        }

        // Positions count the section header rows as well
        void handleClick( int which ) {
            DeckActivity act = (DeckActivity)getActivity();

            // In a demo build only New Deck, position 1, runs; every other position shows the demo
            // dialog.
            if(DemoHelper.isDemoBuild() && which!=1) {
                DemoHelper.showDemoDialog(getActivity());
            }
            else switch( which ) {
                // Header positions 0, 2 and 6 match no case and do nothing.
                case 1:
                    act.newDeck();
                    break;
                case 3:
                    act.loadDeck();
                    break;
                case 4:
                    act.loadDeckExternal();
                    break;
                case 5:
                    act.importDeck();
                    break;
                case 7:
                    act.saveDeck(false);
                    break;
                case 8:
                    act.saveDeck(true);
                    break;
                case 9:
                    act.exportDeck();
                    break;
            }
        }
    }

    private void showStats() {
        Intent it = new Intent(getActivity(),DeckStatsActivity.class);
        getActivity().startActivity(it);
    }

    private void onHeaderClicked() {
        manageDeck();
    }

    /**
     * Inner, not static, so each row can use the enclosing activity when filling in the card.
     */
    public class DeckCardArrayAdapter extends ArrayAdapter<Card> {
        public DeckCardArrayAdapter(Context context, List<Card> data) {
            super(context, R.id.nameText, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates list_card_row only when none
            // is.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_card_row, null);
            }

            Card c = getItem(position);

            CardRow.setupCardRow(getActivity(), v, c, true);
            return v;
        }
    }

    /**
     * Lists every sort type the sorter offers, with the current one checked; the current type
     * arrives as an int under "selectedSort".
     */
    public static class SortDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context ctx = getActivity();

            int count = CardSorter.numSortTypes();
            String items[] = new String[count];
            // sortTypes runs parallel to items, so a chosen index maps straight to its sort type.
            final CardSortType sortTypes[] = new CardSortType[count];
            for( int i=0; i<count; i++ ) {
                sortTypes[i] = CardSorter.sortType(i);
                items[i] = CardSorter.sortName(i);
            }
            // Turns the stored int back into the enum; if no listed type equals it, the first item
            // stays checked.
            CardSortType sel = CardSortType.swigToEnum(getArguments().getInt("selectedSort"));
            int checkedIdx = 0;
            for( int i=0; i<sortTypes.length; i++){
                if( sortTypes[i]==sel ) {
                    checkedIdx = i;
                    break;
                }
            }
            return new AlertDialog.Builder(ctx)
                    .setSingleChoiceItems(items, checkedIdx, new DialogInterface.OnClickListener() {
                        // The dialog's activity is the DeckActivity that showed it, so the choice
                        // goes to that activity's setSortType, which may open the text-search
                        // prompt.
                        public void onClick(DialogInterface dialog, int selidx) {
                            ((DeckActivity)getActivity()).setSortType(sortTypes[selidx]);
                            dialog.dismiss();
                        }
                    })
                    .setTitle("Sort Deck By")
                    .create();
        }
    }

    private void testDeck() {
        Intent it = new Intent(getActivity(), DeckTestActivity.class);
        getActivity().startActivity(it);
    }

    void startCardCam() {
        Intent it = new Intent(getActivity(), CardCamActivity.class);
        // The "mode" extra tells the camera screen it was started from the deck screen.
        it.putExtra("mode", "deck");
        getActivity().startActivity(it);
    }

    void priceDeck() {
        Intent it = new Intent(getActivity(), PriceDeckActivity.class);
        getActivity().startActivity(it);
    }

    void addLands() {
        Intent it = new Intent(getActivity(), AddLandsActivity.class);
        getActivity().startActivity(it);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every id handled here; unknown ids take the result of the superclass.
        boolean handled = true;

        switch( item.getItemId() ) {
            case R.id.menuitem_manage: {
                manageDeck();
            }
            break;

            case R.id.menuitem_cardcam: {
                startCardCam();
            }
            break;

            case R.id.menuitem_price: {
                priceDeck();
            }
            break;

            case R.id.menuitem_sort: {
                SortDialog dlg = new SortDialog();
                // Passes the current sort as its int value, which SortDialog converts back to
                // decide which item is checked.
                dlg.setArguments(new BundleBuilder()
                            .putInt("selectedSort", mSorter.getSortType().swigValue())
                            .getBundle());
                dlg.show(getFragmentManager(), "ff");
            }
            break;

            case R.id.menuitem_stats: {
                showStats();
            }
            break;

            case R.id.menuitem_test:
                testDeck();
                break;

            case R.id.menuitem_addlands:
                addLands();
                break;

            case R.id.menuitem_notes:
                editNotes();
                break;

            case R.id.menuitem_share:
                shareDeck();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
