/*
 * Runs a small in-app web browser whose whole screen is built in code. onCreate must go in order:
 * request no title bar before any content is set, read the url extra, load the button bitmaps from
 * classpath resources, create the WebView, build the layout around it, then attach listeners to
 * the buttons that layout created, and finally load the normalized url. The search, back, forward,
 * reload and exit buttons all route through onClick by view id. The back key walks the WebView
 * history before falling back to the default.
 */
package com.l.adlib_android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class AdBrowseActivity extends Activity implements View.OnClickListener {
	NavButton backButton;
	NavButton forwardButton;
	EditText urlEdit;
	WebView webView;
	ProgressBar progressBar;
	String feeUri;
	boolean stopped = false;

	Bitmap backNormalBitmap;
	Bitmap backPressedBitmap;
	Bitmap backSelectBitmap;
	private Bitmap exitPressedBitmap;
	private Bitmap exitNormalBitmap;
	Bitmap forwardNormalBitmap;
	Bitmap forwardPressedBitmap;
	Bitmap forwardSelectBitmap;
	private Bitmap refreshPressedBitmap;
	private Bitmap refreshNormalBitmap;
	private Bitmap bottomBgBitmap;
	private Bitmap topBgBitmap;
	private Bitmap searchBtnBitmap;

	private NavButton refreshButton;
	private NavButton exitButton;
	private NavButton searchButton;
	private LinearLayout bottomBar;
	private LinearLayout topBar;

	/**
	 * Must run after createView, which creates these buttons. The search button gets its listener
	 * inside createView instead.
	 */
	public void setViewListener() {
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	private String url;

	public String checkUrl(String url) {
		if (url != null && url.length() > 0) {
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				return "http://" + url;
		}
		return url;
	}

	final void loadPage(final String url) {
		// The empty check can come first because "".equals(null) is false rather than throwing.
		// Either way nothing is loaded.
		if ("".equals(url) || url == null)
			return;

		webView.loadUrl(url);
	}

	public View createView() {
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setFocusable(true); // 设置控件可以取得焦点，便于接收键盘事件
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		bottomBar = new LinearLayout(this); // 设置控件的布局方式，是垂直还是水平
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setBackgroundDrawable(new BitmapDrawable(bottomBgBitmap));
		bottomBar.setPadding(5, 10, 5, 10); // 设置控件的填充区域

		topBar = new LinearLayout(this); // 设置控件的布局方式，是垂直还是水平
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		topBar.setBackgroundDrawable(new BitmapDrawable(topBgBitmap));
		topBar.setPadding(5, 2, 5, 2);
		topBar.setGravity(Gravity.CENTER_HORIZONTAL);

		progressBar = new ProgressBar(this);// 新建进度条
		// 通过反射关闭仅不确定模式，使进度条可显示具体进度
		ReflectHelper.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
		progressBar.setIndeterminate(false);
		progressBar.setProgressDrawable(getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMax(100);
		progressBar.setSecondaryProgress(1);

		urlEdit = new EditText(this);
		urlEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 55,
				1.0f));
		((LinearLayout.LayoutParams) urlEdit.getLayoutParams()).setMargins(5, 2, 5, 2);
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		urlEdit.setText(url);

		urlEdit.setOnKeyListener(new KeyHandler(this));

		searchButton = new NavButton(this, this);
		searchButton.setId(R.id.btnSearch);
		searchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 4.0f));
		((LinearLayout.LayoutParams) searchButton.getLayoutParams()).setMargins(5, 5, 5, 8);
		searchButton.setBackgroundDrawable(new BitmapDrawable(searchBtnBitmap));
		searchButton.setOnClickListener(this);
		topBar.addView(urlEdit);
		topBar.addView(searchButton);

		// One LayoutParams object is shared by all four bottom buttons, each with weight 1, so
		// they split the bar's width equally.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		// Weight 1 lets the web view take the height left after the 15 px progress bar and the two
		// wrap-content bars.
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		backButton = new NavButton(this, this);
		backButton.setId(R.id.btnBack);
		forwardButton = new NavButton(this, this);
		forwardButton.setId(R.id.btnForward);
		refreshButton = new NavButton(this, this);
		refreshButton.setId(R.id.btnReload);
		exitButton = new NavButton(this, this);
		exitButton.setId(R.id.btnExit);

		backButton.setImageBitmap(backNormalBitmap);
		forwardButton.setImageBitmap(forwardNormalBitmap);
		refreshButton.setImageDrawable(NavButton.createStateDrawable(
				refreshNormalBitmap, refreshNormalBitmap, refreshPressedBitmap));
		exitButton.setImageDrawable(NavButton.createStateDrawable(
				exitNormalBitmap, exitNormalBitmap, exitPressedBitmap));

		backButton.setEnabled(false);
		forwardButton.setEnabled(false);

		bottomBar.addView(backButton, buttonParams);
		bottomBar.addView(forwardButton, buttonParams);
		bottomBar.addView(refreshButton, buttonParams);
		bottomBar.addView(exitButton, buttonParams);
		bottomBar.setGravity(Gravity.CENTER);

		mainLayout.addView(progressBar,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 15));
		mainLayout.addView(topBar, topBarParams);
		mainLayout.addView(webView, webViewParams); // 添加主组件，网页内容
		mainLayout.addView(bottomBar, bottomBarParams);
		return mainLayout;
	}

	public void createWebClient() {
		// Must run before createView, which adds this webView to the layout. Each handler below
		// receives this activity.
		webView = new WebView(this); // 新建WebView控件。
		webView.getSettings().setBuiltInZoomControls(true); // 支持缩放
		webView.getSettings().setJavaScriptEnabled(true); // 支持javascript脚本。
		webView.getSettings().setPluginsEnabled(true); // 支持插件网页控件。
		webView.getSettings().setSupportMultipleWindows(true);// 支持多窗体。
		webView.getSettings().setSupportZoom(true); // 开启缩放包容
		webView.getSettings().setBlockNetworkImage(false); // 允许网站下载图片。
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL); // 设置网页正文尺寸大小。

		webView.getSettings().setAllowFileAccess(false); // 不允许文件操作。
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不通过缓存载入

		webView.setDownloadListener(new DownloadHandler(this)); // 处理网站下载。
		webView.setWebViewClient(new PageClient(this)); // 处理网页链接。
		webView.setWebChromeClient(new ChromeClient(this)); // 处理网页进度变化。
		webView.setOnTouchListener(new TouchHandler(this)); // 处理网页触控。
	}

	@Override
	public void finish() {
		// Stops any page still loading before the activity closes, including when the exit button
		// calls this.
		webView.stopLoading();
		super.finish();
	}

	/**
	 * Turns the class's package name into a slash-separated path with a trailing slash. For
	 * com.l.adlib_android the loop appends com/ at end 3, then l/ at end 5. After indexOf returns
	 * -1 it appends the tail adlib_android/. A null class or a java./javax. package throws
	 * IllegalArgumentException, and the default package gives an empty path.
	 */
	public String getAppPath(Class cls) {
		// 检查用户传入的参数是否合法
		if (cls == null) {
			throw new java.lang.IllegalArgumentException();
		}
		// 获得传入参数所在的包
		Package pack = cls.getPackage();
		String path = "";
		// 如果不是匿名包，将包名转化为路径
		if (pack != null) {
			String packName = pack.getName();
			// 此处简单判定是否是Java基础类库，防止用户传入JDK内置的类库
			if (packName.startsWith("java.") || packName.startsWith("javax.")) {
				throw new java.lang.IllegalArgumentException();
			}

			// 判定包名是否是简单包名，如果是，则直接将包名转换为路径，
			if (packName.indexOf(".") < 0) {
				path = packName + "/";
			} else {// 否则按照包名的组成部分，将包名转换为路径

				int start = 0, end = 0;
				end = packName.indexOf(".");
				while (end != -1) {
					path = path + packName.substring(start, end) + "/";
					start = end + 1;
					end = packName.indexOf(".", start);
				}
				path = path + packName.substring(start) + "/";
			}
		}
		return path;
	}

	public void initUseDrawable() {
		// Loads the button and bar images from classpath resources beside this class. These must
		// be filled before createView wraps them in drawables.
		backNormalBitmap = readBitMap("back_normal.png");
		backPressedBitmap = readBitMap("back_pressed.png");
		backSelectBitmap = readBitMap("back_select.png");
		exitPressedBitmap = readBitMap("exit_pressed.png");
		exitNormalBitmap = readBitMap("exit_normal.png");
		forwardNormalBitmap = readBitMap("forward_normal.png");
		forwardPressedBitmap = readBitMap("forward_pressed.png");
		forwardSelectBitmap = readBitMap("forward_select.png");
		refreshPressedBitmap = readBitMap("refresh_pressed.png");
		refreshNormalBitmap = readBitMap("refresh_normal.png");
		bottomBgBitmap = readBitMap("bottom_bg.png");
		topBgBitmap = readBitMap("top_bg.png");
		searchBtnBitmap = readBitMap("searchbtn.png");
	}

	/**
	 * 加载Stream
	 */
	public InputStream loadImageSource(String fileName) {
		// getClass() gives the runtime class, so the path follows its package. Class-loader
		// resource names take no leading slash, matching what getAppPath builds.
		// getResourceAsStream returns null when nothing is found under that name.
		String fn = getAppPath(getClass()) + fileName;
		return getClass().getClassLoader().getResourceAsStream(fn);
	}

	@Override
	public void onClick(View view) {
		// Ids come from this package's R.id and are set on the buttons in createView. Search reads
		// the typed text, normalizes it with checkUrl and loads it.
		switch (view.getId()) {
		case R.id.btnSearch:
			loadPage(checkUrl(urlEdit.getText().toString()));
			break;
		case R.id.btnReload:
			this.webView.reload();
			break;

		case R.id.btnBack:
			// Back and forward only move when the WebView has history in that direction.
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			}
			break;

		case R.id.btnForward:
			if (this.webView.canGoForward()) {
				this.webView.goForward();
			}
			break;
		case R.id.btnExit:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// The url extra may be null, in which case checkUrl passes it through and loadPage loads
		// nothing.
		url = this.getIntent().getStringExtra("url");
		initUseDrawable();
		createWebClient();
		setContentView(createView());
		setViewListener();
		feeUri = this.getIntent().getStringExtra("feeuri");

		loadPage(checkUrl(url));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean sysEvent;
		// Back walks the WebView history while there is any and is consumed. With no history, or
		// for any other key, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();

			sysEvent = true;
		} else
			sysEvent = super.onKeyDown(keyCode, event);
		return sysEvent;
	}

	public Bitmap readBitMap(String fileName) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		// 获取资源图片
		InputStream is = loadImageSource(fileName);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// The stream is null when the resource was not found, so only a stream that exists is
		// closed.
		if (is != null)
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return bitmap;
	}

}
