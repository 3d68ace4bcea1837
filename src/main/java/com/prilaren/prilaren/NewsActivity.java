/*
 * Loads the page named by the "url" intent extra in a WebView and routes every tapped link itself
 * instead of letting the WebView follow it. "mvid:" links open a card pager for one card. Links
 * ending in ".dec" go to StartActivity as a new deck. Same-host links open another NewsActivity.
 * Any other link, or one that is not a valid URL, goes to an external viewer. The client also
 * toggles a progress bar and shows load errors as toasts.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prilaren.prilaren.ui.DbNavActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class NewsActivity extends DbNavActivity {
	WebView mWebView;

	Activity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_news, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_refresh:
			mWebView.reload();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebView = (WebView) findViewById(R.id.webView);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The prefix is five characters, so "mvid:1234" yields card id 1234, passed as a
				// one-element array under "mvids".
				if (url.startsWith("mvid:")) {
					int mvid = Integer.parseInt(url.substring(5));
					int[] mvids = new int[] { mvid };
					Intent it = new Intent(NewsActivity.this, CardPagerActivity_News.class);
					it.putExtra("mvids", mvids);
					startActivity(it);
				} else if (url.endsWith(".dec")) {
					// REORDER_TO_FRONT brings an existing StartActivity forward instead of
					// stacking a new one; the deck URL travels as the intent data with "newdeck"
					// set.
					Intent it = new Intent(getActivity(),
							StartActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.setData(Uri.parse(url));
					it.putExtra("newdeck", true);
					startActivity(it);
				} else {
					try {
						URL myurl = new URL(getArgUrl());
						URL desturl = new URL(url);
						// Hosts are compared with the page this activity was started on, so a link
						// on the same site stays in the app.
						if (myurl.getHost().equals(desturl.getHost())) {
							
							
							Intent it = new Intent(NewsActivity.this, NewsActivity.class);
							it.putExtra("url", url);
							startActivity(it);
						} else {
							Intent it = new Intent(Intent.ACTION_VIEW,
									  Uri.parse(url));
									 getActivity().startActivity(it);
						}
					} catch (MalformedURLException e) {
						Intent it = new Intent(Intent.ACTION_VIEW,
								  Uri.parse(url));
								 getActivity().startActivity(it);						
					}
				}
				// Returning true tells the WebView the link was handled, so it never navigates on
				// its own.
				return true;
			}

			// onPageStarted: show progress bar
			// onPageFinished: hide progress bar

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.progressBar).setVisibility(View.GONE);
			}
		});

		mWebView.loadUrl(getArgUrl());
	}

	private String getArgUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void onDestroy() {
		// Dropping the client stops its callbacks, which use this activity, from running after
		// destruction.
		mWebView.setWebViewClient(null);
		super.onDestroy();
	}
}
