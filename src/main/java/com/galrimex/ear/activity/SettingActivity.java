/*
 * Settings screen with two check boxes bound to fields of a Snapshot loaded at creation, plus an
 * update check, a feedback link, and a traffic counter with a reset button. Check box clicks only
 * change the in-memory Snapshot. saveSettings compares it with the stored copy and writes it, with
 * a toast, only when they differ; it runs on pause and on the back key. The update check runs
 * UpdateChecker on its own thread with this activity as the callback, and onAction then cancels
 * the progress dialog. The activity is pushed onto ActivityStack on creation and removed on
 * destroy.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.model.Snapshot;
import com.galrimex.ear.util.ActionCallback;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.util.TrafficStat;
import com.galrimex.ear.util.UpdateChecker;
import com.galrimex.ear.util.Utils;

/**
 * 软件设置
 * 
 */
public class SettingActivity extends Activity implements
		OnClickListener, ActionCallback {
	private static final String TAG = SettingActivity.class.getSimpleName();

	private CheckBox firstCheckBox, secondCheckBox;

	/**
	 * 检查更新
	 */
	private Button updateButton;

	/**
	 * 意见反馈
	 */
	private Button feedbackButton;

	/**
	 * 流量统计
	 */
	private TextView cacheSizeView;

	/**
	 * 流量统计清零
	 */
	private Button cacheClearButton;

	private ProgressDialog progressDialog;
	private Snapshot settings = null;

	/**
	 * Called back by the UpdateChecker started from the update button; progressDialog is assigned
	 * only in that branch of onClick.
	 */
	@Override
	public final void onAction() {
		progressDialog.cancel();
	}

	/**
	 * 返回键
	 */
	private Button backButton;

	/**
	 * 右边按钮 隐藏
	 */
	private Button rightButton;


	/**
	 * 页面标题 ‘软件设置’
	 */
	private TextView titleView;

	/**
	 * TrafficStat returns an array of counters: index 0 is shown as the total and index 1 as the
	 * 3G/GPRS figure, each formatted by Utils.formatSize.
	 */
	private void showCacheSize() {
		TrafficStat trafficStateManager = TrafficStat.getInstance();
		long[] stats = trafficStateManager.getStats(this);
		String text = "总：" + Utils.formatSize(stats[0])
				+ "\n3G/GPRS：" + Utils.formatSize((stats[1]));
		
		cacheSizeView.setText(text);
	}

	private void saveSettings() {
		Snapshot saved = Utils.loadSettings(this);
		// A nonzero compareState result means the edited settings differ from the saved ones; zero
		// skips both the toast and the write.
		int state = settings.compareState(saved);
		if (state != 0) {
			Utils.showToast(this, "保存成功", false);
			Utils.saveSettings(this, settings);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean processed;
		int keyCode = event.getKeyCode();

		// Directional pad and center keys are consumed here, so they never reach the views; every
		// other key is dispatched normally.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			processed = true;
		} else {
			processed = super.dispatchKeyEvent(event);
		}
		return processed;
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.setting_first_check_button:
			// The box's new checked state is copied into the Snapshot; nothing is written until
			// saveSettings runs.
			boolean isChecked = this.firstCheckBox.isChecked();
			settings.setDirty(isChecked);
			break;

		case R.id.setting_second_check_button:
			isChecked = this.secondCheckBox.isChecked();
			settings.setLocked(isChecked);
			break;

		case R.id.setting_update_button:
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setMessage("更新检查中，请稍候");
			progressDialog.show();
			// UpdateChecker runs on a new thread, so the UI thread is not blocked. It receives
			// this activity both as its first argument and as the ActionCallback.
			Thread thread = new Thread(new UpdateChecker(this, true, this));
			thread.start();
			break;

		case R.id.setting_feedback_button:
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_cache_clear_button:
			// The counters are read again right after the reset, so the text shows the new values
			// at once.
			TrafficStat ts = TrafficStat.getInstance();
			ts.resetStats(this);
			showCacheSize();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting);

		firstCheckBox = (CheckBox) this
				.findViewById(R.id.setting_first_check_button);

		secondCheckBox = (CheckBox) this
				.findViewById(R.id.setting_second_check_button);
		updateButton = (Button) this.findViewById(R.id.setting_update_button);
		feedbackButton = (Button) this
				.findViewById(R.id.setting_feedback_button);
		cacheSizeView = (TextView) this
				.findViewById(R.id.setting_cache_size_text);
		cacheClearButton = (Button) this
				.findViewById(R.id.setting_cache_clear_button);

		// The Snapshot must be loaded before the check boxes are set from it below.
		settings = Utils.loadSettings(this);
		firstCheckBox.setOnClickListener(this);

		secondCheckBox.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		cacheClearButton.setOnClickListener(this);
		firstCheckBox.setChecked(settings.isDirty());
		secondCheckBox.setChecked(settings.isLocked());
		backButton = (Button) findViewById(R.id.back_button);
		titleView = (TextView) this.findViewById(R.id.title);
		rightButton = (Button) this.findViewById(R.id.right_button);
		titleView.setText("软件设置");
		rightButton.setVisibility(View.INVISIBLE);
		backButton.setText("返回");
		backButton.setOnClickListener(new SettingBackListener(this));

		/*
		 * 设置activity在堆栈管理中
		 */
		ActivityStack.getInstance().push(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "onDestroy");
		/*
		 * 设置activity 移出堆栈管理
		 */
		ActivityStack.getInstance().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back saves before the default handling closes the activity; onPause also calls
			// saveSettings as the activity leaves.
			saveSettings();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		saveSettings();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// The traffic text is refreshed on every resume, so returning from another screen shows
		// current figures.
		showCacheSize();
		super.onResume();
	}
}
