package com.l.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button of the browser's bars, clicked through the listener it is created with.
 */
public class NavButton extends ImageButton {

	public NavButton(Context context, View.OnClickListener listener) {
		super(context);
		setOnClickListener(listener);
	}

	/**
	 * Shows pressed while pressed, selected while focused or selected, and normal otherwise.
	 */
	public static Drawable createStateDrawable(Bitmap normal, Bitmap selected, Bitmap pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressed));
		drawable.addState(new int[] { android.R.attr.state_focused }, new BitmapDrawable(selected));
		drawable.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(selected));
		drawable.addState(new int[] {}, new BitmapDrawable(normal));
		return drawable;
	}
}
