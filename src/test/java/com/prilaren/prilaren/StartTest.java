/*
 * Robolectric tests of the first screen. The first test checks that starting the app unpacks the
 * bundled database folder and shows the filter rows. The second checks that ticking entries in the
 * colour picker dialog updates the row's summary and that reset clears it. The third checks that a
 * search hands its parameters to the results screen as a serialized string. Each test begins with
 * startApp and reads the views directly.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.SearchCardParams;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppTestBase {
    /**
     * Each filter row reuses the same header and summary view ids, so the text is looked up inside
     * the given row.
     */
    static String rowText(SearchActivity a, int rowId, int textId) {
        return ((TextView) a.findViewById(rowId).findViewById(textId)).getText().toString();
    }

    @Test
    public void firstStartUnpacksTheDatabaseAndOpensSearch() {
        SearchActivity a = startApp();
        File dbdir = DbDir.getInstance().getBaseDir(a);
        // The folder name carries the database version, 44 for the bundled one.
        assertEquals("dbdir-44", dbdir.getName());
        assertTrue(new File(dbdir, "cards.sqlite").isFile());
        assertTrue(new File(dbdir, "setlist.xml").isFile());
        assertEquals("Expansion:", rowText(a, R.id.expansion_item, R.id.headerText));
        assertEquals("Color:", rowText(a, R.id.color_item, R.id.headerText));
        assertEquals("Rarity:", rowText(a, R.id.type_item, R.id.headerText));
        assertEquals("Type:", rowText(a, R.id.rarity_item, R.id.headerText));
        assertEquals("Others:", rowText(a, R.id.others_item, R.id.headerText));
        assertEquals("Any", rowText(a, R.id.color_item, R.id.textView));
    }

    @Test
    public void tickingOptionsChangesTheSummaryAndResetClearsIt() {
        SearchActivity a = startApp();
        a.findViewById(R.id.color_item).performClick();
        idle();
        // The picker is a DialogFragment added under the tag frag; the idle above lets that
        // transaction commit.
        Dialog dlg = ((DialogFragment) a.getFragmentManager().findFragmentByTag("frag")).getDialog();
        ListView list = dlg.findViewById(R.id.list_view);
        // populateItems turns the adapter's rows into child views, so the item clicks below reach
        // them.
        shadowOf(list).populateItems();
        // Position 0 is the section header; 1 and 3 are White and Black.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(3);
        assertEquals("White, Black", rowText(a, R.id.color_item, R.id.textView));

        // The filter text narrows the rows to matching ones.
        ((EditText) dlg.findViewById(R.id.search_src_text)).setText("gre");
        shadowOf(list).populateItems();
        // The filter gre leaves two rows, the header and Green, so position 1 is Green.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("White, Black, Green", rowText(a, R.id.color_item, R.id.textView));

        a.findViewById(R.id.resetBtn).performClick();
        assertEquals("Any", rowText(a, R.id.color_item, R.id.textView));
    }

    @Test
    public void searchStartsTheResultsWithItsParams() {
        SearchActivity a = startApp();
        ((EditText) a.findViewById(R.id.editText)).setText("  whelp ");
        a.findViewById(R.id.searchBtn).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), it.getComponent().getClassName());
        String ser = it.getStringExtra("searchParams");
        SearchCardParams p = new SearchCardParams();
        // Deserializing and then serializing gives back the same string, so the extra is in the
        // form SearchCardParams reads.
        p.deserialize(ser);
        assertEquals(ser, p.serialize());
        assertTrue(ser.contains("whelp"));
        assertFalse(ser.contains(" whelp "));
        assertNotEquals(new SearchCardParams().serialize(), ser);
    }
}
