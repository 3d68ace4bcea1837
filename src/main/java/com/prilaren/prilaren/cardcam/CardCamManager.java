/*
 * Lazily creates one shared manager that reports whether the card camera add-on is purchased, by
 * asking BillingHelper about CARDCAM_PURCHASE_PACKAGE, and that builds per-set ".orb" file paths
 * under an "orbs" folder in the app's external files directory.
 */
package com.prilaren.prilaren.cardcam;

import android.content.Context;

import com.prilaren.prilaren.BillingHelper;
import com.prilaren.prilaren.DeckedUtils;

import java.io.File;

public class CardCamManager {
    static CardCamManager Instance;
    public static final String CARDCAM_PURCHASE_PACKAGE = "prilaren.addon.cardcam";

    /**
     * ctx is not used to build the instance; every call after the first returns the same object.
     */
    public static CardCamManager instance(Context ctx) {
        if (Instance == null) {
            Instance = new CardCamManager();
        }
        return Instance;
    }

    File getOrbDir(Context ctx) {
        File dir = new File(ctx.getExternalFilesDir(null), "/orbs/");
        // Creates the folder on every lookup so callers can write into it straight away; the
        // mkdirs result is ignored.
        dir.mkdirs();
        return dir;
    }

    File getOrbFile(Context ctx, String set) {
        // The set name passes through DeckedUtils.slugify before ".orb" is appended.
        return new File(getOrbDir(ctx), DeckedUtils.slugify(set)+".orb");
    }

    public boolean isEnabled(Context ctx) {
        return BillingHelper.instance(ctx).isPurchased(CARDCAM_PURCHASE_PACKAGE);
    }
}
