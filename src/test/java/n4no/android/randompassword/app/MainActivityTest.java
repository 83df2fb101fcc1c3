/*
 * Robolectric tests drive MainActivity only through its views and menu: each test sets inputs,
 * clicks buttons with performClick, then reads the random_value text. The activity comes from a
 * controller field, so it is created, started and resumed before every test. Timer-driven updates
 * are checked by sleeping in real time and then idling the main looper, so any posted work runs.
 * Other tests check the clipboard copy, the options menu intent and how AdsHelper changes the
 * banner's visibility.
 */
package n4no.android.randompassword.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import n4no.android.randompassword.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new test instance per test method, so each test starts from a fresh activity
	 * with default inputs.
	 */
	private final ActivityController<MainActivity> _controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final Activity _activity = _controller.get();

	@Test
	public void startsFromLauncher() throws Exception {
		// The launcher activity is found from the package's launch intent instead of being named
		// directly, then the default length of 7 is checked.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("n4no.android.randompassword");
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		assertEquals("7", text(activity, R.id.length_edit));
	}

	@Test
	public void randomOneUsesLengthAndCheckedClasses() {
		((EditText) view(R.id.length_edit)).setText("12");
		((CheckBox) view(R.id.AZ_checkbox)).setChecked(false);
		((CheckBox) view(R.id.number_checkbox)).setChecked(false);
		click(R.id.random_one_button);
		// With only lowercase checked, a length of 12 must give exactly 12 lowercase letters.
		assertTrue(value().matches("[a-z]{12}"));

		((EditText) view(R.id.length_edit)).setText("");
		((CheckBox) view(R.id.special_checkbox)).setChecked(true);
		click(R.id.random_one_button);
		// An empty length field falls back to 7 characters, and the special class adds the listed
		// symbols.
		assertTrue(value().matches("[a-z!@#$%^&*()]{7}"));

		((CheckBox) view(R.id.az_checkbox)).setChecked(false);
		((CheckBox) view(R.id.special_checkbox)).setChecked(false);
		click(R.id.random_one_button);
		// With no character class checked, the shown value is empty.
		assertEquals("", value());
	}

	@Test
	public void startStopRandomizesOnTimerAndLocksInputs() throws Exception {
		// These controls must be disabled while the timer runs and enabled again after it stops.
		int[] locked = { R.id.length_edit, R.id.az_checkbox, R.id.AZ_checkbox,
				R.id.number_checkbox, R.id.special_checkbox, R.id.random_one_button,
				R.id.copy_value_button };
		click(R.id.start_random_button);
		assertEquals(_activity.getString(R.string.stop_random), text(_activity, R.id.start_random_button));
		for (int id : locked)
			assertFalse(view(id).isEnabled());
		String first = nextValue();
		assertTrue(first.matches("[a-zA-Z0-9]{7}"));
		// Two readings 250 ms apart must differ, so the timer fires at least once in that gap.
		assertNotEquals(first, nextValue());

		click(R.id.start_random_button);
		assertEquals(_activity.getString(R.string.start_random), text(_activity, R.id.start_random_button));
		for (int id : locked)
			assertTrue(view(id).isEnabled());
		String stopped = nextValue();
		// Once stopped, the value stays the same across later idles.
		assertEquals(stopped, nextValue());

		click(R.id.start_random_button);
		_controller.destroy();
		String destroyed = nextValue();
		// The timer is started again and the activity destroyed, and the value then stays fixed.
		assertEquals(destroyed, nextValue());
	}

	@Test
	public void copyPutsShownValueOnClipboard() {
		ClipboardManager clipboard = _activity.getSystemService(ClipboardManager.class);
		click(R.id.copy_value_button);
		// Before any value is generated, copying leaves the clipboard empty and shows no toast.
		assertFalse(clipboard.hasPrimaryClip());
		assertNull(ShadowToast.getLatestToast());

		click(R.id.random_one_button);
		click(R.id.copy_value_button);
		ClipData clip = clipboard.getPrimaryClip();
		// The clip is labelled with the app name and holds the currently shown value.
		assertEquals(_activity.getString(R.string.app_name), clip.getDescription().getLabel());
		assertEquals(value(), clip.getItemAt(0).getText());
		assertEquals(_activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreApplicationsOpensStore() {
		RoboMenu menu = new RoboMenu(_activity);
		_activity.onCreateOptionsMenu(menu);
		assertEquals(1, menu.size());
		assertEquals(_activity.getString(R.string.more_applications), menu.getItem(0).getTitle());

		assertTrue(_activity.onOptionsItemSelected(menu.getItem(0)));
		Intent started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=pub:n4no", started.getDataString());
	}

	@Test
	public void adBannerIsShownAndLoaded() {
		View banner = view(R.id.ad_bottom_view);
		// A non-null background shows that the banner's ad was loaded during setup.
		assertNotNull(banner.getBackground());

		banner.setVisibility(View.GONE);
		AdsHelper.invokeAds(_activity, R.id.ad_bottom_view);
		// invokeAds turns a GONE banner back to VISIBLE but leaves an INVISIBLE one as it is.
		assertEquals(View.VISIBLE, banner.getVisibility());

		banner.setVisibility(View.INVISIBLE);
		AdsHelper.invokeAds(_activity, R.id.ad_bottom_view);
		assertEquals(View.INVISIBLE, banner.getVisibility());

		// The id is not in this layout, and the test only needs the call to return without
		// throwing.
		AdsHelper.invokeAds(_activity, android.R.id.list);
	}

	private View view(int id) {
		return _activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String value() {
		return text(_activity, R.id.random_value);
	}

	private void click(int id) {
		((Button) view(id)).performClick();
	}

	private String nextValue() throws InterruptedException {
		// The real-time sleep lets the timer's delay pass, and idle then runs the work it posted.
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
		return value();
	}
}
