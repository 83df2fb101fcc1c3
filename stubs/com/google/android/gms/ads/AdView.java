// Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here. It fetches nothing
// and only shows a plain solid banner where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Real AdView fetches an ad; this only paints a color.
		setBackgroundColor(Color.rgb(255, 193, 7));
	}
}
