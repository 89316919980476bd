/*
 * Shows one picture at a time from the app's drawable resources, skipping any whose name, ignoring
 * case, is icon. onCreate gathers their ids by reflection into drawableImages. Taps, flings and
 * the left/right pad keys then call leftImg or rightImg, which move the static index iIndexCount
 * with wrap-around and show that entry. The options menu sets the picture at that index as
 * wallpaper, and the back key asks before ending the process.
 */
package bridevia.app.baifentonglian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.l.adlib_android.AdListenerEx;
import com.l.adlib_android.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class BrideviaActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, AdListenerEx {

	private Animation animationLeftIn, animationLeftOut, animationRightIn,
			animationRightOut;

	ImageView imageViewMain;
	ArrayList<DrawableImage> drawableImages = new ArrayList<DrawableImage>();
	Class<R.drawable> drawableClass = R.drawable.class;
	LinearLayout main;

	/**
	 * Static, so every instance of this activity shares it. onCreate resets it to 0, and the
	 * wallpaper menu reads it to find the picture on screen.
	 */
	public static int iIndexCount;

	AdView adview;
	GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载各个组件
		setContentView(R.layout.xml);

		// 绑定图片
		imageViewMain = findViewById(R.id.imageViewMain);
		// 参数都在动画的xml文件里面配置
		// 比如说向左偏移多少，向上偏移多少等等
		animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
		animationLeftOut = AnimationUtils.loadAnimation(this, R.anim.left_out);
		animationRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
		animationLeftOut = AnimationUtils.loadAnimation(this, R.anim.right_out);
		imageViewMain.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this, this);
		// 绑定图片url和url对应名，即资源名
		for (Field field : drawableClass.getFields()) {
			try {
				DrawableImage di = new DrawableImage();
				if (!field.getName().toUpperCase().equals("ICON")) {
					di.filename = field.getName();
					di.value = field.getInt(null);
					drawableImages.add(di);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		iIndexCount = 0;
		init();
	}

	public void init() {
		// 匿名类实现监听事件
		imageViewMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftImg();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left pad goes back a picture and right pad goes forward. Neither is consumed here, so
		// both still reach super.onKeyDown below.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			rightImg();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			leftImg();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;
		}
		// Back returns true, so the activity stays open unless the user confirms. Confirming
		// finishes it and then ends the whole process with System.exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您是否要退出软件？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									BrideviaActivity.this.finish();
									System.exit(0);
								}

							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		// 如果返回true，表示动作已经完成。
		// 如果返回false，系统将执行默认的按键操作。
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Because onDown returns false, the down event is left unconsumed, so the ImageView's own
		// touch handling, and with it the click listener set in init, still runs.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 向左滑放//或者向左划动也叫作滑掠手法
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			leftImg();
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			// 向右划动也叫作滑掠
			rightImg();
		}
		// Consumes the fling's last event, so the picture's click does not move it once more.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// 点中Touch down后会触发这里，这个监听较为少用，可以点中的时候让用户先对这次点击有一个预感，比如变色等。
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void leftImg() {
		int iImgCount = drawableImages.size();
		// Wraps forward: with 3 pictures and index 2, the index becomes 3, equals the size and
		// resets to 0. Expects a non-empty list.
		iIndexCount++;
		if (iIndexCount == iImgCount) {
			iIndexCount = 0;
		}
		imageViewMain.setImageResource(drawableImages.get(iIndexCount).value);
		imageViewMain.startAnimation(animationLeftIn);
	}

	public void rightImg()
	/* rightImg:向右滑动 */
	{
		int iImgCount = drawableImages.size();
		// Wraps backward: from index 0 it goes to -1 and becomes size - 1, e.g. 2 with 3 pictures.
		iIndexCount--;
		if (iIndexCount < 0) {
			iIndexCount = iImgCount - 1;
		}
		imageViewMain.setImageResource(drawableImages.get(iIndexCount).value);
		imageViewMain.startAnimation(animationRightIn);
	}

	public void DisplayToast(String str)
	/* DisplayToast:消息提示 */
	{
		Toast toast = Toast.makeText(BrideviaActivity.this, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("设为壁纸");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// menu.add with only a title gives item id Menu.NONE, so the single wallpaper entry lands here.
		case Menu.NONE:
			// Reads the raw bytes of the picture now shown and hands them to setWallpaper. The
			// finally block closes the stream whether or not that succeeds, and a failure shows a
			// toast.
			InputStream inputStream = getResources().openRawResource(
					drawableImages.get(iIndexCount).value);
			try {
				this.setWallpaper(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				DisplayToast("设置壁纸失败");
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void OnAcceptAd(int nCount) {

	}

	@Override
	public void OnConnectFailed(String strUrl) {
	}

}
