/*
 * Connection used when binding the download service for the download management activity. On
 * connect it casts the received binder to ServiceBinder and stores the service it returns in the
 * activity's service field. Disconnection leaves that field as it is.
 */
package com.galrimex.ear.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrimex.ear.service.ServiceBinder;

/**
 * 服务连接处理
 * 
 */
final class DownloadServiceConnection implements ServiceConnection {

	final DownloadManageActivity activity;

	DownloadServiceConnection(DownloadManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		ServiceBinder binder = (ServiceBinder) service;
		this.activity.service = binder.getService();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
	}
}
