package com.l.adlib_android;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch gives the WebView focus, so the page's fields can take typing. The event is not
 * consumed and still reaches the WebView.
 */
public class TouchHandler implements View.OnTouchListener {
	private final AdBrowseActivity activity;

	public TouchHandler(AdBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.webView.requestFocus();
		return false;
	}
}
