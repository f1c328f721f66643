// Stand-in for Google Mobile Ads' interstitial, which can't be had here: no ad is ever loaded,
// so show() is never reached; each request is only logged.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

public class PublisherInterstitialAd {
	private String adUnitId;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest adRequest) {
		Log.i("Ads", "No interstitial to load for " + adUnitId);
	}

	/**
	 * Always false here; the real ad gives true once one has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
