/*
 * Turns every click on the view it listens to into a toggle of the AdLayout.
 */
package com.mt.airad;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final AdLayout adLayout;
	ButtonClickListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public void onClick(View view) {
		this.adLayout.toggle();
	}
}
