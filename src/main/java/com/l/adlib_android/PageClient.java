package com.l.adlib_android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps followed links in this WebView. When a page has loaded, the URL bar shows its address
 * and back and forward are enabled exactly when the WebView can go that way.
 */
public class PageClient extends WebViewClient {
	private final AdBrowseActivity activity;

	public PageClient(AdBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.urlEdit.setText(url);
		activity.backButton.setEnabled(view.canGoBack());
		activity.backButton.setImageDrawable(NavButton.createStateDrawable(activity.backNormalBitmap,
				activity.backSelectBitmap, activity.backPressedBitmap));
		activity.forwardButton.setEnabled(view.canGoForward());
		activity.forwardButton.setImageDrawable(NavButton.createStateDrawable(
				activity.forwardNormalBitmap, activity.forwardSelectBitmap, activity.forwardPressedBitmap));
	}
}
