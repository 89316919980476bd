/*
 * Launches the activity named by the package's launcher intent and checks its picture viewer. It
 * starts on the first of forty pictures. A tap or a horizontal fling steps one picture, with a
 * different animation for each direction, and the D-pad wraps around at both ends. Back asks
 * before quitting, and the menu sets the shown picture as wallpaper. Each test starts from a fresh
 * activity made by launch(). Tests read the static iIndexCount directly.
 */
package bridevia.app.baifentonglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrideviaActivityTest {
	private BrideviaActivity activity;

	@Before
	public void launch() throws Exception {
		// The class is resolved from the manifest's launcher entry and loaded by name, so the test
		// covers whatever activity the launcher really starts.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("bridevia.app.baifentonglian");
		activity = (BrideviaActivity) Robolectric
				.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
	}

	/**
	 * Gives the resource id that Robolectric recorded for the main image's current drawable, which
	 * is compared with R.drawable.picNN.
	 */
	private int shown() {
		return shadowOf(activity.imageViewMain.getDrawable()).getCreatedFromResId();
	}

	private Animation animation(String name) throws Exception {
		// The animations are private fields, read by reflection so tests can compare them by
		// identity with what the view runs.
		java.lang.reflect.Field field = BrideviaActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Animation) field.get(activity);
	}

	/** Returns the picture's animation, then lets a posted click run. */
	private Animation swipe(float fromX, float toX) {
		// All events share down time t and span 50 ms. A tap (fromX == toX) sends down, one move
		// and up at the same x. swipe(250, 50) sends moves at 150 and then 50 before up.
		long t = SystemClock.uptimeMillis();
		activity.imageViewMain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		activity.imageViewMain.dispatchTouchEvent(
				MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		if (fromX != toX)
			activity.imageViewMain.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 100, 0));
		activity.imageViewMain.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
		// Read before the looper is idled, so the result is the animation the gesture set; idling
		// then runs the posted click.
		Animation animation = activity.imageViewMain.getAnimation();
		shadowOf(Looper.getMainLooper()).idle();
		return animation;
	}

	@Test
	public void launcherShowsFirstOfFortyPictures() {
		assertEquals(R.drawable.pic00, shown());
		assertEquals(40, activity.drawableImages.size());
		for (DrawableImage image : activity.drawableImages)
			assertTrue(image.filename.startsWith("pic"));
		assertEquals(0, BrideviaActivity.iIndexCount);
	}

	@Test
	public void tapAndFlingsMoveOnePictureEach() throws Exception {
		// A tap goes forward, a right-to-left fling goes forward with the left-in animation, and a
		// left-to-right fling goes back with the right-in animation.
		swipe(100, 100);
		assertEquals(R.drawable.pic01, shown());
		assertSame(animation("animationLeftIn"), swipe(250, 50));
		assertEquals(R.drawable.pic02, shown());
		assertSame(animation("animationRightIn"), swipe(50, 250));
		assertEquals(R.drawable.pic01, shown());
	}

	@Test
	public void dpadWrapsAroundBothWays() {
		// Left from index 0 wraps to 39, and right from 39 wraps back to 0.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(R.drawable.pic39, shown());
		assertEquals(39, BrideviaActivity.iIndexCount);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(R.drawable.pic00, shown());
	}

	@Test
	public void backAsksAndCancelStays() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		assertEquals("您是否要退出软件？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Negative is clicked and the looper idled so the dismissal runs; the activity must stay
		// open on the same picture.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(R.drawable.pic00, shown());
	}

	@Test
	public void menuSetsShownPictureAsWallpaper() {
		// Stepping to pic01 first shows that the menu uses the shown picture, not always the
		// first.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("设为壁纸", menu.getItem(0).getTitle().toString());
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pic01);
		// Compared with a fresh decode of pic01 by width and the pixel at (5, 5), not by object
		// identity.
		assertEquals(picture.getWidth(), wallpaper.getWidth());
		assertEquals(picture.getPixel(5, 5), wallpaper.getPixel(5, 5));
	}

	@Test
	public void displayToastShowsShortText() {
		// DisplayToast shows the given text with the short duration.
		activity.DisplayToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
