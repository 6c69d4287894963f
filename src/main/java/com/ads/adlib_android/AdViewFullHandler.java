package com.ads.adlib_android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdViewFullHandler extends Handler
{
	final AdViewFull viewFull;

	AdViewFullHandler(AdViewFull viewFull)
	{
		super();
		this.viewFull = viewFull;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 200:
				AdViewFull.updateAdItems(viewFull);
				viewFull.listView.setAdapter(new AdListAdapter(viewFull, viewFull.adItems));
				if (viewFull.adData.size() > 0)
				{
					viewFull.indicatorView.setVisibility(View.VISIBLE);
					break;
				}
				viewFull.indicatorView.setVisibility(View.INVISIBLE);
				break;
		}
		if (viewFull.progressDialog != null)
		{
			viewFull.progressDialog.dismiss();
		}
	}
}
