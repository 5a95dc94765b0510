package com.galrimex.ear.util;

import com.galrimex.ear.model.Item;

/**
 * Receives item info, progress as a percentage, and a finish call.
 */
public interface UpdateListener2 {
  void onUpdateInfo(Item info);
  void onFinished();
  void onProgress( int perc );
}
