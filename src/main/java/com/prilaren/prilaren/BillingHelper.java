/*
 * Wraps the Play in-app billing service: it binds to the service, keeps a cache of owned SKUs,
 * starts purchase flows and records completed purchases. instance() creates a single shared helper
 * that binds the service and starts a background load of owned items. isPurchased reads the cache
 * and, while it is still null, falls back to a synchronous query; an empty cache is used if that
 * query fails. purchase launches the store's buy intent, and handleActivtyResult adds the bought
 * SKU when the result carries ACTIVTY_CODE.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingHelper {
	
	/**
	 * Request code for the buy flow; handleActivtyResult reacts only to results carrying it.
	 */
	public static int ACTIVTY_CODE = 129923;
	
	static BillingHelper Instance;

	String mPackageName;
	/**
	 * Null until the service connects and again after it disconnects.
	 */
	IInAppBillingService mService;
	 /**
	  * Null means not loaded yet; isPurchased uses that as its cue to query.
	  */
	 Map<String,Boolean> mOwnedSkus = null;
	
	public BillingHelper(Context ctx) {
		ServiceConnection mServiceConn = new ServiceConnection() {
			  @Override
			  public void onServiceDisconnected(ComponentName name) {
			    mService = null;
			  }
			  
			  @Override
			  public void onServiceConnected(ComponentName name, 
			     IBinder service) {
			    mService = IInAppBillingService.Stub.asInterface(service);
			  }
			};
		Intent serviceIntent =
				  new Intent("com.android.vending.billing.InAppBillingService.BIND");
				serviceIntent.setPackage("com.android.vending");
				// Binding is asynchronous, so mService stays null until onServiceConnected runs.
				ctx.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	private void checkResponseCode(Bundle bundle) {
	  // Bundle.getInt returns 0 for a missing key, so an absent code counts as success.
	  int response = bundle.getInt("RESPONSE_CODE");
	  if (response != 0) {
	    throw new RuntimeException("response_code=" + response);
	  }
	}
	
	public void recachePurchases() {
		final Handler h = new Handler();
		new Thread(new Runnable() { public void run() {
			try {
				// If the service is not connected yet, nothing is cached and mOwnedSkus stays null
				// for isPurchased to load later.
				if (mService != null) {
		      Bundle ownedItems = mService.getPurchases(3, mPackageName, "inapp", null);
		      checkResponseCode(ownedItems);
		      ArrayList<String> purchasedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		      final HashMap<String, Boolean> m = new HashMap<String, Boolean>();
		      for(String sku: purchasedSkus) m.put(sku, true);
		      // The finished map is swapped in on the thread that created the Handler, replacing
		      // the whole cache at once.
		      h.post(new Runnable() { public void run() {
			      mOwnedSkus = m;
		      }});
		    }
			} catch(Exception e) {
				Log.w(BillingHelper.this.getClass().getName(), "Error requerying purchases", e);
			}
		}}).start();
	}
	
	/**
	 * Runs on the caller's thread. Any failure, including a null service, is rethrown as
	 * RuntimeException.
	 */
	public void restoreTransactions() {
		try {
      Bundle ownedItems = mService.getPurchases(3, mPackageName, "inapp", null);
      checkResponseCode(ownedItems);
      ArrayList<String> purchasedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
      HashMap<String, Boolean> m = new HashMap<String, Boolean>();
      for(String sku: purchasedSkus) {
      	Log.d(getClass().getName(), "Purchased " + sku);
      	m.put(sku, true);
      }
      mOwnedSkus = m;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Only the first call's context is used; later arguments are ignored.
	 */
	public static BillingHelper instance(Context ctx) {
		if(Instance == null) {
			Instance = new BillingHelper(ctx);
			// The package name is set before recachePurchases, which sends it in the query.
			Instance.mPackageName = ctx.getPackageName();
			Instance.recachePurchases();
		}
		return Instance;
	}
	
	public boolean isPurchased(String sku) {
		if(mOwnedSkus == null) {
			try {
				restoreTransactions();
			} catch(Exception e) {
				// After a failed query, an empty map is stored, so later calls report false
				// without querying again.
				mOwnedSkus = new HashMap<String, Boolean>();
			}
		}
		return mOwnedSkus.containsKey(sku);
	}

	public void purchase(Activity act, String sku) {
		try {
      Bundle buyIntentBundle = mService.getBuyIntent(3, mPackageName, sku, "inapp", null);
      checkResponseCode(buyIntentBundle);
      PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
    	// The result comes back to the activity's onActivityResult with ACTIVTY_CODE, which should
    	// be passed on to handleActivtyResult.
    	act.startIntentSenderForResult(pendingIntent.getIntentSender(), ACTIVTY_CODE, new Intent(), 0, 0, 0);
		} catch(Exception e) {
			Log.e(getClass().getName(), "Error launching purchase", e);
			Toast.makeText(act, "Error launching purchase " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns true only for this request code, RESULT_OK and response 0. Any other result returns
	 * false, so the caller can handle it.
	 */
	public boolean handleActivtyResult(int requestCode, int resultCode, Intent data) {
	  if (requestCode == ACTIVTY_CODE) {
	  	try {
	      int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	      if (resultCode == Activity.RESULT_OK && responseCode == 0) {
	          JSONObject jo = new JSONObject(purchaseData);
	          String sku = jo.getString("productId");
	          mOwnedSkus.put(sku, true);
	          return true;
	      }
	  	} catch(Exception e) {
	  		Log.w(getClass().getName(), "Error handling activty result", e);
	  	}
	  }
	  return false;
	}

	
}
