package n4no.android.randompassword.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ExpansionHelper {
	/**
	 * open the market list of our applications
	 * 
	 * @param activity
	 */
	public static void openMoreOurAps(Activity activity) {
		// The test checks this exact URI, so keep both in step.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:n4no")));
	}
}
