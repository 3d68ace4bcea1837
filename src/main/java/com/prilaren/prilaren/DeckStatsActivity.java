/*
 * Shows statistics for the current shared deck as a single list. The stats are compiled once in
 * onCreate, then turned into rows: a mana-curve chart, the average casting cost, and sections for
 * mana symbols and card types. Each section is added only when its aggregate has at least one
 * factor. A row adapter binds these rows to the list view.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prilaren.decked.DeckStats;
import com.prilaren.decked.DeckStatsAggregate;
import com.prilaren.prilaren.ui.ChartView;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.ManaView;
import com.prilaren.prilaren.ui.RowAdapter;
import com.prilaren.prilaren.ui.RowAdapter.Row;
import com.prilaren.prilaren.ui.RowAdapter.TextRow;

import java.util.ArrayList;
import java.util.List;

public class DeckStatsActivity extends DbNavActivity {

	DeckStats mStats;
	@Override
	protected int getLayoutId() {
		return R.layout.simple_list;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mStats = new DeckStats();
		mStats.compile(DeckManager.instance(this).getDeck());
		
		List<Row> rows = new ArrayList<Row>();

		rows.add(new TextRow(R.layout.section_header, R.id.textView, "Mana Curve"));
		// The chart row reads mStats when its view is set up, copying each curve factor's title
		// and total into parallel arrays of the same length.
		rows.add(new Row(R.layout.deck_stat_header) {
			
			@Override
			public void setupView(Context ctx, View v) {
				DeckStatsAggregate manaCurve = mStats.manaCurve();
				
				int[] manaCurveArr = new int[manaCurve.totalFactors()];
				String[] labels = new String[manaCurve.totalFactors()];

				for(int i = 0;i < manaCurve.totalFactors();i++)
				{
					labels[i] = manaCurve.factorTitle(i);
					manaCurveArr[i] = manaCurve.factorTotal(i);
				}
				
				ChartView cv = (ChartView) v.findViewById(R.id.mana_chart);
				cv.setupCurve(manaCurveArr, labels);
			}
		});
		
		// Rounded to two decimals, so an average of 2.456 shows as "2.46".
		rows.add(new TextRow(R.layout.list_mana_symbols, R.id.textView, "Avg. Mana Cost: "+String.format("%.2f",mStats.avgCastingCost())));

		DeckStatsAggregate manaSymbols = mStats.manaSymbols();
		if(manaSymbols.totalFactors() > 0)
		{
			rows.add(new TextRow(R.layout.section_header, R.id.textView, "Mana Symbols"));
	
			for(int i = 0;i < manaSymbols.totalFactors();i++)
			{
				// A per-iteration copy of i is captured, since the anonymous row binds its view
				// later, after the loop has finished.
				final int rowidx = i;
				rows.add(new Row(R.layout.list_mana_symbols) {
					
					@Override
					public void setupView(Context ctx, View v) {
						ManaView manaView = (ManaView) v.findViewById(R.id.manaView);
						manaView.setSingleMana(mStats.manaSymbols().factorTitle(rowidx));
						manaView.setVisibility(View.VISIBLE);
						DeckedUtils.setTextViewText(v, R.id.textView, 
								String.format("%d total",mStats.manaSymbols().factorTotal(rowidx)));
					}
				});
			}
		}
		
		DeckStatsAggregate cardTypes = mStats.cardTypes();
		if(cardTypes.totalFactors() > 0)
		{
			rows.add(new TextRow(R.layout.section_header, R.id.textView, "Card Types"));
	
			for(int i = 0;i < cardTypes.totalFactors();i++)
			{
				// The fraction is turned into a rounded whole percent: 0.337 gives 33.7 + 0.5 =
				// 34.2, cast to 34; "%%" prints a literal percent sign.
				rows.add(new TextRow(R.layout.list_mana_symbols, R.id.textView, 
						String.format("%s : %d cards (%d%%)", 
						cardTypes.factorTitle(i),cardTypes.factorTotal(i),
						(int)(cardTypes.factorPercentage(i)*100+0.5))));
			}
		}
		
		RowAdapter adapter = new RowAdapter(this, rows);
		ListView lv = (ListView) findViewById(R.id.list_view);
		lv.setAdapter(adapter);
	}
	
}
