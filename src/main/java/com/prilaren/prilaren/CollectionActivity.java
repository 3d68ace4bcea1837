/*
 * Shows the loaded card collection as a sectioned list. The list has a header row for the
 * collection file, an "All Cards" row, and per-attribute rows (colors, card types, rarities,
 * formats, sets), all narrowed by a chain of filters read from the "filters" intent extra. Tapping
 * a row opens a search of the matching collection cards. Long-pressing a row opens a new instance
 * of this activity with that row appended to the chain. Row counts are computed on background
 * threads that lock the shared card database. File actions (new, load, save, import, export) go
 * either through app storage or through system document pickers whose results return to
 * onActivityResult and end in CollectionManager.loadColl. The activity listens to
 * CollectionManager from onCreate to onDestroy and rebuilds the whole list on every change.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CollRow;
import com.prilaren.decked.CollRowList;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;
import com.prilaren.prilaren.ui.SimpleBaseAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;


public class CollectionActivity extends DbNavActivity implements CollectionManager.CollectionManagerListener
{
    /**
     * Ordered filter chain; each entry narrows every search and count on this screen, applied in
     * list order.
     */
    ArrayList<CollRow> mFilters;
    /**
     * Adapter from the most recent createListAdapter call; click listeners and background count
     * threads read this field at the time they run, so they always reach the current list.
     */
    SectionListAdapter mAdapter;
    boolean mDirty;

    CardDatabase getCardDb() { return DeckedApp.instance(getActivity()).getCardDb(getActivity()); }
    Activity getActivity() { return this; }

    @Override protected int getLayoutId() { return R.layout.fragment_list; }

    public CollectionActivity()
    {
        super();
        // Initialised here so the field is never null before onCreate, which replaces it with the
        // deserialised chain.
        mFilters = new ArrayList<CollRow>();
    }

    /**
     * Each filter adds its constraint to params against the current collection; with an empty
     * chain params are left as given.
     */
    private void applyFilters(SearchCardParams params)
    {
        CardCollection coll = getColl();
        for (CollRow filter : mFilters)
            filter.apply(params, coll);
    }

    private CardCollection getColl()
    {
        return CollectionManager.instance(getActivity()).getColl();
    }

    /**
     * Builds the single-row "All Cards" section titled after the chain, e.g. filters "Red" then
     * "Rare" give "Filter: Red > Rare". The row's param is empty, so it counts and searches with
     * only the chain and its long-press does nothing.
     */
    SimpleBaseAdapter createAllList()
    {
        String title = "";
        if (mFilters.size() > 0)
        {
            // The separator is added only when something is already in the title, so none leads
            // the first filter.
            for (CollRow cr : mFilters)
                title += (title.length()==0 ? "" : " > ") + cr.getTitle();
            title = "Filter: " + title;
        } else
            title = "All Cards (No Filter)";

        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        adapter.addRow (new SearchRow(new CollRow(title, "", "")));
        return adapter;
    }

    /**
     * One SearchRow per predefined entry for listid; their counts start unknown and are filled in
     * when each row is first drawn.
     */
    SimpleBaseAdapter createList(String listid)
    {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());

        CollRowList crl = CollRow.getList(listid);
        for (int i=0; i<crl.count(); i++)
            adapter.addRow (new SearchRow(crl.get(i)));

        return adapter;
    }

    /**
     * Runs one database search limited by the collection id and the current chain, asking for set
     * codes; these come back as string results. Each code becomes a row titled with its expansion
     * name. It is called only when a collection is loaded, so coll is non-null here.
     */
    SimpleBaseAdapter createSetList()
    {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        CardCollection coll = CollectionManager.instance(getActivity()).getColl();
        CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        CardExpansionList setlist = DeckedApp.instance(getActivity()).getSetList(getActivity());

        SearchCardParams params = new SearchCardParams();
        params.searchCollQty(coll.getDbCollId());
        params.searchCollSets();
        applyFilters(params);

        SearchCardResults res = new SearchCardResults();
        // Same lock as the count threads in SearchRow.setupView, so this search never runs at the
        // same time as theirs on the shared database object.
        synchronized (db)
        {
            db.searchCards(params, res);
        }

        for(int i=0; i<res.stringCount(); i++)
        {
            String aset = res.getString(i);
            CollRow cr = new CollRow(setlist.getExpansionTitle(aset), "expansion", aset);
            adapter.addRow (new SearchSetRow(cr));
        }

        return adapter;
    }

    /**
     * Single status row naming the loaded collection and its source, or inviting the user to
     * create one; tapping it opens the manage dialog.
     */
    SimpleBaseAdapter createCollList()
    {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        adapter.addRow(new SimpleBaseAdapter.Row()
        {
            public int getViewId() { return R.layout.list_text_row; }
            public void setupView(View v)
            {
                CollectionManager mgr = CollectionManager.instance(getActivity());
                if (mgr.getColl() != null)
                {
                    String s = String.format("Loaded: %s (%s)", mgr.getCollName(getActivity(), true), mgr.getCollSource(getActivity()));
                    DeckedUtils.setTextViewText(v, R.id.textView, s);
                }
                else
                    DeckedUtils.setTextViewText(v, R.id.textView, "Tap here to create and load a collection");
            }
            public void handleClick() { manageColl(); }
        });
        return adapter;
    }

    /**
     * True when any filter in the chain uses this param name. createListAdapter uses it to hide
     * sections already drilled into, e.g. after choosing a color the Colors section is omitted.
     */
    boolean hasFilter(String param)
    {
        for (CollRow cr : mFilters)
            if (cr.getParam().equals(param))
                return true;
        return false;
    }

    /**
     * Builds one of two layouts. Without the collections add-on enabled there is only a purchase,
     * restore and help section. Otherwise it shows the collection status section and, when a
     * collection is loaded, All Cards plus a section for each attribute not yet in the chain. The
     * result is stored in mAdapter before returning.
     */
    SectionListAdapter createListAdapter()
    {
        SectionListAdapter sla = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        ArrayList<SectionListAdapter.Section> sections = new ArrayList<SectionListAdapter.Section>();

        if (!CollectionManager.instance(getActivity()).isEnabled(getActivity()))
        {
            SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
            adapter.addRow(new SimpleBaseAdapter.Row()
            {
                public int getViewId() { return R.layout.list_text_row; }
                public void setupView(View v)
                {
                    DeckedUtils.setTextViewText(v, R.id.textView,  "Enable Collections");
                }
                public void handleClick()
                {
                    BillingHelper.instance(getActivity()).purchase(getActivity(), "prilaren.addon.collections");
                }
            });
            adapter.addRow(new SimpleBaseAdapter.Row()
            {
                public int getViewId() { return R.layout.list_text_row; }
                public void setupView(View v)
                {
                    DeckedUtils.setTextViewText(v, R.id.textView,  "Restore Transactions");
                }
                public void handleClick()
                {
                    try
                    {
                        BillingHelper.instance(getActivity()).restoreTransactions();
                        // Rebuilding the list re-reads the enabled state, so a successful restore
                        // switches to the full layout; any failure is shown as an error instead.
                        refreshCollList();
                    }
                    catch (Exception e)
                    {
                        DeckedUtils.showError(getActivity(),"Error restoring purchases", e);
                    }
                }
            });
            adapter.addRow(new SimpleBaseAdapter.Row()
            {
                public void setupView(View v)
                {
                    DeckedUtils.setTextViewText(v, R.id.textView,  "What does Collections provide?");
                }
                public int getViewId() { return R.layout.list_text_row; }
                public void handleClick()
                {
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                }
            });

            sections.add(sla.createSection("Collection", adapter));
        }
        else
        {
            sections.add(sla.createSection("Collection", createCollList()));

            CardCollection coll = getColl();
            if (coll != null)
            {
                // Attribute sections below need a loaded collection, since their rows search
                // against it.
                sections.add(sla.createSection("All Cards", createAllList()));
                if (!hasFilter("color"))
                    sections.add(sla.createSection("Colors", createList("color")));
                if (!hasFilter("cardtype"))
                    sections.add(sla.createSection("Card Types", createList("cardtype")));
                if (!hasFilter("rarity"))
                    sections.add(sla.createSection("Rarities", createList("rarity")));
                if (!hasFilter("format"))
                    sections.add(sla.createSection("Formats", createList("format")));
                if (!hasFilter("expansion"))
                    sections.add(sla.createSection("Sets", createSetList()));
            }
        }

        sla.setSections(sections.toArray(new SectionListAdapter.Section[0]));
        mAdapter = sla;
        return sla;
    }

    /**
     * The filter chain is restored before the adapter is built, because row titles, counts and
     * hidden sections depend on it. The click listeners look up mAdapter on each click rather than
     * holding the first adapter, so they keep working after refreshCollList swaps it.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CollectionManager.instance(getActivity()).addListener(this);
        mFilters = new ArrayList<CollRow>();
        String[] filtstrs = getIntent().getStringArrayExtra("filters");
        if (filtstrs != null)
            for (String filt : filtstrs)
                mFilters.add(CollRow.deserialize(filt));

        ListView lv = (ListView)findViewById(R.id.listView);
        lv.setAdapter(createListAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                SimpleBaseAdapter.handleSectionListAdapaterClick(mAdapter, i);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id)
            {
                return SimpleBaseAdapter.handleSectionListAdapaterLongClick(mAdapter, i);
            }
        });
    }

    /**
     * Unregistering stops CollectionManager from calling back into this activity after it is gone.
     */
    protected void onDestroy()
    {
        CollectionManager.instance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    /**
     * Every change reason is treated the same: the whole list is rebuilt.
     */
    public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason)
    {
        refreshCollList();
    }

    /**
     * A fresh adapter recreates every SearchRow with an unknown count, so all counts are searched
     * again as rows are drawn.
     */
    private void refreshCollList()
    {
        ListView lv = (ListView)findViewById(R.id.listView);
        lv.setAdapter(createListAdapter());
        mDirty = false;
    }

 	public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_collection, menu);
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Writes the serialised collection to the export directory under its display name, then offers
     * that file through a share chooser. Nothing happens when there is no name; write failures are
     * shown as errors.
     */
    public void sendCollection()
    {
        Activity ctx = getActivity();

        try
        {
            CollectionManager mgr = CollectionManager.instance(ctx);
            String collname = mgr.getCollName(ctx, true);
            if (collname != null )
            {
                File dir = DeckedUtils.getExportDir();
                File outf = new File(dir, collname);
                OutputStreamHelper.writeToFile(outf, mgr.getColl().serialize());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");

                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(outf));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, collname);
                startActivity(Intent.createChooser(intent, "Send .coll2"));
            }
        } catch (IOException e)
        {
            DeckedUtils.showError(ctx, "Error saving Collection", e);
        }

    }

    /**
     * Like sendCollection, but the file is named from the bare collection name plus ".csv". The
     * CSV is built with prices from the price cache for the currently selected price source.
     */
    public void exportCsv()
    {
        Activity ctx = getActivity();

        try
        {
            CollectionManager mgr = CollectionManager.instance(ctx);
            String collname = mgr.getCollName(ctx, true);
            if (collname != null )
            {
                File dir = DeckedUtils.getExportDir();
                File outf = new File(dir, mgr.getCollName(ctx, false) + ".csv");
            CardPriceCache priceCache = DeckedApp.instance(ctx).getPriceCache(ctx);
            String srcId = DeckedApp.instance(ctx).getSelectedPriceSource(ctx).id();
                OutputStreamHelper.writeToFile(outf, mgr.getColl().exportToCsv(priceCache, srcId));

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");

                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(outf));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, collname);
                startActivity(Intent.createChooser(intent, "Send .csv"));
            }
        } catch (IOException e)
        {
            DeckedUtils.showError(ctx, "Error saving Collection", e);
        }
    }

    /**
     * Returns true for the ids handled here; any other id is passed to the superclass and its
     * answer returned.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        final Activity ctx = getActivity();

        switch(item.getItemId())
        {
            case R.id.menuitem_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;

            case R.id.menuitem_cardcam:
                Intent it = new Intent(getActivity(), CardCamActivity.class);
                it.putExtra("mode", "coll");
                getActivity().startActivity(it);
                break;

            case R.id.menuitem_manage:
                manageColl();
                break;

            case R.id.menuitem_add_deck:
                final Deck deck = DeckManager.instance(ctx).getDeck();

                new AlertDialog.Builder(ctx)
                        .setTitle("Add Deck to Collection")
                        .setMessage("This will add "+ (deck.main().totalQty()+deck.sb().totalQty()) +" cards to your collection. Are you sure?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CollectionManager.instance(ctx).addDeck(ctx, deck); }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;

            case R.id.menuitem_price:
                // When collections are not enabled the item is still reported as handled but does
                // nothing.
                if (CollectionManager.instance(getActivity()).isEnabled(getActivity()))
                    startActivity(new Intent(this, CollectionPricingActivity.class));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Loading from app storage is delegated to a separate activity.
     */
    private void LoadCollInternal()
    {
        Intent it = new Intent(getActivity(), LoadCollActivity.class);
        startActivity(it);
    }

    /**
     * Lets the user pick any content; the result comes back under ACTION_IMPORT_DOCUMENT_CODE,
     * where the text is copied into app storage.
     */
    void importColl()
    {
        try {
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType("*/*");
            it.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(it, ACTION_IMPORT_DOCUMENT_CODE);
        } catch (Exception e)
        {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT and ACTION_CREATE_DOCUMENT need API 19 (KitKat); below that a message
     * is shown and callers skip the action.
     */
    private boolean checkKitkat()
    {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            DeckedUtils.showMessage(this, "Android 4.4+ required.");
            return false;
        }
        return true;
    }

    /**
     * The picked document comes back under ACTION_OPEN_DOCUMENT_CODE and is loaded from its own
     * URI, not copied.
     */
    private void LoadCollExternal()
    {
        if (checkKitkat())
        {
            try {
                Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                it.addCategory(Intent.CATEGORY_OPENABLE);
                it.setType("*/*");
                startActivityForResult(it, ACTION_OPEN_DOCUMENT_CODE);
            } catch (Exception e)
            {
                DeckedUtils.showError(this, "Unable to launch", e);
            }
        }
    }

    /**
     * req is returned to onActivityResult and decides there whether the created document starts
     * empty or receives the current collection.
     */
    private void saveCollExternal(String filename, int req)
    {
        if (checkKitkat())
        {
            try {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, filename);
                startActivityForResult(intent, req);

            } catch (Exception e)
            {
                DeckedUtils.showError(this, "Unable to launch", e);
            }
        }
    }

    /**
     * If nothing is at the path, the action runs at once; otherwise it runs on "Replace". Either
     * way its exceptions are caught and reported.
     */
    void promptReplace(File path, final Runnable action)
    {
        if (!path.exists())
        {
            try
            {
                action.run();
            } catch (Exception e)
            {
                DeckedUtils.showError(getActivity(), "Error in promptReplace", e);
            }
        }
        else
            new AlertDialog.Builder(this)
                .setTitle("File Exists")
                .setMessage("'"+path.getName()+"' already exists.")
                .setPositiveButton("Replace", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            action.run();
                        } catch (Exception e)
                        {
                            DeckedUtils.showError(getActivity(), "Error in promptReplace", e);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .show();
    }

    /**
     * Targets a file in the manager's base directory. A new collection passes empty text, a
     * save-as passes the current collection serialised; loadColl receives the file URI with that
     * text, and a toast reports the save.
     */
    private void saveCollAs(final boolean isnew, final String filename)
    {
        final File path = new File(CollectionManager.instance(this).getBaseDir(this), filename);
        promptReplace(path, new Runnable()
        {
            public void run()
            {
                try
                {
                    String ser = "";
                    if (!isnew)
                        ser = CollectionManager.instance(getActivity()).getColl().serialize();

                    CollectionManager.instance(getActivity()).loadColl(getActivity(), Uri.fromFile(path), ser);
                    Toast.makeText(getActivity(), "Saved " + filename, Toast.LENGTH_SHORT).show();
                } catch (IOException e)
                {
                    DeckedUtils.showError(getActivity(), "Error saving deck", e);
                }
            }
        });

    }

    /**
     * Save-as with no collection loaded returns silently. New starts with an empty name field,
     * save-as with the current bare name selected. ".coll2" is always appended, e.g. typing
     * "trade" gives "trade.coll2". isinternal chooses between app storage and the document picker.
     */
    private void saveColl(final boolean isnew, final boolean isinternal)
    {
        if (!isnew && CollectionManager.instance(this).getColl() == null)
            return;

        String name = (isnew) ?  "" : CollectionManager.instance(this).getCollName(this, false);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setLines(1);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setText(name);
        input.selectAll();

        new AlertDialog.Builder(this)
            .setTitle("Save Collection As")
            .setMessage("Enter a new filename")
            .setView(input)
            .setPositiveButton("Save As", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    String filename = input.getText().toString();
                    if (!isinternal)
                        saveCollExternal(filename+".coll2", isnew ? ACTION_NEW_DOCUMENT_CODE : ACTION_SAVE_AS_DOCUMENT_CODE);
                    else
                        saveCollAs(isnew, filename+".coll2");
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                }
            }).show();
    }

    /**
     * The dialog is shown only while collections are enabled; otherwise the call does nothing.
     */
    private void manageColl()
    {
        if (CollectionManager.instance(getActivity()).isEnabled(getActivity()))
        {
            ManageCollDialog mddialog = new ManageCollDialog();
            mddialog.show(getFragmentManager(), "mdf");
        }
    }

    /**
     * Copies imported text into a file in the manager's base directory, asking first if that name
     * exists.
     */
    void completeImportColl(String filename, final String deckdata) throws IOException
    {
        final CollectionManager mgr = CollectionManager.instance(this);
        final File path = new File(mgr.getBaseDir(this), filename);
        promptReplace(path, new Runnable()
        {
            public void run()
            {
                try
                {
                    mgr.loadColl(getActivity(), Uri.fromFile(path), deckdata);
                } catch (IOException e)
                {
                    // Runnable.run cannot throw IOException, so it is wrapped; promptReplace
                    // catches the wrapper and shows it as an error.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Accepts only names ending exactly in ".coll2" (case-sensitive); otherwise shows a message,
     * and callers then skip the result.
     */
    private boolean checkFilename(Uri uri)
    {
        boolean ok = false;
        if (DeckedUtils.filenameFromUri(this, uri, null, false).endsWith(".coll2"))
            ok = true;
        else
            DeckedUtils.showMessage(this, "Not a .coll2 file");
        return ok;
    }

    private void persistUri(Intent data)
    {
        // Only the read and write grant bits of the result are kept, as
        // takePersistableUriPermission accepts just those; persisting lets the document be
        // reopened later without another picker.
        int flags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        getContentResolver().takePersistableUriPermission(data.getData(), flags);
    }

    /**
     * Request codes telling picker results apart in onActivityResult; they only need to differ
     * from each other.
     */
    public static final int ACTION_SAVE_AS_DOCUMENT_CODE = 51232;
    public static final int ACTION_OPEN_DOCUMENT_CODE = 51233;
    public static final int ACTION_IMPORT_DOCUMENT_CODE = 51234;
    public static final int ACTION_NEW_DOCUMENT_CODE = 51235;

    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        // Cancelled or failed picker results are ignored; the superclass is called in every case.
        if (resultCode == RESULT_OK)
        {
            try {
                switch(requestCode)
                {
                    case ACTION_SAVE_AS_DOCUMENT_CODE:
                    // Both create a document through ACTION_CREATE_DOCUMENT; only save-as fills it
                    // with the current collection, while new passes empty text.
                    case ACTION_NEW_DOCUMENT_CODE:
                        if (checkFilename(data.getData()))
                        {
                            persistUri(data);

                            String ser = "";
                            if (requestCode == ACTION_SAVE_AS_DOCUMENT_CODE)
                                ser = CollectionManager.instance(getActivity()).getColl().serialize();
                            CollectionManager.instance(this).loadColl(this, data.getData(), ser);
                        }
                        break;

                    case ACTION_OPEN_DOCUMENT_CODE:
                        if (checkFilename(data.getData()))
                        {
                            persistUri(data);

                            CollectionManager.instance(this).loadColl(this, data.getData());
                        }
                        break;

                    // The whole document is read into one string, then stored in app storage under
                    // a name derived from its URI, with the replace prompt if that name exists.
                    case ACTION_IMPORT_DOCUMENT_CODE:
                        if (checkFilename(data.getData()))
                        {
                            String deckdata = new InputStreamHelper()
                            {
                                public InputStream createStream() throws IOException
                                {
                                    return getContentResolver().openInputStream(data.getData());
                                }

                                public void run(InputStream in) throws IOException
                                {
                                    setReturn(InputStreamHelper.readString(in));
                                }
                            }.executeWithReturn().toString();

                            completeImportColl(DeckedUtils.filenameFromUri(this, data.getData(), ".coll2", true), deckdata);
                        }
                        break;
                }
            } catch (IOException e)
            {
                DeckedUtils.showError(this, "onActivityResult error", e);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Menu of collection file actions in three sections. Dialog positions count one header row per
     * section: 0 is the "New Collection" header, 1–2 are new, 3 is a header, 4–6 are load, 7 is a
     * header, and 8–11 are save. handleClick relies on this numbering, so adding or reordering
     * entries must shift its cases.
     */
    public static class ManageCollDialog extends DialogFragment
    {
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Manage Collection File");

            SectionListAdapter sla = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
            sla.setSimpleViewType(true);
            ArrayAdapter<String> newAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[] { "In Internal Storage", "In External Storage" });

            ArrayAdapter<String> loadAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[] { "From Internal Storage", "From External Storage", "Import"});

            ArrayAdapter<String> saveAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView,
                    new String[] { "To Internal Storage", "To External Storage", "Export", "Export CSV" });

            SectionListAdapter.Section [] sects =
            {
                sla.createSection("New Collection", newAdapter),
                sla.createSection("Load Collection", loadAdapter),
                sla.createSection("Save Collection", saveAdapter)
            };
            sla.setSections(sects);

            builder.setAdapter(sla, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    handleClick(which);
                }
            });

            return builder.create();
        }

        /**
         * Header positions (0, 3, 7) have no case and do nothing. The cast requires the dialog to
         * be hosted by CollectionActivity.
         */
        void handleClick(int which)
        {
            CollectionActivity act = (CollectionActivity)getActivity();
            switch(which)
            {
                case 1: act.saveColl(true, true); break;
                case 2: act.saveColl(true, false); break;

                case 4: act.LoadCollInternal(); break;
                case 5: act.LoadCollExternal(); break;
                case 6: act.importColl(); break;

                case 8: act.saveColl(false, true); break;  //saveas
                case 9: act.saveColl(false, false); break; //saveas
                case 10: act.sendCollection(); break;
                case 11: act.exportCsv(); break;
            }
        }
    }

    /**
     * List row for one CollRow with a lazily computed card count. -1 means not yet counted and
     * shows only the title. 0 shows "-". Any other value shows the count in the first column and
     * the title in the second.
     */
    class SearchRow extends SimpleBaseAdapter.Row
    {
        CollRow mRow;
        int mCount;

        SearchRow(CollRow row)
        {
            mRow = new CollRow(row);
            mCount = -1;
        }

        public int getViewId() { return R.layout.list_coll_row; }

        private void setText(View v, String text1, String text2, String text3)
        {
            DeckedUtils.setTextViewText(v, R.id.textView1, text1);
            DeckedUtils.setTextViewText(v, R.id.textView2, text2);
            DeckedUtils.setTextViewText(v, R.id.textView3, text3);
        }

        /**
         * On first display the count search is built from the chain plus this row, with summed
         * collection quantities. It runs on a new thread under the database lock. The thread
         * stores the sum and asks mAdapter to redraw on the UI thread, which calls setupView again
         * and reaches one of the branches below.
         */
        public void setupView(View v)
        {
            if (mCount < 0)
            {
                setText(v, "", "", mRow.getTitle());

                final SearchCardParams params = new SearchCardParams();
                applyFilters(params);
                mRow.apply(params, getColl());
                params.sumCollQty();
                final CardDatabase db = getCardDb();

                final SearchCardResults res = new SearchCardResults();
                new Thread(new Runnable() {
                    public void run() {

                        synchronized (db)
                        {
                            db.searchCards(params, res);
                            mCount = res.sum();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() { mAdapter.notifyDataSetChanged(); }
                            });
                        }
                    }
                }).start();
            }
            else if (mCount == 0)
            {
                setText(v,  "-", "", mRow.getTitle());
            }
            else
            {
                setText(v, String.valueOf(mCount), mRow.getTitle(), "");
            }
        }

        /**
         * Builds the same search as the count (chain plus this row, without summing) and hands it
         * serialised to the collection search list screen.
         */
        public void handleClick()
        {
            SearchCardParams params = new SearchCardParams();
            applyFilters(params);
            mRow.apply(params, getColl());
            String serial = params.serialize();

            Intent it = new Intent(CollectionActivity.this, SearchListActivity_Coll.class);
            it.putExtra("searchParams", serial);
            startActivity(it);
        }

        /**
         * Opens this activity again with the chain extended by this row, e.g. chain [Red] and row
         * "Rare" gives [Red, Rare]; the new screen then hides sections whose params are in the
         * chain. Rows with an empty param, such as All Cards, are ignored.
         */
        public void handleLongClick()
        {
            if (mRow.getParam().length() == 0)
                return;
            
            String[] arg = new String[mFilters.size()+1];
            for (int i=0; i<mFilters.size(); i++)
                arg[i] = mFilters.get(i).serialize();
            arg[mFilters.size()] = mRow.serialize();

            Intent it = new Intent(CollectionActivity.this, CollectionActivity.class);
            it.putExtra("filters",arg);
            startActivity(it);
        }
    }

    /**
     * Set row that also shows the set's icon, using the row value (the set code) with the "Common"
     * rarity; the icon view is made visible here because the base row never touches it.
     */
    class SearchSetRow extends SearchRow
    {
        SearchSetRow(CollRow row) { super(row); }
        public void setupView(View v)
        {
            super.setupView(v);

            SetImageView siv = (SetImageView)v.findViewById(R.id.setImageView);
            siv.setExpansion(mRow.getValue(), "Common");
            siv.setVisibility(View.VISIBLE);
        }

    }
}
