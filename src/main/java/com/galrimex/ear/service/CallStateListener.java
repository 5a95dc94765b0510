/*
 * Pauses the player when a call starts ringing and resumes it when the phone returns to idle. The
 * off-hook state only logs, so playback stays suspended while the call is active. Every state is
 * also passed on to the base PhoneStateListener.
 */
package com.galrimex.ear.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {
	final PlayerService service;

	CallStateListener(PlayerService service) {
		super();
		this.service = service;
	}

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
    	switch(state) {
        case TelephonyManager.CALL_STATE_RINGING:
        	// Incoming call
            service.player.suspendForCall();
            break;
            
        case TelephonyManager.CALL_STATE_OFFHOOK:
            // A call is dialing, active or on hold
            Log.i("PlayerService", "TelephonyManager.CALL_STATE_OFFHOOK");
            break;
            
        case TelephonyManager.CALL_STATE_IDLE:
            // Not in call
        	Log.i("PlayerService", "TelephonyManager.CALL_STATE_IDLE:");
            service.player.resumeFromCall();
            break;
            
    	}
    	super.onCallStateChanged(state, incomingNumber);
    }
}
