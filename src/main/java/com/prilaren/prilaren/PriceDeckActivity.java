/*
 * Prices the current deck and lists the cards in main deck and sideboard sections, under a header
 * with totals, options and a progress bar. reloadPrices builds a fresh DeckPricer from the deck,
 * the card database and optionally the user's collection. It then starts one background lookup per
 * card the pricer hands out, and each result is stored back into the pricer. The screen is redrawn
 * not by those results but by a repeating timer that calls performRefresh until no fetches remain.
 * Toggling either checkbox or picking a price source repeats the whole reload.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckPricer;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.ui.CardImageView;
import com.prilaren.prilaren.ui.CardListAdapter;
import com.prilaren.prilaren.ui.RepeatTimer;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;
import com.prilaren.prilaren.ui.SetImageView;

import java.util.ArrayList;
import java.util.List;

public class PriceDeckActivity extends ListActivity {
	/**
	 * Holds two sections, rebuilt from the pricer on every refresh.
	 */
	SectionListAdapter mAdapter;
	DeckPricer mPricer;
	CardPriceSource mSource;
	/**
	 * Lookups started by the latest reload, kept so they can be cancelled.
	 */
	List<LoadCardPriceAsyncTask> mTasks = new ArrayList<LoadCardPriceAsyncTask>();
	RepeatTimer mRepeatTimer;
	private View mHeader;

	/**
	 * Non-positive amounts show as "-"; otherwise cents become two decimals after the source's
	 * currency symbol, e.g. 1234 gives currency plus "12.34".
	 */
	static String formatPrice(CardPriceSource src, int cents) {
		if (cents <= 0)
			return "-";
		else
			return src.currency() + String.format("%.2f", cents / 100.0);
	}

	void performRefresh() {
		View content = findViewById(android.R.id.content);

		// Totals are reread from the pricer each call, so they grow as prices arrive.
		DeckedUtils.setTextViewText(content, R.id.totalText, formatPrice(mSource, mPricer.totalCents()));
		DeckedUtils.setTextViewText(content, R.id.mainText, formatPrice(mSource, mPricer.mainCents()));
		DeckedUtils.setTextViewText(content, R.id.sbText, formatPrice(mSource, mPricer.sbCents()));
		DeckedUtils.setTextViewText(content, R.id.sourceText, mSource.name());
		
		CardList mainList = new CardList();
		CardList sbList = new CardList();
		mPricer.getMainCards(mainList);
		mPricer.getSbCards(sbList);
		
		SectionListAdapter.Section[] sections = {
				mAdapter.createSection("Main Deck", new PriceListAdapter(this, mainList)),
				mAdapter.createSection("Sideboard", new PriceListAdapter(this, sbList)),
		};
		mAdapter.setSections(sections);
		
		mAdapter.notifyDataSetChanged();
		
		ProgressBar progressBar = getProgressBar();
		progressBar.setVisibility(mPricer.fetchCount() == 0 ? View.INVISIBLE : View.VISIBLE);
		// The maximum is the fetch count at reload time, so progress counts finished lookups: with
		// a maximum of 10 and 4 still pending, the bar shows 6.
		progressBar.setProgress(progressBar.getMax() - mPricer.fetchCount());
		
		// Once nothing is pending the timer stops, ending periodic refreshes until the next
		// reload.
		if (mPricer.fetchCount() == 0)
			mRepeatTimer.stopTimer();
	}

	void refresh() {
		// This doesn't ask for a resource update. But the timer ticking will get us to that
	}

	void cancelTasks() {
		for (LoadCardPriceAsyncTask task : mTasks)
			task.cancel(true);
		mTasks.clear();
	}
	
	void reloadPrices() {
		// Old lookups are cancelled first because their callbacks write to mPricer, which is about
		// to be replaced; a cancelled AsyncTask does not reach onPostExecute.
		cancelTasks();
		
		Deck deck = DeckManager.instance(this).getDeck();
		CardDatabase db = DeckedApp.instance(this).getCardDb(this);
		mSource = DeckedApp.instance(this).getSelectedPriceSource(this);
		mPricer = new DeckPricer();
		mPricer.setPriceCheapest(getCheapestCheck().isChecked());
		synchronized (db) {
			CardCollection coll = CollectionManager.instance(this).getColl();			
			// The collection-aware compile is used only when a collection exists and the
			// missing-cards box is ticked.
			if (coll != null && getMissingCheck().isChecked()) {
				mPricer.compile(deck, db, coll);
			} else {
				mPricer.compile(deck, db);
			}
		}
		// The maximum is fixed before any card is taken, so it equals the number of prices to
		// fetch.
		getProgressBar().setMax(mPricer.fetchCount());
		
		for (;;) {
			// Each iteration gets its own final Card, so each task's callback records its price
			// against the card it was started for.
			final Card c = new Card();
			if (!mPricer.takeNextPrice(c))
				break;
			
			LoadCardPriceAsyncTask task = new LoadCardPriceAsyncTask() {
				@Override
				protected void onPostExecute(CardPrice cp) {
					mPricer.setPrice(c, cp);
					refresh();
				}
				
				@Override
				protected void onProgressUpdate(CardPrice... cp) {
					// Intermediate prices are recorded the same way as the final one.
					onPostExecute(cp[0]);
				}
			};
			task.loadBkgPrice(this, mSource, c);
			mTasks.add(task);
		}
		
		mRepeatTimer.startTimer();
		// The immediate refresh shows totals and the list before the first timer tick.
		performRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks and timer are stopped so no callback updates the destroyed views.
		cancelTasks();
		mRepeatTimer.stopTimer();
	}
	
	void purchaseDeck() {
		CardList cl = new CardList();
		mPricer.getAllCards(cl);
		
		// Sources without a bulk URL get a toast instead of a browser link covering all cards.
		if (mSource.hasBulkUrl()) {
			String url = mSource.bulkUrl(cl);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Toast.makeText(this, "No bulk purchase available for this source", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		mHeader = inflater.inflate(R.layout.price_header, getListView(), false);
		// The header is not selectable and takes list position 0, which handleClick subtracts.
		getListView().addHeaderView(mHeader, null, false);

		getCheapestCheck().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reloadPrices();
			}
		});
		getMissingCheck().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reloadPrices();
			}
		});
		
		boolean collEnabled = CollectionManager.instance(this).isEnabled(this);
		// The missing-cards option is hidden when the collection feature is off.
		getMissingCheck().setVisibility(collEnabled ? View.VISIBLE : View.GONE);
		
		TextView tv = (TextView) mHeader.findViewById(R.id.sourceText);
		tv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SelectPriceSourceDialog dlg = new SelectPriceSourceDialog();
				dlg.setListener(new SelectPriceSourceDialog.Listener() {
					@Override
					public void sourceSelected(CardPriceSource src) {
						// The chosen source is stored app-wide, and reloadPrices reads it back
						// through getSelectedPriceSource.
						DeckedApp.instance(PriceDeckActivity.this).selectPriceSource(PriceDeckActivity.this, src);
						reloadPrices();
					}
				});
				dlg.show(getFragmentManager(), "ff");
			}
		});

		mAdapter = new SectionListAdapter(this, R.layout.section_header, R.id.textView);
		mAdapter.setSimpleViewType(true);
		setListAdapter(mAdapter);
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				handleClick(i);
			}
		});

		// The timer must exist before reloadPrices below, which starts it.
		mRepeatTimer = new RepeatTimer(1, new Runnable() {
			@Override
			public void run() {
				performRefresh();
			}
		});
		
		DeckedUtils.findButton(mHeader, R.id.purchaseBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				purchaseDeck();
			}
		});
		
		reloadPrices();
	}

	/**
	 * Handle click on a list item.
	 */
	private void handleClick(int idx) {
		// skip the list header
		idx -= 1;
		if (idx >= 0) {
			Object obj = mAdapter.getItemObject(idx);
			
			// Only Card items are acted on; any other item object is ignored.
			if (obj instanceof Card) {			
				Card c = (Card) obj;
				CardPrice cp = mPricer.getPrice(c.name());
				// A card without a valid price opens nothing; otherwise its regular price's link
				// opens in a viewer.
				if (cp.isValid()) {
					Intent it = new Intent(Intent.ACTION_VIEW, 
							 Uri.parse(cp.getRegularPrice().getLink()));
					startActivity(it);
				}
			}
		}
	}

	private CheckBox getCheapestCheck() {
		return (CheckBox) mHeader.findViewById(R.id.cheapestCheck);
	}

	private CheckBox getMissingCheck() {
		return (CheckBox) mHeader.findViewById(R.id.missingCheck);
	}

	private ProgressBar getProgressBar() {
		return (ProgressBar) mHeader.findViewById(R.id.progressBar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	class PriceListAdapter extends CardListAdapter {
		PriceListAdapter(Activity ctx, CardList data) {
			super(ctx, data);
		}
		
		@Override
		protected View setupCardRow(View v, Card c, CardList acl, int index) {
			// A recycled row is reused; only a null one is inflated.
			if (v == null)
				v = LayoutInflater.from(getContext()).inflate(R.layout.list_cardprice_row, null);
			
			TextView tv = (TextView) v.findViewById(R.id.qtyText);
			tv.setText(c.qty() + " ");
			
			DeckedUtils.setTextViewText(v, R.id.nameText, c.name());
			
			String exp = DeckedApp.instance(getContext()).getSetTitle(getContext(), c.expansion());
			DeckedUtils.setTextViewText(v, R.id.typeText, exp + " " + c.rarity());

			CardPrice cp = mPricer.getPrice(c.name());
			// The row price is the regular per-card price times quantity, e.g. 250 cents × 4 =
			// 1000, shown as currency plus "10.00".
			int cents = cp.getRegularPrice().getCents() * c.qty();
			
			DeckedUtils.setTextViewText(v, R.id.priceText, formatPrice(mSource, cents));
	
			CardImageView img = (CardImageView) v.findViewById(R.id.cardImageView);
			LoadCardImageParams p = new LoadCardImageParams(PriceDeckActivity.this, c);
			p.setThumbnail(true);
			img.loadCard(p);
	
			SetImageView iv = (SetImageView) v.findViewById(R.id.setImageView);
			iv.setExpansion(c.expansion(), c.rarity());
			
			return v;
		}
	}
}
