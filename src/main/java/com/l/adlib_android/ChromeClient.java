package com.l.adlib_android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The progress bar follows the page's load progress, 0 to 100.
 */
public class ChromeClient extends WebChromeClient {
	private final AdBrowseActivity activity;

	public ChromeClient(AdBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
}
