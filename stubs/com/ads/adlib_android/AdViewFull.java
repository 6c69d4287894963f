/*
 * Stand-in for the com.ads.adlib_android ad SDK's full-screen ad list: a list view, an indicator
 * and the ad data that its AdViewFullHandler shows. It sets AdConfig.cachePath to its context's
 * cache folder. It requests no ads.
 */
package com.ads.adlib_android;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class AdViewFull extends LinearLayout
{
	final ListView listView;
	final View indicatorView;
	List adData = new ArrayList();
	List adItems = new ArrayList();
	ProgressDialog progressDialog;
	final AdViewFullHandler handler = new AdViewFullHandler(this);

	AdViewFull(Context context)
	{
		super(context);
		AdConfig.cachePath = context.getCacheDir().getPath();
		listView = new ListView(context);
		indicatorView = new View(context);
		addView(indicatorView);
		addView(listView);
	}

	static void updateAdItems(AdViewFull viewFull)
	{
		viewFull.adItems = new ArrayList(viewFull.adData);
	}
}
