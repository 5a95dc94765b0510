/*
 * Applies player event codes from MainPlayerCallback. Each message carries a code in what and a
 * value in arg1, and each code maps to one PlayerController call.
 */
package com.galrimex.ear.activity;

import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.view.PlayerController;

final class MainPlayerHandler extends Handler {
    final MainActivity activity;

    MainPlayerHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        int what = message.what;
        // arg1 is read for every message, but only codes 1 and 3 use it.
        int arg = message.arg1;
        // Codes outside 0 to 8 match no case and have no effect.
        switch (what) {
	        case 0:
	            activity.playerController.onPlayStart();
	            break;
	
	        case 1:
	            activity.playerController.setBuffer(arg);
	            break;
	
	        case 2:
	            activity.playerController.showLoading();
	            break;
	
	        case 3:
	            activity.playerController.onPlayError(arg);
	            break;
	
	        case 4:
	            PlayerController.doNothing();
	            break;
	
	        case 5:
	            activity.playerController.onMusicPaused();
	            break;
	
	        case 6:
	            activity.playerController.onMusicStarted();
	            break;
	
	        case 7:
	            activity.playerController.onStopped();
	            break;
	
	        case 8:
	            activity.playerController.onPlayedEnd();
	            break;
        }
    }
}
