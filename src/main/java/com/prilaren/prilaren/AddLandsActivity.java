/*
 * Screen that proposes lands for the current deck through AddLandsCalculator and lets the user
 * commit them. onCreate asks the calculator for initial settings and sets the controls before
 * attaching listeners. After that, any change to the add/replace radios, the replace-basic
 * checkbox or the slider calls refresh(), which recalculates and shows the proposed lands. The
 * apply button writes the result into the deck, saves it, notifies deck listeners and closes the
 * screen.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.prilaren.decked.AddLandsCalculator;
import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.Deck;
import com.prilaren.prilaren.ui.CardListAdapter;
import com.prilaren.prilaren.ui.SectionListAdapter;

public class AddLandsActivity extends Activity {
	
	private SectionListAdapter mAdapter;
	AddLandsCalculator mCalc;
	
	void refresh() {
		CardDatabase db = DeckedApp.instance(this).getCardDb(this);
		Deck deck = DeckManager.instance(this).getDeck();
		boolean replace = getRadio(R.id.replaceRadio).isChecked();
		mCalc.setReplace(replace);
		mCalc.setReplaceBasic(getReplaceBasicCheck().isChecked());
		int progress = getSlider().getProgress();
		// The slider's 0 to 30 range maps to a ratio of 0.20 to 0.50. For example, progress 15
		// gives 0.35.
		double pct = (progress/100.0 + 0.2);
		mCalc.calculate(db, deck, pct);
		
		View content = findViewById(android.R.id.content);
		DeckedUtils.setTextViewText(content, R.id.sliderText, mCalc.getHeading());
			
		CardList cl = new CardList();
		// The calculator fills a fresh Card for each index, and each card is added to a new list
		// that backs a single section.
		for(int i=0; i<mCalc.getLandCount(); i++) {
			Card c = new Card();
			mCalc.getLand(i, c);
			cl.addCard(c);
		}
		SectionListAdapter.Section sect1 = mAdapter.createSection(replace? "Replacing": "Adding", new CardListAdapter(this, cl, true));
		SectionListAdapter.Section[] sections = {sect1};
		mAdapter.setSections(sections);
		mAdapter.notifyDataSetChanged();
	}
	
	
	void apply() {
		Deck deck = DeckManager.instance(this).getDeck();
		// The deck is saved before listeners are notified, so anything reacting to the
		// notification sees the persisted deck.
		mCalc.apply(deck);
		DeckManager.instance(this).save(this);
		DeckManager.instance(this).notifyListeners();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCalc = new AddLandsCalculator();
		Deck deck = DeckManager.instance(this).getDeck();
		// The guessed ratio and flags seed the controls below, so the first view reflects the
		// deck's current state.
		double pct = mCalc.guessSettings(deck);
		setContentView(R.layout.add_lands);
		// Controls are set before their listeners are attached. Otherwise a change here would call
		// refresh() before mAdapter exists at the end of onCreate.
		getRadio(mCalc.isReplace()? R.id.replaceRadio: R.id.addRadio).setChecked(true);
		getRadio(R.id.addRadio).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refresh();
			}
		});
		getRadio(R.id.replaceRadio).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refresh();
			}
		});
		getReplaceBasicCheck().setChecked(mCalc.isReplaceBasic());
		getReplaceBasicCheck().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refresh();
			}
		});
		SeekBar seekbar = getSlider();
		seekbar.setMax(30);
		// This inverts the slider mapping: 0.35 gives (0.35 - 0.2) * 100 = 15.
		seekbar.setProgress((int)((pct-0.2)*100));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				refresh();
			}
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		DeckedUtils.findButton(findViewById(android.R.id.content), R.id.applyBtn).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				apply();
			}
		});

	  // The adapter is created last; the refresh() call below fills it for the first time.
	  mAdapter = new SectionListAdapter(this, R.layout.section_header, R.id.textView);
	  mAdapter.setSimpleViewType(true);
	  getListView().setAdapter(mAdapter);
	  refresh();
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.listView);
	}
	
	private CheckBox getReplaceBasicCheck() {
		return (CheckBox)findViewById(R.id.replaceBasicCheck);
	}

	private RadioButton getRadio(int rid) {
		return (RadioButton)findViewById(rid);
	}
	
	private SeekBar getSlider() {
		return (SeekBar)findViewById(R.id.slider);
	}

	@Override
  public boolean onOptionsItemSelected(MenuItem item) {
  	boolean handled = true;
  	switch(item.getItemId()) {
  	case android.R.id.home:
  		finish();
  		break;
  	default: handled = super.onOptionsItemSelected(item);
  	}
  	return handled;
  }
	
}
