package com.galrimex.ear.activity;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.util.Utils;

import java.io.File;

final class AppDownloadHandler extends Handler {
    final AppDownloadActivity activity;

    AppDownloadHandler(AppDownloadActivity activity1) {
        activity = activity1;
    }

    /**
     * Every message makes the download button clickable again before its code is handled; code 1
     * disables it until a failure (code 3) enables it again.
     */
    public final void handleMessage(Message message) {
        activity.downloadButton.setClickable(true);
        switch (message.what) {
	        case 0:
	            activity.finish();
	            // Code 0 carries the downloaded File in obj. The activity finishes before
	            // installApk receives the file.
	            AppDownloadActivity.installApk(activity, (File) message.obj);
	            break;
	
	        case 1:
	            activity.downloadButton.setEnabled(false);
	            activity.progressBar.setProgress(0);
	            break;
	
	        case 2:
	            // Code 2 carries an Integer in obj, and code 3 carries a String that is logged as
	            // an error.
	            AppDownloadActivity.updateProgress(activity , (Integer) message.obj);
	            break;
	
	        case 3:
	            Utils.showToast(activity, "下载失败", false);
	            activity.downloadButton.setEnabled(true);
	            AppDownloadActivity.logger.error((String) message.obj);
	            break;
	
	        case 4:
	            Utils.showToast(activity, "操作取消", false);
	            activity.finish();
	            break;
        }
    }
}
