package com.l.adlib_android;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the URL bar loads the typed address, as the search button does.
 */
public class KeyHandler implements View.OnKeyListener {
	private final AdBrowseActivity activity;

	public KeyHandler(AdBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			activity.loadPage(activity.checkUrl(activity.urlEdit.getText().toString()));
		return true;
	}
}
