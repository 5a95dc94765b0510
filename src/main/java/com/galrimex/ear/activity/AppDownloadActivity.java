/*
 * Downloads an app package from a URL passed in the launching intent and hands the finished file
 * to the system installer. onCreate validates the "url" extra, fills the title and description,
 * and then either waits for the confirm button or, with the "autostart" extra, starts at once;
 * both paths run an AppDownloadTask on a new thread. The static helpers take the activity as a
 * parameter so that other classes can read and update its fields. sendHandlerMessage queues work
 * on the handler created with the activity, and updateProgress scales the bar against fileSize.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用下载页面，下载完成后调用系统安装程序。
 * 
 */
public class AppDownloadActivity extends Activity implements
		View.OnClickListener {

    /**
     * Shared by the static helpers, which have no instance of their own to log through.
     */
    static Logger logger = new Logger();

	/**
	 * Created while the activity is constructed, so it is bound to the looper of the thread that
	 * builds the activity, and its messages are handled on that thread.
	 */
	Handler handler = new AppDownloadHandler(this);

	String url = null;

	ProgressBar progressBar = null;

	Button downloadButton = null;

	private TextView titleView = null;

	private TextView descView = null;

	private Button cancelButton = null;

	/**
	 * Total length in bytes; updateProgress treats zero or a negative value as unknown and leaves
	 * the bar unchanged.
	 */
	int fileSize = 0;
	
	/**
	 * Set only when the user presses cancel, just before finish().
	 */
	boolean cancelled = false;

	/**
	 * 读取响应头，键名转为小写。
	 */
	static Map readHeaders(HttpURLConnection connection) {
		// A LinkedHashMap keeps the headers in the order the connection reports them.
		Map headers = new LinkedHashMap<>();
		int index = 0;
		// getHeaderField(index) returns null past the last header, which ends the loop; entries
		// whose key is null, such as a status line, are skipped but still advance the index.
		while (true) {
			String value = connection.getHeaderField(index);
			if (value == null) {
				return headers;
			}
			String key = connection.getHeaderFieldKey(index);
			if (key != null) {
				// Lower-casing the key lets lookups ignore the server's capitalisation; a repeated
				// header name overwrites the earlier value.
				headers.put(key.toLowerCase(), value);
			}
			index++;
		}
	}

	/**
	 * 按已下载的字节数更新进度条。
	 */
	static void updateProgress(AppDownloadActivity activity, int downloaded) {
		if (activity.fileSize <= 0) {
			logger.debug("file size error");
		} else {
			// Example: 250000 of 1000000 bytes gives 1.0 * 250000 / 1000000 * 100 = 25.0, cast to
			// 25; the leading 1.0 forces floating-point division, whereas integer division would
			// give 0 until the download completes.
			activity.progressBar.setProgress((int) (1.0 * downloaded
					/ activity.fileSize * 100.0));
		}
	}

	static void sendHandlerMessage(AppDownloadActivity activity, int what,
			Object obj) {
		// obtainMessage takes a pooled Message that is already targeted at this handler.
		Message message = activity.handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		activity.handler.sendMessage(message);
	}

	/**
	 * 打开系统安装程序安装下载的apk。
	 */
	static void installApk(AppDownloadActivity activity, File file) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK launches the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file URI to the system installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	private void startDownload() {
		// Each call starts a new thread; the click path makes the download button unclickable
		// before calling this.
		Thread downloadThread = new Thread(new AppDownloadTask(this));
		downloadThread.start();
	}

	/**
	 * 从url中取出文件名，取不到时使用默认名。
	 */
	static String getFileName(AppDownloadActivity activity) {
		// Splitting on "?" drops any query, and the name is whatever follows the last slash:
		// "a/b/ear.apk?v=2" gives "ear.apk", while a path ending in "/" gives an empty name and
		// falls back to the default.
		String[] parts = activity.url.split("\\?");
		if (parts[0] != null && !parts[0].equals("")) {
			String name = parts[0].substring(parts[0].lastIndexOf("/") + 1);
			if (name != null && !name.equals("")) {
				return name;
			}
		}
		return "unknow.apk";
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽控制按键
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_app_ok:
			downloadButton.setClickable(false);
			startDownload();
			break;
		case R.id.download_app_cancel:
			cancelled = true;
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载提示框页面显示
		setContentView(R.layout.download_app_confirm_modal);

		// 获取Layout里面的元素
		progressBar = (ProgressBar) findViewById(R.id.download_app_progress);
		titleView = (TextView) findViewById(R.id.download_app_title);
		descView = (TextView) findViewById(R.id.download_app_version);
		downloadButton = (Button) findViewById(R.id.download_app_ok);
		cancelButton = (Button) findViewById(R.id.download_app_cancel);

        downloadButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // 根据是否有url参数确定是否合法
        url = b.getString("url");
        // Only URLs beginning with "http:" are accepted, so an "https:" address is turned away as
        // well.
        if (url == null || url.equals("") || (!url.startsWith("http:"))) {
            // url不合法，直接关闭这个页面
            logger.debug("appdownload url invalid");
            // finish() does not stop onCreate, so the return is needed to skip the rest of the
            // setup and the ActivityStack push.
            finish();
            return;
        }
        
        // 根据传过来的参数，显示在dialog中
        String desc = b.getString("desc");
        if (desc != null) {
            descView.setText(desc.trim());
        }
        
        String title = b.getString("title");
        if (title != null) {
            titleView.setText(title.trim());
        }
        
		// 进行Activity的管理
		ActivityStack.getInstance().push(this);
		
        // 自动开始时不显示确定按钮，直接下载。
        if(b.getBoolean("autostart")) {
            // With autostart the confirm button is hidden and the download begins without any user
            // input.
            downloadButton.setVisibility(View.GONE);
            startDownload();
        }
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 日志
        Log.i(AppDownloadActivity.class.getSimpleName(), "onDestroy");
        // 移除Activity管理
        ActivityStack.getInstance().remove(this);

    }
}
