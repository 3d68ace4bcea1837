/*
 * Draws a price-history chart for one card. The card id comes from the "mvid" extra, and the card
 * is looked up in the shared card database. Its price graph is downloaded and parsed on a
 * background task, which stores it in mGraph. onPostExecute then builds the chart from that field
 * on the main thread. On failure the wait text shows the exception message instead.
 */
package com.prilaren.prilaren;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.PriceGraph;
import com.prilaren.decked.PriceGraphPoint;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.PriceChartView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PriceChartActivity extends DbNavActivity {
	PriceGraph mGraph;

	@Override
	protected int getLayoutId() {
		return R.layout.price_chart;
	}
	
	void setupPriceChartView() {
		final PriceGraph g = mGraph;
		float[] prices = new float[g.numPoints()];
		String[] labels = new String[g.numPoints()];
		SimpleDateFormat sdf = new SimpleDateFormat("MMM");
		
		// The calendar holds the 1st of a month, so setting any month keeps it in that month.
		GregorianCalendar cal = new GregorianCalendar(2000, Calendar.JANUARY, 1);
		for (int i = 0; i < g.numPoints(); ++i) {
			PriceGraphPoint pt = g.pointAt(i);
			prices[i] = (float) pt.price();
			
			// dateMonth() is 1-based while Calendar months start at 0, so a point with month 3
			// maps to MARCH and is labeled like "Mar" in the device locale.
			cal.set(Calendar.MONTH, pt.dateMonth() - 1);
			labels[i] = sdf.format(cal.getTime());
		}
		
		PriceChartView chart = (PriceChartView) findViewById(R.id.price_chart);
		// The chart is shown and the wait text hidden only once prices and labels are set.
		chart.setVisibility(View.VISIBLE);
		chart.setupCurve(prices, labels);
		findViewById(R.id.waitText).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int mvid;
		
		super.onCreate(savedInstanceState);			
		
		// A missing extra gives 0.
		mvid = getIntent().getIntExtra("mvid", 0);
		CardDatabase db = DeckedApp.instance(this).getCardDb(this);
		Card c = new Card();
		// The lookup locks the database object, as other code here does, so it does not overlap
		// other users of it.
		synchronized (db) {
			db.findCard(mvid, c);
		}
		
		DeckedUtils.setTextViewText(this, R.id.card_name, c.name() + ", " + c.expansion() + " " + c.rarity());
		
		if (mGraph != null) {
			setupPriceChartView();
		} else {
			new FetchChartAsyncTask().execute(c);
		}
		
	}
	
	public class FetchChartAsyncTask extends AsyncTask<Card, Object, Object> {
		@Override
		protected Object doInBackground(Card... params) {
			final String url = PriceGraph.cardSharkUrl(params[0]);
			try {			
				String data = new InputStreamHelper() {
					@Override
					public InputStream createStream() throws IOException {
						Log.i(getClass().getName(), "Opening " + url);
						URLConnection conn = new URL(url).openConnection();
						// A browser-like User-Agent header is sent with the request.
						conn.setRequestProperty("User-Agent", "Mozilla/4.0");
						return conn.getInputStream();
					}
					
					@Override
					public void run(InputStream in) throws IOException {
						setReturn(InputStreamHelper.readString(in));
					}
				}.executeWithReturn().toString();
				
				mGraph = new PriceGraph();
				mGraph.parse(data);
				return mGraph;
				
			} catch (IOException e) {
				Log.w(getClass().getName(), "Error fetching graph", e);
				// The exception is returned rather than thrown so onPostExecute can display its
				// message.
				return e;
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread and dispatches on the result type returned by
			// doInBackground.
			if (result instanceof Exception) {
				Exception ex = (Exception) result;
				DeckedUtils.setTextViewText(PriceChartActivity.this, R.id.waitText, ex.getMessage());
			} else if (result instanceof PriceGraph) {
				setupPriceChartView();
			}
		}
	}
	
}
