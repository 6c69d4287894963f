/*
 * Stand-in for the com.ads.adlib_android ad SDK's adapter of the full-screen ad list: one text
 * row per item.
 */
package com.ads.adlib_android;

import android.widget.ArrayAdapter;

import java.util.List;

final class AdListAdapter extends ArrayAdapter
{
	AdListAdapter(AdViewFull viewFull, List items)
	{
		super(viewFull.getContext(), android.R.layout.simple_list_item_1, items);
	}
}
