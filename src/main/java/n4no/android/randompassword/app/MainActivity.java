/*
 * Builds random strings from the character sets picked by checkboxes and shows them in a text
 * view, either once per click or repeatedly every 100 ms while a timer runs. Both paths read the
 * length field and the checked sets, then go through randomPassword and setRandomValue. The timer
 * and task fields are null while idle and set together while running, and that null check is what
 * the start/stop button toggles on. Timer ticks run on a background thread, so each one hands its
 * work to the UI thread. The copy button puts the shown value on the clipboard.
 */
package n4no.android.randompassword.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import n4no.android.randompassword.R;

public class MainActivity extends Activity {
	/**
	 * Used to prefill the length field and as the fallback when that field can't be parsed.
	 */
	private static final int DEFAULT_LENGTH = 7;

	private EditText _lengthEdit;

	private TextView _randomValue;
	private CheckBox _checkbox_az, _checkbox_AZ, _checkbox_09, _checkbox_special;
	private Button _randomOneButton, _startStopRandomButton, _copyValueButton;

	private Timer _randomizeTimer;
	private RandomizeTask _randomizeTask;

	/**
	 * Each character index is drawn from this SecureRandom.
	 */
	private Random _random = new SecureRandom();

	private static final int MENU_MORE_APPS = Menu.FIRST+1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		_lengthEdit = (EditText) findViewById(R.id.length_edit);
		_lengthEdit.setText(Integer.toString(DEFAULT_LENGTH));

		_checkbox_az = (CheckBox) findViewById(R.id.az_checkbox);
		_checkbox_AZ = (CheckBox) findViewById(R.id.AZ_checkbox);
		_checkbox_09 = (CheckBox) findViewById(R.id.number_checkbox);
		_checkbox_special = (CheckBox) findViewById(R.id.special_checkbox);

		_randomValue = (TextView) findViewById(R.id.random_value);
		_randomOneButton = (Button) findViewById(R.id.random_one_button);
		_randomOneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				randomOneButtonClicked();
			}
		});

		_startStopRandomButton = (Button) findViewById(R.id.start_random_button);
		_startStopRandomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRandomButtonClicked();
			}
		});
		
		_copyValueButton = (Button) findViewById(R.id.copy_value_button);
		_copyValueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyValueButtonClicked();
			}
		});
		
		AdsHelper.invokeAds(this, R.id.ad_bottom_view);
	}

	@Override
	protected void onDestroy() {
		// A running timer would keep firing and hold this activity after it is gone.
		if (_randomizeTimer != null)
			_randomizeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_MORE_APPS, Menu.NONE,
				getString(R.string.more_applications));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_MORE_APPS) {
			ExpansionHelper.openMoreOurAps(this);
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	private void randomOneButtonClicked() {
		int len = getLength();
		String letters = getLetters();
		randAndShow(letters, len);
	}

	private void startRandomButtonClicked() {
		// A null timer means no run is active, so this click starts one; otherwise it stops the
		// current run.
		if (_randomizeTimer == null) {
			_randomizeTimer = new Timer();

			_randomizeTask = new RandomizeTask();
			// Length and letters are read once here, so the whole run uses these values; the
			// inputs are disabled below so they can't appear to change mid-run.
			_randomizeTask.length = getLength();
			_randomizeTask.letters = getLetters();

			// The first tick fires at once with no delay, then one every 100 ms on the timer's own
			// thread.
			_randomizeTimer.scheduleAtFixedRate(_randomizeTask, 0, 100);

			setInterfaceEnabled(false);

			_startStopRandomButton.setText(getString(R.string.stop_random));
		}

		else {
			// A cancelled Timer can't be scheduled again, so it is dropped here and the next start
			// creates a new one.
			_randomizeTimer.cancel();
			_randomizeTimer = null;
			_randomizeTask = null;

			setInterfaceEnabled(true);

			_startStopRandomButton.setText(getString(R.string.start_random));
		}
	}

	@SuppressLint("NewApi")
	private void copyValueButtonClicked(){
		// With nothing shown, no copy and no toast happen.
		if(_randomValue.length() > 0){
			String value = _randomValue.getText().toString();

			// Before API 11 only the older text ClipboardManager exists; from API 11 on, a
			// ClipData labelled with the app name is set as the primary clip.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = 
						(android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(value);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				android.content.ClipData clip = android.content.ClipData.newPlainText(getString(R.string.app_name), value);
				clipboard.setPrimaryClip(clip);
			}

			Toast.makeText(getApplicationContext(), getString(R.string.copied), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The start/stop button is left out so it stays usable for stopping a run.
	 */
	private void setInterfaceEnabled(boolean enabled) {
		_lengthEdit.setEnabled(enabled);
		_checkbox_az.setEnabled(enabled);
		_checkbox_AZ.setEnabled(enabled);
		_checkbox_09.setEnabled(enabled);
		_checkbox_special.setEnabled(enabled);
		_randomOneButton.setEnabled(enabled);
		_copyValueButton.setEnabled(enabled);
	}

	/**
	 * Checked sets are joined in a fixed order; for example, lowercase plus digits gives 36
	 * characters. With nothing checked the result is empty.
	 */
	private String getLetters() {
		StringBuilder sbBuilder = new StringBuilder();

		if (_checkbox_az.isChecked())
			sbBuilder.append("abcdefghijklmnopqrstuvwxyz");
		if (_checkbox_AZ.isChecked())
			sbBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		if (_checkbox_09.isChecked())
			sbBuilder.append("0123456789");
		if (_checkbox_special.isChecked())
			sbBuilder.append("!@#$%^&*()");

		return sbBuilder.toString();
	}

	/**
	 * An empty field, or text that is no number fitting an int, falls back to 7.
	 */
	private int getLength() {
		try {
			// A negative or zero number parses fine and leads to an empty result, because the loop
			// in randomPassword then never runs.
			return _lengthEdit.length() == 0 ? DEFAULT_LENGTH : Integer
					.parseInt(_lengthEdit.getText().toString());
		} catch (NumberFormatException e) {
			return DEFAULT_LENGTH;
		}
	}

	/**
	 * Returns null when letters is empty; that null is passed on to the text view. Each position
	 * draws nextInt(max), so with 36 letters every index 0–35 is possible.
	 */
	private String randomPassword(String letters, int len) {
		int max = letters.length();
		if (max >= 1) {
			StringBuilder r = new StringBuilder();

			for (int i = 0; i < len; i++) {
				int idx = _random.nextInt(max);
				r.append(letters.charAt(idx));
			}

			return r.toString();
		} else
			return null;
	}

	public void setRandomValue(String v) {
		_randomValue.setText(v);
	}

	private void randAndShow(String letters, int len) {
		setRandomValue(randomPassword(letters, len));
	}

	private void randAndShowOnUiThread(final String letters, final int len) {
		// Views may only be touched on the UI thread, and timer ticks arrive on another thread, so
		// the work is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				randAndShow(letters, len);
			}
		});
	}

	/**
	 * Its fields are filled before scheduling and are then only read by run on the timer thread.
	 */
	private class RandomizeTask extends TimerTask {
		public String letters;
		public int length;

		public void run() {
			randAndShowOnUiThread(letters, length);
		}
	}
}
