/*
 * Gates collection changes in the demo build and offers an upgrade. deltaCollQty asks
 * CollectionManager whether the change is allowed. If it is not, the change is skipped and
 * DemoDialog is shown; the dialog's only button opens the app's store listing.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DemoHelper {
	// used to restrict features in the demo build
	public static boolean isDemoBuild() {
		return "demo".equals("demo");
	}

	public static class DemoDialog extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle("Upgrade to the Full Version");
	        builder.setMessage("Upgrade to the full version to enjoy:\n" +
	        		"- No limits on deck files\n" +
	        		"- Unlimited collection sizes (in-app purchase required)\n" +
	        		"- Card Cam use (in-app purchase required)\n");
	        // There is no negative button, so the dialog is closed by the store button or by
	        // cancelling with back or an outside tap.
	        builder.setCancelable(true);
	        
	        builder.setPositiveButton("View in Store",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        // A market: URI opens the listing in the store app; the fragment then
	                        // dismisses itself.
	                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
	                            .setData(Uri.parse("market://details?id=com.prilaren.prilaren"));
	                        startActivity(goToMarket);	
	                        dismiss();
	                    }
	                }
	            );
	        return builder.create();
	    }
	}
	
	public static void showDemoDialog(Activity ctx) {		
        DemoDialog dlg = new DemoDialog();
        // The tag "demodlg" names this fragment in the activity's fragment manager.
        dlg.show(ctx.getFragmentManager(), "demodlg");
	}
	
	public static void deltaCollQty(Activity ctx, int mvid, boolean foil, int delta) {
		CollectionManager cm = CollectionManager.instance(ctx);
		// The delta is passed to isAddAllowed; when it refuses, the quantity is left unchanged and
		// the upgrade dialog appears instead.
		if (!cm.isAddAllowed(ctx, delta)) {
			DemoHelper.showDemoDialog(ctx);
			return;
		}
		cm.deltaQty(ctx, mvid, foil, delta);
	}
}
