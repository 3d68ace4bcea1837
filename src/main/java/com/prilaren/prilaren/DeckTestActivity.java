/*
 * Simulates playing a shuffled copy of the current deck's main cards on one screen. Four card
 * lists (hand, battlefield, graveyard, library) are rebuilt by restartTheTest, and swipes and menu
 * actions move cards between them through moveCard. refresh then rebuilds the sectioned list from
 * those lists. In library mode only hand and library are shown, and the library occupies section
 * index 1, so the handlers map section 1 back to the library list. A move remembers the
 * destination card, so the adapter's getView can animate that row and a posted runnable can scroll
 * to it after layout.
 */
package com.prilaren.prilaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardSetIterator;
import com.prilaren.decked.Deck;
import com.prilaren.prilaren.ui.CardListAdapter;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SwipeGestureRecognizer;

public class DeckTestActivity extends DbNavActivity {
    /**
     * Each value is both an index into mCardLocs and, outside library mode, the section index of
     * that list in the adapter, so the section order in refresh must match these numbers.
     */
    public static final int LOC_HAND = 0;
    public static final int LOC_BATTLEFIELD = 1;
    public static final int LOC_GRAVEYARD = 2;
    public static final int LOC_LIBRARY = 3;

    /**
     * When true, the list shows Hand and Library instead of Hand, Battlefield and Graveyard, and
     * only the reshuffle menu item is visible.
     */
    boolean libraryMode;
    SectionListAdapter mAdapter;
    CardList[] mCardLocs = new CardList[4];
    /**
     * Set by restartTheTest and cleared by the first move, so the mulligan menu item is enabled
     * only while the opening hand is untouched.
     */
    boolean mCanMulligan;
    /**
     * Number of mulligans since the last restart; each one draws one card fewer.
     */
    int mMulliganCounter;
    int mLife;

    /**
     * Section and in-section index of the row to animate and scroll to after the next refresh,
     * with -1 meaning none. The runnable posted in refresh resets them together with mAnim.
     */
    int animInSection = -1;
    int animInSectionLoc = -1;
    Animation mAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.deck_test;
    }

    ListView getListView() {
        return (ListView)findViewById(R.id.listView);
    }

    SectionListAdapter.Section createSection(String name, int loc) {
        CardListAdapter cla = new CardListAdapter(this, mCardLocs[loc]);
        return mAdapter.createSection(name, cla);
    }

    /**
     * smoothScrollToPosition may be absent on older platforms. The fallback jumps there instead,
     * placing the row at half the list height when middle is true, else at the top.
     */
    static public void scrollListView(ListView lv, int pos, boolean middle) {
        try {
            lv.smoothScrollToPosition(pos);
        } catch (NoSuchMethodError e) {
            lv.setSelectionFromTop(pos, middle ? lv.getHeight() / 2 : 0);
        }

    }

    /**
     * Sections are rebuilt on every call around the current CardList objects, so this must run
     * after restartTheTest replaces those lists.
     */
    void refresh() {
        if (libraryMode) {
            getActionBar().setTitle("Viewing Library");
            SectionListAdapter.Section[] sections = {
                    createSection("Hand", LOC_HAND),
                    createSection("Library", LOC_LIBRARY),
            };
            mAdapter.setSections(sections);
        }
        else {
            getActionBar().setTitle("Testing Deck");
            SectionListAdapter.Section[] sections = {
                    createSection("Hand", LOC_HAND),
                    createSection("Battlefield", LOC_BATTLEFIELD),
                    createSection("Graveyard", LOC_GRAVEYARD),
            };
            mAdapter.setSections(sections);
        }

        mAdapter.notifyDataSetChanged();

        // Scroll to the card we just put in.
        // Since we won't know where it is till after layout.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                // Without an animation there is nothing to scroll to. The pending row is cleared
                // either way, so a later refresh does not replay it.
                if (mAnim != null) {
                    int scrollHere = mAdapter.getItemPosition(animInSection, animInSectionLoc);
                    scrollListView(getListView(), scrollHere, true);
                }
                animInSection = -1;
                animInSectionLoc = -1;
                mAnim = null;
            }
        });
    }

    /** Reload the list view, animate the card in. */
    void reloadWithAnim(int sec, int loc, int anim) {
        animInSection = sec;
        animInSectionLoc = loc;
        // An anim of -1 means the move happens without an animation, so the posted runnable
        // neither plays nor scrolls.
        if (anim == -1) {
            mAnim = null;
        }
        else {
            mAnim = AnimationUtils.loadAnimation(this, anim);
        }
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        HelpManager.showFirstTimeHelp(this, "test", R.string.help_test);
    }

    /**
     * Zero is not a change but a reset: deltaLife(0) sets life to 20, while deltaLife(-1) from 20
     * gives 19. The new value is written into the action bar's custom view.
     */
    void deltaLife(int delta) {
        if (delta == 0) {
            mLife = 20;
        }
        else {
            mLife += delta;
        }
        DeckedUtils.setTextViewText(getActionBar().getCustomView(), R.id.text_life,
                String.valueOf(mLife));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The life counter view must be installed before deltaLife runs, because restartTheTest
        // below calls it and it writes into this custom view.
        getActionBar().setCustomView(R.layout.life_view);
        getActionBar().setDisplayShowCustomEnabled(true);
        DeckedUtils.findButton(getActionBar().getCustomView(), R.id.btn_plus_life)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deltaLife(1);
                }
            });
        DeckedUtils.findButton(getActionBar().getCustomView(), R.id.btn_minus_life)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deltaLife(-1);
                }
            });

        // Wraps getView so that the row matching animInSection and animInSectionLoc starts mAnim
        // as it is laid out; every other row is returned unchanged.
        mAdapter = new SectionListAdapter(this, R.layout.section_header, R.id.textView) {
            @Override
            public View getView(int loc, View view, ViewGroup vg) {
                View v = super.getView(loc, view, vg);
                if (animInSection >= 0 && getItemSection(loc) == animInSection && getItemSectionLoc(loc) == animInSectionLoc) {
                    v.startAnimation(mAnim);
                }
                return v;
            }
        };
        mAdapter.setSimpleViewType(true);

        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                handleClick(pos);
            }
        });
        // Swipes on list rows move cards. A swipe that starts outside any row gives position -1
        // and is not consumed.
        new SwipeGestureRecognizer() {
            // The fling's own events have one pointer each, so a second finger is seen while moving.
            boolean twoFingers;

            // Uses the gesture's first event, so the card under the finger where the swipe began
            // is the one that moves.
            int getPos(MotionEvent e1) {
                return getListView().pointToPosition((int)e1.getX(), (int)e1.getY());
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Reset for each gesture so that a two-finger flag does not carry over to the next
                // swipe.
                twoFingers = false;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e2.getPointerCount() == 2)
                    twoFingers = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2) {
                int pos = getPos(e1);
                if (pos >= 0) {
                    // Counts as a two-finger swipe when two fingers moved together.
                    handleSwipeLeft(pos, twoFingers);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSwipeRight(MotionEvent e1, MotionEvent e2) {
                int pos = getPos(e1);
                if (pos >= 0) {
                    handleSwipeRight(pos, twoFingers);
                    return true;
                }
                return false;
            }
        }.setup(this, getListView());

        // Starts with a fresh seven-card hand. refresh is needed afterwards because restartTheTest
        // only changes the lists.
        restartTheTest(7);
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_test, menu);
        return true;
    }

    CardList getLoc(int loc) {
        return mCardLocs[loc];
    }

    /**
     * Treats index 0 as the top of the library; with an empty library it does nothing.
     */
    void drawCard() {
        CardList lib = mCardLocs[LOC_LIBRARY];
        if (lib.count() > 0) {
            Card c = lib.card(0);
            getLoc(LOC_HAND).addCard(c);
            lib.removeAt(0);
        }
    }

    /**
     * Opens the pager over every card of the clicked section, starting at the clicked card.
     */
    void handleClick(int pos) {
        int sec = mAdapter.getItemSection(pos);
        int loc = mAdapter.getItemSectionLoc(pos);

        // In library mode the library is shown as section 1, which equals LOC_BATTLEFIELD, so it
        // is mapped back to the library list.
        if (libraryMode && sec == LOC_BATTLEFIELD) {
            sec = LOC_LIBRARY;
        }

        CardList list = getLoc(sec);
        int[] mvids = new int[list.count()];
        for (int i = 0; i < list.count(); i++) {
            mvids[i] = list.card(i).mvid();
        }

        Intent it = new Intent(this, CardPagerActivity.class);
        it.putExtra("firstIndex", loc);
        it.putExtra("mvids", mvids);
        it.putExtra("hideToolbar", true);
        startActivity(it);
    }

    /** Restart the test.  Draws the given number of cards. */
    void restartTheTest(int numOfCardToDraw) {
        deltaLife(0);   // Reset the life
        // Empty all locations
        for (int i = 0; i < mCardLocs.length; i++) {
            // New lists replace the old ones, so sections built by an earlier refresh still point
            // at the old lists until refresh runs again.
            mCardLocs[i] = new CardList();
        }

        Deck deck = DeckManager.instance(this).getDeck();
        CardList lib = mCardLocs[LOC_LIBRARY];
        CardSetIterator it = deck.main().iterator();
        while (it.hasNext()) {
            Card c = it.next();
            // A card with quantity 4 is added four times, so the library holds one entry per copy.
            for (int i = 0; i < c.qty(); i++) {
                lib.addCard(c);
            }
        }

        // Shuffle
        lib.shuffle();

        // Draw
        for (int i = 0; i < numOfCardToDraw; i++) {
            drawCard();
        }

        // Mulligan becomes available again after every restart, including a restart done as a
        // mulligan.
        mCanMulligan = true;
        invalidateOptionsMenu();
    }

    View getListChildView(int sec, int loc) {
        for (int pos = getListView().getFirstVisiblePosition(); pos <= getListView().getLastVisiblePosition(); pos++) {
            if (mAdapter.getItemSection(pos) == sec && mAdapter.getItemSectionLoc(pos) == loc) {
                return getListView().getChildAt(pos - getListView().getFirstVisiblePosition());
            }
        }

        return null;
    }

    /**
     * When srcLoc is not below the source count, nothing happens and the mulligan window stays
     * open. The card is inserted into the destination before it is removed from the source, and
     * destLoc is an index into the destination list as it was before that insertion.
     */
    void moveCard(int srcSec, int srcLoc, int animOut, int destSec, int destLoc, int animIn) {
        CardList src = mCardLocs[srcSec];
        if (src.count() > srcLoc) {
            CardList dest = mCardLocs[destSec];
            Card c = src.card(srcLoc);
            dest.addCardAt(c, destLoc);
            src.removeAt(srcLoc);

            if (libraryMode) {
                // In library mode the library is section 1, so a card moved there is animated at
                // section LOC_BATTLEFIELD.
                reloadWithAnim(destSec == LOC_LIBRARY ? LOC_BATTLEFIELD : destSec, destLoc, animIn);
            }
            else if (destSec >= LOC_LIBRARY) {
                // Went to the library, which isn't shown, so there's nothing to animate.
                refresh();
            }
            else {
                reloadWithAnim(destSec, destLoc, animIn);
            }

            gameStarted();
        }
    }

    /** After a move happens mulligan won't work anymore. */
    void gameStarted() {
        mCanMulligan = false;
        invalidateOptionsMenu();
    }

    /**
     * Ranks lands 1, creatures 3 and everything else 2. The land test comes first, so a card that
     * is both counts as a land.
     */
    int sortOrder(Card c) {
        return c.isLand() ? 1 : c.isCreature() ? 3 : 2;
    }

    void handleSwipeRight(int pos, boolean twofinger) {
        int sec = mAdapter.getItemSection(pos);
        int loc = mAdapter.getItemSectionLoc(pos);

        // A negative in-section index is not a card and is ignored.
        if (loc >= 0) {
            if (libraryMode) {
                // anything from hand can go to the library.
                if (sec == LOC_HAND) {
                    // A one-finger swipe puts the card at index 0, the top of the library and the
                    // next card drawn; a two-finger swipe puts it at the bottom.
                    moveCard(LOC_HAND, loc, R.anim.right_out, LOC_LIBRARY, twofinger ? mCardLocs[LOC_LIBRARY].count() : 0, R.anim.left_in);
                }
            }
            else {
                // Outside library mode a card moves one list to the right, hand to battlefield or
                // battlefield to graveyard; the graveyard has no right swipe.
                if (sec != LOC_GRAVEYARD) {
                    int destSec = sec + 1;
                    int destLoc = -1;
                    if (sec == LOC_HAND) {
                        Card c = getLoc(sec).card(loc);
                        if (!c.isInstant() && !c.isSorcery()) {
                            CardList destCards = getLoc(LOC_BATTLEFIELD);
                            // A land will be less than everything.
                            // A creature will always go at the end.
                            int ord1 = sortOrder(c);
                            // Scans for the first card with the same mvid or a higher rank.
                            // Example: on a battlefield of [land, land, creature], a rank-2 card
                            // passes both lands (rank 1) and stops at the creature (rank 3), so
                            // destLoc is 2. A creature finds nothing ranked higher and goes last,
                            // unless a matching mvid comes first.
                            for (int i = 0; i < destCards.count(); i++) {
                                Card c2 = destCards.card(i);
                                if (c2.mvid() == c.mvid()) {
                                    // This is the same card as the one I'm moving, stack it.
                                    destLoc = i;
                                    break;
                                }
                                else if (ord1 < sortOrder(c2)) {
                                    // Card I'm moving is of a lesser type, insert it before this card.
                                    destLoc = i;
                                    break;
                                }
                            }
                        } else {
                            // Instants and Sorceries skip the Battlefield
                            destSec = LOC_GRAVEYARD;
                        }
                    }
                    // When no slot was chosen the card is appended. This covers
                    // battlefield-to-graveyard moves and instants or sorceries sent to the
                    // graveyard.
                    if (destLoc == -1) {
                        destLoc = mCardLocs[destSec].count();
                    }
                    moveCard(sec, loc, R.anim.right_out, destSec, destLoc, R.anim.left_in);
                }
            }
        }
    }

    void handleSwipeLeft(int pos, boolean twofinger) {
        int sec = mAdapter.getItemSection(pos);
        int loc = mAdapter.getItemSectionLoc(pos);

        if (loc >= 0) {
            if (libraryMode) {
                // Section 1 is the library here; its card goes to the end of the hand.
                if (sec == LOC_BATTLEFIELD) {
                    moveCard(LOC_LIBRARY, loc, R.anim.left_out, LOC_HAND, mCardLocs[LOC_HAND].count(), R.anim.left_in);
                }
            } else {
                if (sec == LOC_HAND) {
                    // Top of the library, or its bottom with two fingers.
                    moveCard(sec, loc, R.anim.left_out, LOC_LIBRARY, twofinger ? mCardLocs[LOC_LIBRARY].count() : 0, R.anim.left_in);
                } else {
                    // Battlefield and graveyard cards go back to the end of the hand.
                    int destSec = LOC_HAND;
                    int destLoc = mCardLocs[destSec].count();
                    moveCard(sec, loc, R.anim.left_out, destSec, destLoc, R.anim.left_in);
                }
            }
        }
    }

    public void restartBtnClick() {
        mMulliganCounter = 0;
        restartTheTest(7);
        refresh();
    }

    /**
     * The first mulligan draws 6 and the second draws 5. Once the counter reaches 7 the draw count
     * is zero or less and the loop draws nothing.
     */
    public void mulliganBtnClick() {
        mMulliganCounter++;
        restartTheTest(7 - mMulliganCounter);
        refresh();
    }

    public void drawBtnClick() {
        // Draws library index 0 to the end of the hand. gameStarted is called directly because
        // moveCard skips it when the library is empty.
        moveCard(LOC_LIBRARY, 0, -1, LOC_HAND, mCardLocs[LOC_HAND].count(), R.anim.draw_card);
        gameStarted();

    }

    public void libraryBtnClick() {
        HelpManager.showFirstTimeHelp(this, "test_library", R.string.help_test_library);
        libraryMode = true;
        refresh();
        invalidateOptionsMenu();
    }

    /**
     * Leaving library mode shuffles the library, so any order arranged while viewing it does not
     * carry over.
     */
    public void reshuffleBtnClick() {
        libraryMode = false;
        mCardLocs[LOC_LIBRARY].shuffle();
        refresh();
        invalidateOptionsMenu();
    }

    /**
     * A null menu or a missing item is ignored.
     */
    void setMenuItemVisible(Menu menu, int id, boolean vis) {
        if (menu != null) {
            MenuItem mi = menu.findItem(id);
            if (mi != null) {
                mi.setVisible(vis);
            }
        }
    }

    void setMenuItemEnabled(Menu menu, int id, boolean enabled) {
        if (menu != null) {
            MenuItem mi = menu.findItem(id);
            if (mi != null) {
                mi.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Draw, restart, mulligan and view-library appear only in normal mode; reshuffle appears
        // only in library mode.
        setMenuItemVisible(menu, R.id.menu_draw, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_restart, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_mulligan, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_view_lib, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_reshuffle, libraryMode);

        // Enabled only until the first move after a restart.
        setMenuItemEnabled(menu, R.id.menu_mulligan, mCanMulligan);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation simply closes the screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_draw:
                drawBtnClick();
                return true;
            case R.id.menu_restart:
                restartBtnClick();
                return true;
            case R.id.menu_mulligan:
                mulliganBtnClick();
                return true;
            case R.id.menu_view_lib:
                libraryBtnClick();
                return true;
            case R.id.menu_reshuffle:
                reshuffleBtnClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // In library mode, back leaves that mode and reshuffles instead of closing the screen.
        if (libraryMode) {
            reshuffleBtnClick();
        } else {
            super.onBackPressed();
        }
    }
}
