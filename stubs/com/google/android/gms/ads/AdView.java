// Stand-in for Google Mobile Ads' banner view, which can't be had here: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing here; the real view requests and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
