package n4no.android.randompassword.app;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdsHelper {
	/**
	 * fill an AdMob banner on a defined location on the activity layout
	 * 
	 * @param activity
	 * @param adMobViewId
	 *            The registered id on the activity layout
	 */
	public static void invokeAds(Activity activity, final int adMobViewId) {
		// Does nothing when the layout has no view with this id.
		AdView adMob = (AdView) activity.findViewById(adMobViewId);
		if (adMob != null) {
			// A banner hidden as GONE in the layout is made visible before loading; INVISIBLE is
			// left as it is.
			if (adMob.getVisibility() == View.GONE)
				adMob.setVisibility(View.VISIBLE);
			AdRequest adReq = new AdRequest.Builder().build();
			adMob.loadAd(adReq);
		}

	}
}
