/*
 * Builds AdBrowseActivity from an intent whose optional "url" extra names the start page, and
 * checks through ShadowWebView what the browser loads and how its bars react. The WebView's
 * client, chrome client, download listener and touch listener are taken from the shadow and called
 * directly to stand for page events. Each test opens its own activity.
 */
package com.l.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdBrowseActivityTest {

	/**
	 * A null url sends neither extra; setup() drives the activity through create, start and
	 * resume.
	 */
	private static AdBrowseActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowseActivity.class);
		if (url != null)
			intent.putExtra("url", url).putExtra("feeuri", "fee");
		return Robolectric.buildActivity(AdBrowseActivity.class, intent).setup().get();
	}

	private static ShadowWebView web(AdBrowseActivity activity) {
		return shadowOf(activity.webView);
	}

	private static Bitmap shownBitmap(NavButton button) {
		// getCurrent() picks the state-list member for the button's present state; it is a
		// BitmapDrawable because createStateDrawable wraps each bitmap that way.
		return ((BitmapDrawable) button.getDrawable().getCurrent()).getBitmap();
	}

	@Test
	public void startLaysOutBarsAndLoadsAddress() {
		AdBrowseActivity activity = open("example.com/a");
		assertEquals("http://example.com/a", web(activity).getLastLoadedUrl());
		assertEquals("example.com/a", activity.urlEdit.getText().toString());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Expected order: progress bar, then a top bar with the edit field and search button, then
		// the WebView, then a bottom bar with back, forward, reload and exit.
		ViewGroup main = (ViewGroup) activity.webView.getParent();
		assertTrue(main.getChildAt(0) instanceof ProgressBar);
		ViewGroup top = (ViewGroup) main.getChildAt(1);
		assertTrue(top.getChildAt(0) instanceof EditText);
		assertEquals(R.id.btnSearch, top.getChildAt(1).getId());
		assertSame(activity.webView, main.getChildAt(2));
		LinearLayout bottom = (LinearLayout) main.getChildAt(3);
		int[] ids = { R.id.btnBack, R.id.btnForward, R.id.btnReload, R.id.btnExit };
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], bottom.getChildAt(i).getId());

		// An address with a scheme loads unchanged; an empty or missing url loads nothing.
		assertEquals("https://example.org/", web(open("https://example.org/")).getLastLoadedUrl());
		assertNull(web(open("")).getLastLoadedUrl());
		assertNull(web(open(null)).getLastLoadedUrl());
	}

	@Test
	public void searchButtonAndEnterLoadTypedAddress() {
		AdBrowseActivity activity = open(null);
		activity.urlEdit.setText("example.net");
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("http://example.net", web(activity).getLastLoadedUrl());
		activity.urlEdit.setText("https://example.com/b");
		activity.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("https://example.com/b", web(activity).getLastLoadedUrl());
		activity.urlEdit.setText("");
		activity.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals("https://example.com/b", web(activity).getLastLoadedUrl());
	}

	@Test
	public void backAndForwardFollowHistory() {
		AdBrowseActivity activity = open("example.com");
		// Before any page finishes, both history buttons start disabled.
		assertFalse(activity.backButton.isEnabled());
		assertFalse(activity.forwardButton.isEnabled());
		web(activity).pushEntryToHistory("http://example.com");
		web(activity).pushEntryToHistory("http://example.com/2");
		// Two history entries are pushed and onPageFinished is called by hand, so PageClient
		// re-reads canGoBack and canGoForward: back on, forward off.
		web(activity).getWebViewClient().onPageFinished(activity.webView, "http://example.com/2");
		assertTrue(activity.backButton.isEnabled());
		assertFalse(activity.forwardButton.isEnabled());
		// assertSame shows the state drawable wraps the activity's own bitmaps; pressing switches
		// to the pressed one.
		assertSame(activity.backNormalBitmap, shownBitmap(activity.backButton));
		activity.backButton.setPressed(true);
		assertSame(activity.backPressedBitmap, shownBitmap(activity.backButton));

		activity.backButton.performClick();
		assertEquals(1, web(activity).getGoBackInvocations());
		// After the back click the shadow is at the first entry, so back turns off and forward on.
		web(activity).getWebViewClient().onPageFinished(activity.webView, "http://example.com");
		assertFalse(activity.backButton.isEnabled());
		assertTrue(activity.forwardButton.isEnabled());
		assertSame(activity.forwardNormalBitmap, shownBitmap(activity.forwardButton));
		activity.forwardButton.performClick();
		assertEquals(1, web(activity).getGoForwardInvocations());

		// A full back press (down then up) goes back while history allows. Once no earlier entry
		// is left, the next press finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, web(activity).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reloadAndExitButtons() {
		AdBrowseActivity activity = open("example.com");
		activity.findViewById(R.id.btnReload).performClick();
		assertEquals(1, web(activity).getReloadInvocations());
		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressBarFollowsPage() {
		AdBrowseActivity activity = open("example.com");
		// The chrome client is called with 42 directly; the bar must be determinate with max 100.
		web(activity).getWebChromeClient().onProgressChanged(activity.webView, 42);
		assertFalse(activity.progressBar.isIndeterminate());
		assertEquals(100, activity.progressBar.getMax());
		assertEquals(42, activity.progressBar.getProgress());
	}

	@Test
	public void linksStayAndUrlBarFollows() {
		AdBrowseActivity activity = open("example.com");
		// true means the link was handled here by loading it in the same WebView; onPageFinished
		// then copies the URL into the bar.
		assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://example.com/link"));
		assertEquals("http://example.com/link", web(activity).getLastLoadedUrl());
		web(activity).getWebViewClient().onPageFinished(activity.webView, "http://example.com/link");
		assertEquals("http://example.com/link", activity.urlEdit.getText().toString());
	}

	@Test
	public void downloadGoesToSystem() {
		AdBrowseActivity activity = open("example.com");
		// Only the URL is used: it becomes the data of an ACTION_VIEW intent, and the other
		// arguments are ignored.
		web(activity).getDownloadListener().onDownloadStart("http://example.com/f.apk", "ua", "", "application/octet-stream", 10);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/f.apk", started.getDataString());
	}

	/** Records the focus requests that Robolectric's WebView, unlike a device's, drops. */
	@Implements(WebView.class)
	public static class FocusShadow extends ShadowWebView {
		/**
		 * Set when a focus request reaches this shadow.
		 */
		boolean focusRequested;

		/**
		 * View.requestFocus() ends in this two-argument overload, so TouchHandler's plain call is
		 * caught here; returning true grants focus as a device would.
		 */
		@Implementation
		protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
			return focusRequested = true;
		}
	}

	@Test
	@Config(shadows = FocusShadow.class)
	public void touchFocusesPageAndPassesOn() {
		AdBrowseActivity activity = open("example.com");
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// The listener must return false so the touch still reaches the WebView, and it must have
		// asked for focus.
		assertFalse(shadowOf(activity.webView).getOnTouchListener().onTouch(activity.webView, down));
		assertTrue(((FocusShadow) Shadow.extract(activity.webView)).focusRequested);
	}

	@Test
	public void imagesLoadFromClassPath() {
		AdBrowseActivity activity = open(null);
		// For the activity's class the path is its package with slashes and a trailing slash;
		// null, String and SocketFactory must each throw IllegalArgumentException.
		assertEquals("com/l/adlib_android/", activity.getAppPath(AdBrowseActivity.class));
		for (Class<?> bad : new Class<?>[] { null, String.class, javax.net.SocketFactory.class }) {
			try {
				activity.getAppPath(bad);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
		// Images come from the class path next to the activity. A known name gives a stream, the
		// fields and readBitMap give bitmaps with positive width, and an unknown name gives null.
		assertNotNull(activity.loadImageSource("top_bg.png"));
		for (Bitmap bitmap : new Bitmap[] { activity.backNormalBitmap, activity.backPressedBitmap,
				activity.backSelectBitmap, activity.forwardNormalBitmap, activity.forwardPressedBitmap,
				activity.forwardSelectBitmap, activity.readBitMap("exit_pressed.png"),
				activity.readBitMap("exit_normal.png"), activity.readBitMap("refresh_pressed.png"),
				activity.readBitMap("refresh_normal.png"), activity.readBitMap("bottom_bg.png"),
				activity.readBitMap("searchbtn.png") })
			assertTrue(bitmap.getWidth() > 0);
		assertNull(activity.loadImageSource("missing.png"));
	}
}
