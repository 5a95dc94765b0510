/*
 * Receives either a PlayInfo result or a bare error notice.
 */
package com.galrimex.ear.util;

import com.galrimex.ear.model.PlayInfo;

public interface UpdateListener {
    public void onResult(PlayInfo playInfo);

    public void onError();
}
