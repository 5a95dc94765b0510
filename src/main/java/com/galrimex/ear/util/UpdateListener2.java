package com.galrimex.ear.util;

import com.galrimex.ear.model.Item;

/**
 * Receives the loaded item, the code of a failed load, or word that the load was cancelled.
 */
public interface UpdateListener2 {
  void onUpdateInfo(Item info);
  void onCancelled();
  void onLoadError( int errorCode );
}
