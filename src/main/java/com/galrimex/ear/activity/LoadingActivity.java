/*
 * Runs the full-screen splash page. It creates the download and cache directories if they are
 * missing and loads the user from the database. It then starts a delay thread, plus a statistics
 * thread only when the user is registered. Pressing Back kills the whole process.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galrimex.ear.R;
import com.galrimex.ear.util.Logger;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.Utils;

import java.io.File;

public class LoadingActivity extends Activity {
    /**
     * Checked in onDestroy, which then clears it and posts a runnable 500 ms later.
     */
    boolean finishRequested = false;
    Handler handler = new LoadingHandler(this);
    private static Logger logger = new Logger();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, which is when the framework requires
        // them.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_screen);

        String[] dirs = {StoragePaths.downloadDir, StoragePaths.cacheDir};

        // mkdirs also creates missing parent directories. Its boolean result is not checked.
        for (int current = 0; current < dirs.length; current++) {
            File dir = new File(dirs[current]);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        Utils.loadUserFromDb(this);
        new Thread(new LoadingDelayRunnable(this)).start();
        // The statistics thread starts only for a registered user. The delay thread always starts.
        if (Utils.isRegistered(this)) {
            new Thread(new LoadingStatRunnable(this)).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishRequested) {
            this.finishRequested = false;
            new Handler().postDelayed(new LoadingNoopRunnable(this), 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Killing the current process ends it at once, so the super call below is not reached
            // for the Back key.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }
}
