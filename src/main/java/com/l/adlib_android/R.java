package com.l.adlib_android;

/**
 * View ids of the browser's buttons, which AdBrowseActivity builds in code rather than from a
 * layout.
 */
public final class R {
	public static final class id {
		public static final int btnSearch = 0x7f070000;
		public static final int btnReload = 0x7f070001;
		public static final int btnBack = 0x7f070002;
		public static final int btnForward = 0x7f070003;
		public static final int btnExit = 0x7f070004;
	}
}
