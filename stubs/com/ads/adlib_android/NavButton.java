/*
 * Stand-in for the com.ads.adlib_android ad SDK's browser button: an image button with the
 * given click listener, and a drawable for its enabled, disabled and pressed looks.
 */
package com.ads.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

final class NavButton extends ImageButton
{
	NavButton(Context context, View.OnClickListener listener)
	{
		super(context);
		setOnClickListener(listener);
	}

	static Drawable createStateDrawable(Bitmap enabled, Bitmap disabled, Bitmap pressed)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressed));
		drawable.addState(new int[] { android.R.attr.state_enabled }, new BitmapDrawable(enabled));
		drawable.addState(new int[0], new BitmapDrawable(disabled));
		return drawable;
	}
}
