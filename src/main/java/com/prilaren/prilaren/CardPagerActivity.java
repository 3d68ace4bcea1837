/*
 * Shows a swipeable pager of cards built from the "mvids" intent extra, with a toolbar of two
 * counters and plus/minus buttons, plus a price view in the action bar. Page changes, resume, menu
 * creation, deck changes, collection changes and mode switches all lead to refreshCard.
 * refreshCard reads the card at the pager index, updates the counters for the current mode and
 * starts a price load. The mode flag switches the counters between main/sideboard deck quantities
 * and regular/foil collection quantities, and it is saved in shared preferences. Price results
 * arrive through an async task in priceFetched, which draws only after the options menu has
 * created the price view. onCreate registers listeners on the deck and collection managers, and
 * onDestroy removes them and cancels any running price task.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardCollectionItem;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.ui.CardImageView;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.ManaView;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;

public class CardPagerActivity extends DbNavActivity
		implements DeckManager.DeckManagerListener, CollectionManager.CollectionManagerListener {
	
	/**
	 * Pager position to open at, taken from the "firstIndex" extra, with a default of 0.
	 */
	int mFirstIndex = 0;
	View mMainView;
	/**
	 * Cards in pager order: pager position N shows result N.
	 */
	SearchCardResults mResults;
	/**
	 * When true, the counters and buttons act on the collection (regular/foil) instead of the deck
	 * (main/SB); saved under the "collMode" key.
	 */
	boolean mCollMode;
	/**
	 * Stays null until onCreateOptionsMenu runs, and priceFetched ignores results while it is
	 * null.
	 */
	View mCardPriceActionView;
	/**
	 * Price last drawn; goShop reads its link.
	 */
	CardPrice mCardPrice;
	LoadCardPriceAsyncTask mPriceTask;
	
	View getView() { return mMainView; }
	Activity getActivity() { return this; }
	
	@Override
	protected int getLayoutId() {
		return R.layout.card_gallery;
	}

	/**
	 * Takes the price in cents, and zero or negative shows "-". For example, 1234 cents with
	 * currency "$" gives "$12.34".
	 */
	String formatPrice(CardPriceSource src, int cents) {
		return (cents <= 0) ? "-" :
			src.currency() + String.format("%.2f", cents/100.0);
	}

	/**
	 * May run twice per load, because both progress updates and the final result land here. The
	 * source name comes from the price's own source id, not from the currently selected source.
	 */
	void priceFetched(CardPrice price) {
		
		if (mCardPriceActionView != null) {
			mCardPrice = price;
	        CardPriceSourceManager mgr = DeckedApp.instance(getActivity()).getPriceManager(getActivity());
			CardPriceSource src = mgr.getSourceById(price.getSource());
			
			DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceSrc, src.name());
			DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceReg, formatPrice(src, price.getRegularPrice().getCents()));
			DeckedUtils.setTextViewText(mCardPriceActionView, R.id.priceFoil, formatPrice(src, price.getFoilPrice().getCents()));
			mCardPriceActionView.findViewById(R.id.priceStale).setVisibility(price.isStale() ? View.VISIBLE : View.GONE);
		}
		
	}
	
	/**
	 * A cached price for the same mvid and selected source is redrawn at once; the previous task
	 * is then cancelled, the cache cleared and a new load started whose progress values and result
	 * both reach priceFetched.
	 */
	void fetchPrice(Card c) {
		CardPriceSource src = DeckedApp.instance(getActivity()).getSelectedPriceSource(getActivity());
		if (mCardPrice != null && mCardPrice.getMvid() == c.mvid() && mCardPrice.getSource().equals(src.id()))
			priceFetched(mCardPrice);
		
		cancelPriceTask();
		mCardPrice = null;
		
		if (c != null) {
			mPriceTask = new LoadCardPriceAsyncTask() {
				@Override
				protected void onProgressUpdate(CardPrice... values) {
					onPostExecute(values[0]);
				}
				
				@Override
				protected void onPostExecute(CardPrice price) {
					CardPagerActivity.this.priceFetched(price);
				}
			};
			mPriceTask.loadPrice(getActivity(), src, c);
		}
	}
	
	/**
	 * After a pick, the source is stored app-wide and the price is reloaded for the card on
	 * screen.
	 */
	void selectPriceSource() {
		SelectPriceSourceDialog dlg = new SelectPriceSourceDialog();
		dlg.setListener(new SelectPriceSourceDialog.Listener() {
			@Override
			public void sourceSelected(CardPriceSource src) {
				DeckedApp.instance(getActivity()).selectPriceSource(getActivity(), src);
				Card c = getSelectedCard();
				if (c != null)
					fetchPrice(c);
			}
		});
		dlg.show(getFragmentManager(), "xx");
	}
	
	/**
	 * Opens the regular-price link only when the price is valid and the link is non-empty;
	 * otherwise it does nothing.
	 */
	void goShop() {
		if (mCardPrice != null && mCardPrice.isValid()) {
			String link = mCardPrice.getRegularPrice().getLink();
			if (link != null && link.length() != 0) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(it);
			}
		}
	}
	
	@Override
	public void deckChanged(DeckManager mgr, DeckManager.DeckChangeEvent evt) {
		refreshCard();
	}
	
	private ViewPager getPager(View v) {
		return (v == null) ? null : (ViewPager)v.findViewById(R.id.pager);
	}
	
	/**
	 * Does nothing when no card is selected. Deck mode counts by card name in main and sideboard;
	 * collection mode counts by mvid, showing "-" when there is no collection. The title shows
	 * idx+1 over the count, so index 2 of 10 reads "3/10".
	 */
	void refreshCard() {
		Deck deck = DeckManager.instance(getActivity()).getDeck();
		Card c = getSelectedCard();
		
		if (c != null) {
			CardCollection coll = CollectionManager.instance(getActivity()).getColl();
			
			if (!mCollMode) {
				View v = findViewById(R.id.toolbar);
				v.setBackgroundColor(getResources().getColor(R.color.my_holo_toolbar_bkg));
				
				DeckedUtils.setTextViewText(getView(), R.id.deckText, "Main:");
				DeckedUtils.setTextViewText(getView(), R.id.sbText, "SB:");
				
				int main = deck.main().cardQty(c.name());
				DeckedUtils.setTextViewText(getView(), R.id.main_count, String.valueOf(main));
				int sb = deck.sb().cardQty(c.name());
				DeckedUtils.setTextViewText(getView(), R.id.sb_count, String.valueOf(sb));
			}
			else {
				View v = findViewById(R.id.toolbar);
				v.setBackgroundColor(getResources().getColor(R.color.coll_toolbar_bkg));
				
				DeckedUtils.setTextViewText(getView(), R.id.deckText, "Reg:");
				DeckedUtils.setTextViewText(getView(), R.id.sbText, "Foil:");
				
				if (coll == null) {
					DeckedUtils.setTextViewText(getView(), R.id.main_count, "-");
					DeckedUtils.setTextViewText(getView(), R.id.sb_count, "-");
				}
				else {
					CardCollectionItem item = coll.item(c.mvid());
					
					int main = item.getRegularQty();
					DeckedUtils.setTextViewText(getView(), R.id.main_count, String.valueOf(main));
					int sb = item.getFoilQty();
					DeckedUtils.setTextViewText(getView(), R.id.sb_count, String.valueOf(sb));
				}
			}
			
			if (coll != null) {
				CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
				// Database reads in this class all lock the db object.
				synchronized (db) {
					DeckedUtils.setTextViewText(getView(), R.id.collText, "C:" + coll.totalQtyForName(db, c.name()));
				}
				getView().findViewById(R.id.collText).setVisibility(View.VISIBLE);
			}
			else {
				getView().findViewById(R.id.collText).setVisibility(View.INVISIBLE);
			}
			
			fetchPrice(c);
			
			int idx = getSelectedCardIndex();
			if (idx < 0)
				getActivity().getActionBar().setTitle("");
			else 
				getActivity().getActionBar().setTitle((idx+1) + "/" + mResults.count());
				
		}
	}
	
    /**
     * The page view is a ViewFlipper. A loaded image shows child 0, and a card-back result shows
     * child 2. With a transform face (transformMvid > 0), tapping steps through every child with
     * showNext; otherwise tapping toggles between children 0 and 2.
     */
    private void setupCardPage(View v, Card c) {
    	final ViewFlipper vf = (ViewFlipper)v;
		final CardImageView civ = (CardImageView)v.findViewById(R.id.main_card_image_view);
		
		civ.setListener(new CardImageView.CardImageViewListener() {

			@Override
			public void onCardImageLoaded(boolean cardback) {
				Log.i(getClass().getName(), "listenercallback cardback=" + cardback);
				if (cardback)
					vf.setDisplayedChild(2);
				else
					vf.setDisplayedChild(0);
			}
		});
		// The text page for this face is filled right away, so it is ready whichever child is
		// shown.
		civ.loadCard(new LoadCardImageParams(getActivity(), c, true, true, false));
		setupCardText(c, vf.findViewById(R.id.main_writeup));
		
		// transform cards also get the other face loaded into the flipper
		final Card txcard;
		int txid = c.transformMvid();
		if (txid > 0)
			txcard = DeckedApp.loadCard(getActivity(), txid);
		else
			txcard = null;
		
		if (txcard != null) {
			setupCardText(txcard, vf.findViewById(R.id.alt_writeup));
			CardImageView civ2 = (CardImageView)v.findViewById(R.id.alt_card_image_view);
			
			civ2.loadCard(new LoadCardImageParams(getActivity(), txcard, true, true, false));
		}
		
		vf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txcard != null)
					vf.showNext();
				else {
					if (vf.getDisplayedChild() == 0)
						vf.setDisplayedChild(2);
					else
						vf.setDisplayedChild(0);
				}
			}
		});
	}
	
	/**
	 * Writes name, type, set plus rarity, rules text and mana cost into views under the given
	 * root.
	 */
	private void setupCardText(Card card, View vf) {
		DeckedUtils.setTextViewText(vf, R.id.nameText, card.name());
		DeckedUtils.setTextViewText(vf, R.id.typeText, card.typeAndPt());
		DeckedUtils.setTextViewText(vf, R.id.setText, card.expansion() + " "+ card.rarity());
		DeckedUtils.setTextViewText(vf, R.id.cardText, card.text());
		
		ManaView mv = (ManaView)vf.findViewById(R.id.manaView);
		mv.setMana(card.manaCost());
	}

	private void setButtonClick(View v, int id, View.OnClickListener l) {
		Button btn = (Button)v.findViewById(id);
		btn.setOnClickListener(l);
	}

	
	/**
	 * md picks the left button pair. Deck mode passes md and delta to DeckManager; collection mode
	 * inverts md before passing it to DemoHelper.deltaCollQty.
	 */
	void addCard(boolean md, int delta) {
		
		Card c = getSelectedCard();
		
		if (c != null) {
			if (!mCollMode)
				DeckManager.instance(getActivity()).addCard(getActivity(), c, md, delta);
			else
				DemoHelper.deltaCollQty(getActivity(), c.mvid(), !md, delta);
		}
		
	}
	
	/**
	 * Returns null when the pager can't be found (index -1); otherwise fills a new Card from
	 * mResults at the pager index while holding the db lock.
	 */
	private Card getSelectedCard() {
		Card c = new Card();
		int idx = getSelectedCardIndex();
		if (idx < 0)
			c = null;
		else {
			CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
			synchronized (db) {
				mResults.getCard(db, idx, c);
			}
		}
		return c;
	}
	
	@Override
	protected void onDestroy() {
		DeckManager.instance(getActivity()).removeListener(this);
		CollectionManager.instance(getActivity()).removeListener(this);
		cancelPriceTask();
		super.onDestroy();
	}
	
	private void cancelPriceTask() {
		if (mPriceTask != null) {
			mPriceTask.cancel(true);
			mPriceTask = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mMainView = findViewById(R.id.root_view);
		
		mFirstIndex = getIntent().getIntExtra("firstIndex", 0);
		// Without "mvids" there is nothing to page, so creation fails.
		if (getIntent().getIntArrayExtra("mvids") == null)
			throw new RuntimeException("Invalid arguments");

		int[] mvids = getIntent().getIntArrayExtra("mvids");
		mResults = new SearchCardResults();
		for (int mvid : mvids)
			mResults.addMvid(mvid);

		// Same preference file and key as enableCollMode, so the mode carries over between
		// launches.
		SharedPreferences prefs = getActivity().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE);
		mCollMode = prefs.getBoolean("collMode", false);

		setButtonClick(getView(), R.id.deck_btn_minus, createAddCardListener(true, -1));
		setButtonClick(getView(), R.id.deck_btn_plus, createAddCardListener(true, 1));
		setButtonClick(getView(), R.id.sb_btn_minus, createAddCardListener(false, -1));
		setButtonClick(getView(), R.id.sb_btn_plus, createAddCardListener(false, 1));
		
		findViewById(R.id.collText).setClickable(true);
		findViewById(R.id.collText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enableCollMode(!mCollMode);
			}
		});

		// Hiding the toolbar here also starts the view zoomed, because isZoom reads the toolbar's
		// visibility.
		if (getIntent().getBooleanExtra("hideToolbar", false))
			getView().findViewById(R.id.toolbar).setVisibility(View.GONE);
		
		HelpManager.showFirstTimeHelp(getActivity(), "card", R.string.help_viewcard);

		DeckManager.instance(getActivity()).addListener(this);
		CollectionManager.instance(getActivity()).addListener(this);
		
		ViewPager pager = getPager(getView());
		
		pager.setPageMargin(5);
		
		pager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return mResults.count();
			}
			
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// isViewFromObject compares by identity because this method returns the page view
				// itself; the tag records the position.
				View v = LayoutInflater.from(getActivity()).inflate(R.layout.card_gallery_entry, null);
				v.setTag(position);
				
				Card c = new Card();
				CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
				synchronized (db) {
					mResults.getCard(db, position, c);
				}
				
				setupCardPage(v, c);
				
				container.addView(v);
				
				return v;
			}
				
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				refreshCard();
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Set after the adapter so the index falls within the count. At position 0 ViewPager may
		// not fire onPageSelected, so onResume and onCreateOptionsMenu supply the first refresh.
		pager.setCurrentItem(mFirstIndex);
	}
	
	private View.OnClickListener createAddCardListener(final boolean maindeck, final int delta) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addCard(maindeck, delta);
			}
		};
	}

	/**
	 * Ends with refreshCard so the newly created price view is filled for the current card.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_card_pager, menu);
		MenuItem mi = menu.findItem(R.id.actionview_card_price);
		mCardPriceActionView = mi.getActionView();
		mCardPriceActionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPriceMenu();
			}
		});
		
		DeckedUtils.findButton(mCardPriceActionView, R.id.shopBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goShop();
			}
		});
		
		refreshCard();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Zoom/unzoom and deck/collection items are shown as complementary pairs.
		menu.findItem(R.id.menuitem_zoom).setVisible(!isZoom());
		menu.findItem(R.id.menuitem_unzoom).setVisible(isZoom());
		menu.findItem(R.id.menuitem_deckmode).setVisible(mCollMode);
		menu.findItem(R.id.menuitem_collmode).setVisible(!mCollMode);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void showPriceMenu() {
		// Array order must match the switch indexes in onClick below.
		String[] items = new String[] {
				"Select Pricing Source",
				"Visit Store Website",
				"View Price History",
				"Compare Prices"
		};
		new AlertDialog.Builder(getActivity())
			.setTitle("Pricing")
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: selectPriceSource(); break;
					case 1: goShop(); break;
					case 2: goPriceChart(); break;
					case 3: goComparePrices(); break;
					}
				}
			})
			.create()
			.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCard();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_deckmode:
			enableCollMode(false);
			break;

		case R.id.menuitem_collmode:
			enableCollMode(true);
			break;

		case R.id.menuitem_zoom:
			zoomCard(true);
			break;

		case R.id.menuitem_unzoom:
			zoomCard(false);
			break;
			
		case R.id.menuitem_pricing:
			showPriceMenu();
			break;
			
		case R.id.menuitem_go_gatherer:
			goGatherer();
			break;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	/**
	 * commit writes the flag synchronously; invalidateOptionsMenu then swaps which mode item is
	 * visible.
	 */
	private void enableCollMode(boolean cm) {
		mCollMode = cm;
		
		SharedPreferences prefs = getActivity().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE);
		prefs.edit()
		.putBoolean("collMode", cm)
		.commit();
		
		refreshCard();
		invalidateOptionsMenu();
	}
	
	private void goPriceChart() {
		Intent it = new Intent(this, PriceChartActivity.class);
		// Passes the current card's mvid as the "mvid" extra.
		it.putExtra("mvid", getSelectedCard().mvid());
		startActivity(it);
	}
	
	private void goComparePrices() {
		Intent it = new Intent(this, ComparePricesActivity.class);
		it.putExtra("mvid", getSelectedCard().mvid());
		startActivity(it);
	}
	
	private void goGatherer() {
		String url = "http://gatherer.wizards.com/Pages/Card/Details.aspx?multiverseid=" + getSelectedCard().mvid();
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getActivity().startActivity(it);
	}
	
	/**
	 * Zoom has no flag of its own: it is inferred from the toolbar being GONE.
	 */
	private boolean isZoom() {
		return findViewById(R.id.toolbar).getVisibility() == View.GONE;
	}
	
	private void zoomCard(boolean zoom) {
		findViewById(R.id.toolbar).setVisibility(zoom ? View.GONE : View.VISIBLE);
		invalidateOptionsMenu();
	}
	
	public int getSelectedCardIndex() {
		ViewPager pager = getPager(getView());
		// Returns -1 when the pager can't be found, and callers treat that as no selection.
		return (pager == null) ? -1 : pager.getCurrentItem();
	}
	
	void setSelectedCardIndex(int idx) {
		ViewPager pager = getPager(getView());
		// Does nothing when the pager can't be found.
		if (pager != null)
			pager.setCurrentItem(idx);
	}

	@Override
	public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason) {
		refreshCard();
	}
	
}
