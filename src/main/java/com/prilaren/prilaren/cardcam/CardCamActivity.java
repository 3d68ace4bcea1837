/*
 * Shows the purchase offer until CardCamManager reports Card Cam enabled; startCam then swaps in
 * the camera views, creates the recognition engine and asks for a set. loadOrb, one of the dialog
 * callbacks, takes a chosen CardExpansion, finds or downloads its model, and useOrb loads that
 * model into the engine and enables capture. The capture button has the camera app write into
 * mPhotoFile, and a successful result goes through onActivityResult to recognise, which matches
 * the picture and adds the card to mCards. The review dialog reads mCards through getCardList and
 * calls clearListPrompt or addCardsPrompt, which empty the list or move it into the deck or
 * collection. mEngine exists only after startCam, and every step that loads or matches models
 * relies on it.
 */
package com.prilaren.prilaren.cardcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardExpansion;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.BillingHelper;
import com.prilaren.prilaren.CollectionManager;
import com.prilaren.prilaren.DeckManager;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.DemoHelper;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.data.DownloadFileAsyncTask;
import com.prilaren.prilaren.data.ValidateDownloadFile;
import com.prilaren.prilaren.dialog.AsyncProgressDialog;

import java.io.File;

import quavino.OpenCvModel;
import quavino.OpenCvRecogEngine;

/**
 * Card Cam: recognises cards in pictures from the device camera against the model (.orb) of a
 * chosen set, keeps them in a scan list, and adds the list to the current deck (extra "mode" =
 * "deck") or to the collection ("coll"). Everything past the purchase offer needs the Card Cam
 * in-app purchase.
 */
public class CardCamActivity extends Activity implements SetOptionDialog.SetOptionDialogReturn,
        CardListDialog.CardListDialogActivty {
    /**
     * onActivityResult tells the camera's answer apart from other results by this request code.
     */
    static final int CAPTURE_CODE = 1;
    // The models lie on the image host beside the database updates, one file per set, named as
    // getOrbFile names it.
    static final String ORB_URL = "https://images.cardapp.example/android-updates/1/orbs/";

    /**
     * Only "coll" sends cards to the collection; any other value, including null when the extra is
     * missing, sends them to the deck.
     */
    String mMode;
    /**
     * Null until startCam runs, and freed in onDestroy.
     */
    OpenCvRecogEngine mEngine;
    /**
     * Scan list of recognised cards, each with its own qty, kept until it is cleared or added.
     */
    CardList mCards = new CardList();
    /**
     * One fixed file, so each new capture overwrites the previous picture.
     */
    File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_cam);
        mMode = getIntent().getStringExtra("mode");
        mPhotoFile = new File(getExternalCacheDir(), "cardcam.jpg");

        findViewById(R.id.purchaseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase result comes back through onActivityResult, where the billing
                // helper handles it.
                BillingHelper.instance(CardCamActivity.this).purchase(CardCamActivity.this, CardCamManager.CARDCAM_PURCHASE_PACKAGE);
            }
        });
        findViewById(R.id.restoreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Restoring can enable Card Cam, so the enabled state is checked again before
                    // the camera views are shown.
                    BillingHelper.instance(CardCamActivity.this).restoreTransactions();
                    if (CardCamManager.instance(CardCamActivity.this).isEnabled(CardCamActivity.this))
                        startCam(true);
                } catch (Exception e) {
                    DeckedUtils.showError(CardCamActivity.this, "Error restoring purchases", e);
                }
            }
        });
        findViewById(R.id.setBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetOptionDialog().show(getFragmentManager(), "sets");
            }
        });
        findViewById(R.id.captureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                startActivityForResult(it, CAPTURE_CODE);
            }
        });
        findViewById(R.id.reviewBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardListDialog().show(getFragmentManager(), "review");
            }
        });

        // The offer text stays unless startCam replaces it.
        setStatus(getString(R.string.cardcam_offer));
        // Unpaid, the screen stays at the purchase offer.
        if (CardCamManager.instance(this).isEnabled(this))
            startCam(savedInstanceState == null);
    }

    /**
     * Leaves the purchase offer for the camera views; a restored activity already has its
     * dialogs back.
     */
    void startCam(boolean chooseSet) {
        // Collection mode without a collection ends the screen before the engine is created.
        if ("coll".equals(mMode) && CollectionManager.instance(this).getColl() == null) {
            Toast.makeText(this, R.string.cardcam_no_coll, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        findViewById(R.id.purchaseView).setVisibility(View.GONE);
        findViewById(R.id.cameraView).setVisibility(View.VISIBLE);
        setStatus(getString(R.string.cardcam_pick_set));

        mEngine = new OpenCvRecogEngine();
        mEngine.setCutoff(0.75);
        if (chooseSet)
            new SetOptionDialog().show(getFragmentManager(), "sets");
    }

    void setStatus(String s) {
        ((TextView) findViewById(R.id.statusText)).setText(s);
    }

    /**
     * Downloads the set's model when it is not on the device yet; a download is kept only if the
     * library can load it.
     */
    @Override
    public void loadOrb(final CardExpansion set) {
        final File f = CardCamManager.instance(this).getOrbFile(this, set.getId());
        // A model file already on the device is used as it is, without the validation step that
        // downloads get.
        if (f.exists()) {
            useOrb(f, set);
            return;
        }
        // For example, if getOrbFile returns a file named 123.orb, the URL is ORB_URL + "123.orb".
        // The check loads the file into a throwaway OpenCvModel and deletes that model whatever
        // the result.
        new DownloadFileAsyncTask(this, new ValidateDownloadFile() {
            @Override
            public boolean validateFile(File file) {
                OpenCvModel model = new OpenCvModel();
                boolean ok = model.load(file.getPath());
                model.delete();
                return ok;
            }
        }, f, getString(R.string.cardcam_downloading, set.getTitle())) {
            @Override
            protected void onPostExecute(Exception ex) {
                super.onPostExecute(ex);
                // On failure useOrb is not reached, so the engine keeps whatever models it already
                // had.
                if (ex == null)
                    useOrb(f, set);
            }
        }.execute(ORB_URL + f.getName());
    }

    /**
     * Pictures are matched against the chosen set only.
     */
    void useOrb(File f, CardExpansion set) {
        // Earlier sets are unloaded before the new model is loaded.
        mEngine.unloadAllModels();
        // If the model won't load, the message is shown and the status line does not change to the
        // set title.
        if (!mEngine.loadModel(f.getPath())) {
            DeckedUtils.showMessage(this, getString(R.string.cardcam_bad_model));
            return;
        }
        // Capture is enabled here, after a model has loaded.
        findViewById(R.id.captureBtn).setEnabled(true);
        setStatus(getString(R.string.cardcam_set, set.getTitle()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper consumes results for its own request codes.
        if (BillingHelper.instance(this).handleActivtyResult(requestCode, resultCode, data)) {
            // Any result the billing helper takes leads to startCam with the set dialog.
            startCam(true);
            return;
        }
        // A cancelled capture or any other request code is ignored.
        if (requestCode == CAPTURE_CODE && resultCode == RESULT_OK)
            recognise();
    }

    /**
     * The library answers mvid 0 when no card of the loaded models is in the picture.
     */
    void recognise() {
        // The photo path is the parameter and comes back as param in dialogExecute.
        new AsyncProgressDialog(this, "Card Cam", getString(R.string.cardcam_recognising), mPhotoFile.getPath()) {
            @Override
            public Object dialogExecute(Object param) {
                // An unreadable picture returns 0, the same answer as no match.
                if (!mEngine.loadImage((String) param))
                    return 0;
                mEngine.match();
                return mEngine.getBestMvid();
            }

            @Override
            public void dialogCompleted(Object result) {
                // The result is cast to Integer; a null card means no recognised card and leaves
                // the scan list as it was.
                Card c = DeckedApp.loadCard(CardCamActivity.this, (Integer) result);
                if (c == null) {
                    setStatus(getString(R.string.cardcam_not_recognised));
                    return;
                }
                // The review list shows each card's qty.
                c.setQty(1);
                mCards.addCard(c);
                setStatus(getString(R.string.cardcam_recognised, c.name()));
            }
        }.show();
    }

    @Override
    public CardList getCardList() {
        return mCards;
    }

    @Override
    public void clearListPrompt() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cardcam_clear)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is emptied only when OK is pressed.
                        mCards.removeAll();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Collection adds go through the demo cap like every other add to the collection.
     */
    @Override
    public void addCardsPrompt() {
        // The mode picks both the prompt text and where the cards go.
        final boolean coll = "coll".equals(mMode);
        new AlertDialog.Builder(this)
                .setMessage(getString(coll ? R.string.cardcam_add_coll : R.string.cardcam_add_deck, mCards.qty()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // count() walks the list entries, and each entry passes its own qty to the
                        // add call.
                        for (int i = 0; i < mCards.count(); i++) {
                            Card c = mCards.card(i);
                            if (coll)
                                DemoHelper.deltaCollQty(CardCamActivity.this, c.mvid(), false, c.qty());
                            else
                                DeckManager.instance(CardCamActivity.this).addCard(CardCamActivity.this, c, true, c.qty());
                        }
                        // The list is emptied after adding, so a second confirmation cannot add
                        // the same cards again.
                        mCards.removeAll();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mEngine is still null when startCam never ran, for example when Card Cam is unpaid or
        // collection mode has no collection.
        if (mEngine != null)
            mEngine.delete();
    }
}
