/*
 * Binder returned by DownloadManagementService.onBind that lets bound clients reach the service
 * object directly.
 */
package com.galrimex.ear.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {

    final DownloadManagementService service;

    public ServiceBinder(DownloadManagementService service) {
        super();
        this.service = service;
    }

    public final DownloadManagementService getService() {
        return service;
    }
}
