/*
 * Shows the loaded collection's value, grouped into sections, priced from the selected price
 * source, and redraws while prices arrive. reloadPrices builds a fresh CollPricer and task list,
 * then starts a worker thread running bkgReloadPrices, which compiles the pricer against the
 * database and queues one price task per card it hands out; each task writes its answer back into
 * that same pricer. A RepeatTimer redraws the table from the pricer on each tick and stops once
 * the worker has queued everything and every task is finished. Picking another source in the
 * dialog cancels the old tasks and starts a new reload, while pausing only stops the timer.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CollPricer;
import com.prilaren.decked.CollPricerRow;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.data.PooledAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.RepeatTimer;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SelectPriceSourceDialog;

import java.util.ArrayList;

public class CollectionPricingActivity extends DbNavActivity {
    /**
     * Source of the current reload; formatPrice takes its currency from it when rows are drawn.
     */
    private CardPriceSource mSrc;

    CollPricer mPricer;
    Context mContext;
    /**
     * Replaced by each reload. It is locked by the worker while queuing, by isComplete, and by the
     * cancel thread.
     */
    ArrayList<LoadCardPriceAsyncTask> mTasks;
    RepeatTimer mRepeatTimer;
    /**
     * True only after the current reload's worker has queued every task. Without it the timer
     * could stop at once, since the list is empty, and so counts as complete, until the worker
     * fills it.
     */
    boolean mCompiledTasks;
    SectionListAdapter mSla;

    protected int getLayoutId() {
        return R.layout.fragment_coll_price;
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Zero or negative cents show as "-"; otherwise the currency prefix plus two decimals in the
     * default locale's format, e.g. 1234 cents gives the currency followed by 12.34.
     */
    static String formatPrice(CardPriceSource src, int cents) {
        if (cents <= 0)
            return "-";
        return src.currency() + String.format("%.2f", cents / 100.0);
    }

    /**
     * Rebuilds every section on each call. The section adapters read the mPricer field when the
     * list draws, so rows show whatever prices have arrived by then.
     */
    void refreshTable() {
        SectionListAdapter.Section[] sections = new SectionListAdapter.Section[mPricer.getNumSections()];
        for (int sectionIdx = 0; sectionIdx < sections.length; sectionIdx++) {
            // Copy of the loop index that the anonymous adapter can capture.
            final int sect = sectionIdx;
            SectionListAdapter.Section section = mSla.createSection(mPricer.getSectionName(sectionIdx), new BaseAdapter() {
                @Override
                public int getCount() {
                    return mPricer.getSectionRowCount(sect);
                }

                @Override
                public Object getItem(int i) {
                    return mPricer.getSectionRow(sect, i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup viewGroup) {
                    final CollPricerRow row = mPricer.getSectionRow(sect, i);

                    View v = convertView;
                    // A recycled row view is reused and only its texts are replaced.
                    if (v == null)
                        v = LayoutInflater.from(getActivity()).inflate(R.layout.list_price_row, null);
                    DeckedUtils.setTextViewText(v, R.id.pricing_title_textview, row.title());
                    DeckedUtils.setTextViewText(v, R.id.pricing_details_textview, String.format("Reg: %s (%d cards)  Foil: %s (%d cards)",
                            formatPrice(mSrc, row.regCents()),
                            row.regCount(),
                            formatPrice(mSrc, row.foilCents()),
                            row.foilCount()));
                    // The right column totals regular and foil, e.g. 250 + 100 cents shows 3.50.
                    DeckedUtils.setTextViewText(v, R.id.pricing_price_textview, formatPrice(mSrc, row.regCents() + row.foilCents()));
                    return v;
                }
            });

            sections[sectionIdx] = section;
        }

        mSla.setSections(sections);

        mSla.notifyDataSetChanged();
    }

    /**
     * An empty list counts as complete. It waits for the mTasks lock, which the worker holds for
     * the whole compile; the timer only calls it after mCompiledTasks is set, when the worker has
     * already released the lock.
     */
    boolean isComplete() {
        synchronized (mTasks) {
            // loading is complete when ALL tasks are finished
            for (LoadCardPriceAsyncTask task : mTasks) {
                if (task.getStatus() != PooledAsyncTask.Status.FINISHED)
                    return false;
            }
            return true;
        }
    }

    void cancelTasks() {
        // Cancelling runs off the UI thread because bkgReloadPrices can hold the mTasks lock for
        // the whole compile, and waiting for it would block the UI. The list is taken now, before
        // reloadPrices replaces it.
        final ArrayList<LoadCardPriceAsyncTask> tasks = mTasks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking the captured list waits until its worker has queued every task, so none
                // is added after the cancel loop.
                synchronized (tasks) {
                    for (LoadCardPriceAsyncTask task : tasks)
                        task.cancel(true);
                }
            }
        }).start();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only the timer stops while paused; tasks keep filling the pricer, and the table catches
        // up on resume.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        cancelTasks();
        super.onDestroy();
    }

    /**
     * Can be called with no timer running; it always hides the progress bar.
     */
    private void stopTimer() {
        if (mRepeatTimer != null) {
            mRepeatTimer.stopTimer();
            mRepeatTimer = null;
        }

        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    private void startTimer() {
        // The null check keeps one timer at a time when reloadPrices and onResume both start it.
        if (mRepeatTimer == null) {
            mRepeatTimer = new RepeatTimer(1, new Runnable() {
                @Override
                public void run() {
                    refreshTable();
                    // Stops only once the current reload has queued all tasks and every one of
                    // them is finished.
                    if (mCompiledTasks && isComplete())
                        stopTimer();
                }
            });
            mRepeatTimer.startTimer();

            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a worker thread. It locks the reload's task list and then the database, and holds
     * both until every task is queued. The pricer, task list and source are those of the reload
     * that started it, so a later source's reload never receives this one's tasks or answers.
     */
    public void bkgReloadPrices(final CollPricer pricer, final ArrayList<LoadCardPriceAsyncTask> tasks, CardPriceSource src) {
        CardDatabase db = DeckedApp.instance(mContext).getCardDb(mContext);
        CardCollection coll = CollectionManager.instance(mContext).getColl();
        // reload prices in background
        synchronized (tasks) {
            synchronized (db) {
                // Compiling and handing out cards both happen under the database lock, so the
                // collection and database are read together.
                pricer.compile(db, coll);
                // takeNextPrice fills a fresh Card each pass and returns false when no card is
                // left. Each task keeps its own Card, which setPrice uses to place the answer.
                for (; ; ) {
                    final Card c = new Card();
                    if (!pricer.takeNextPrice(db, c))
                        break;

                    LoadCardPriceAsyncTask task = new LoadCardPriceAsyncTask() {
                        @Override
                        protected void onPostExecute(CardPrice price) {
                            pricer.setPrice(c, price);
                        }

                        @Override
                        protected void onProgressUpdate(CardPrice... values) {
                            // An intermediate price is stored the same way as the final one, and
                            // later answers overwrite it.
                            onPostExecute(values[0]);
                        }
                    };
                    task.loadBkgPrice(mContext, src, c);

                    tasks.add(task);
                }
            }
        }
        // Set on the UI thread, where reloadPrices replaces mTasks, and only for the current reload.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tasks == mTasks)
                    mCompiledTasks = true;
            }
        });
    }

    /**
     * Runs on the UI thread: it updates views and replaces mTasks, which bkgReloadPrices compares
     * against on that thread.
     */
    public void reloadPrices() {
        // cancelTasks captures mTasks, so it must run before the new list replaces it.
        if (mTasks != null)
            cancelTasks();
        mPricer = new CollPricer();
        mSrc = DeckedApp.instance(getActivity()).getSelectedPriceSource(getActivity());
        DeckedUtils.setTextViewText(this, R.id.sourceText, mSrc.name());
        // Drawing with the new, empty pricer clears the old source's rows at once.
        refreshTable();
        // Cleared before the new list exists, so the timer started below cannot stop before this
        // reload's worker has finished queuing.
        mCompiledTasks = false;

        mTasks = new ArrayList<LoadCardPriceAsyncTask>();
        mContext = this;
        stopTimer();
        startTimer();
        PooledAsyncTask.init();

        // Locals are captured so the worker works on this reload's objects even if a later reload
        // replaces the fields.
        final CollPricer pricer = mPricer;
        final ArrayList<LoadCardPriceAsyncTask> tasks = mTasks;
        final CardPriceSource src = mSrc;
        new Thread(new Runnable() {
            @Override
            public void run() {
                bkgReloadPrices(pricer, tasks, src);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = (TextView) findViewById(R.id.sourceText);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPriceSourceDialog dlg = new SelectPriceSourceDialog();
                dlg.setListener(new SelectPriceSourceDialog.Listener() {
                    @Override
                    public void sourceSelected(CardPriceSource src) {
                        DeckedApp.instance(getActivity()).selectPriceSource(getActivity(), src);
                        reloadPrices();
                    }
                });
                dlg.show(getFragmentManager(), "ss");
            }
        });

        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the flat list position to a section and a row in it; only the pricer's
                // unpriced row opens a detail list.
                int sect = mSla.getItemSection(i);
                int row = mSla.getItemSectionLoc(i);
                if (mPricer.isUnpricedRow(sect, row))
                    showUnpricedRow();
            }
        });

        mSla = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        lv.setAdapter(mSla);

        reloadPrices();
    }

    /**
     * Copies the unpriced cards' ids into an int array for the intent.
     */
    private void showUnpricedRow() {
        SearchCardResults res = mPricer.getUnpricedCards();

        int[] mvids = new int[res.count()];
        for (int i = 0; i < res.count(); i++)
            mvids[i] = res.getMvid(i);
        Intent it = new Intent(this, SearchListActivity_UnpricedRows.class);
        // The extra key is "mvids", the key the receiving activity reads.
        it.putExtra("mvids", mvids);
        startActivity(it);
    }
}
