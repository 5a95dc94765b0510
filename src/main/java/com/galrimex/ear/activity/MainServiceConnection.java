/*
 * Tracks the binding to the player service. On connect it wraps the binder, registers
 * playerListener and sets isBound. On disconnect it unregisters the listener, clears player and
 * resets isBound.
 */
package com.galrimex.ear.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.galrimex.ear.service.PlayerServiceStub;

final class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Log.i("MainActivity", "onServiceConnected()");
        activity.player = PlayerServiceStub.asInterface(ibinder);
        try {
            activity.player.registerCallback(activity.playerListener);
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
        activity.isBound = true;
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        Log.i("MainActivity", "onServiceDisconnected()");
        // Unregistering is skipped when player is already null, and a RemoteException from it is
        // ignored.
        if (activity.player != null) {
            try {
                activity.player.unregisterCallback(activity.playerListener);
            } catch (RemoteException remoteexception) {
            }
        }
        activity.player = null;
        activity.isBound = false;
    }
}
