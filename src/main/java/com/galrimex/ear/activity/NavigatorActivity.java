/*
 * Shows the guide pages in a gallery and keeps a radio group's checked button in step with the
 * selected page. Tapping the enter button or pressing back starts MainActivity and finishes this
 * activity. When the activity is destroyed, it loads the settings, clears their enabled flag and
 * saves them.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.NavigatorAdapter;
import com.galrimex.ear.model.Snapshot;
import com.galrimex.ear.util.Utils;

/**
 * Guide pages shown in a gallery; the enter button or the back key opens
 * MainActivity.
 * 
 */
public class NavigatorActivity extends Activity implements OnClickListener,
		OnItemSelectedListener {

	private Gallery gallery;
	private RadioGroup radioGroup;
	private View enterButton;

	/**
	 * Finishing right after the start takes the guide off the back stack, so pressing back in
	 * MainActivity does not return here.
	 */
	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		openMainActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView installs the layout, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.navigator);

		gallery = (Gallery) this.findViewById(R.id.navigator_gallery);
		NavigatorAdapter adapter = new NavigatorAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);

		radioGroup = (RadioGroup) this.findViewById(R.id.radio_group);

		enterButton = this.findViewById(R.id.navigator_enter_button);
		enterButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// the guide pages are not shown again
		Snapshot settings = Utils.loadSettings(getApplicationContext());
		settings.setEnabled(false);
		Utils.saveSettings(getApplicationContext(), settings);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Radio buttons are matched to gallery positions by child index. A position with no
		// matching child is ignored, and a button that is already checked is left alone.
		RadioButton button = (RadioButton) this.radioGroup.getChildAt(position);
		if (button != null && !button.isChecked()) {
			button.setChecked(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed;

		// Back opens MainActivity instead of only closing the guide, and the key is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMainActivity();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

}
