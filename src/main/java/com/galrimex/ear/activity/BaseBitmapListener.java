/*
 * Collects each bitmap handed to this callback into the activity's bitmaps list.
 */
package com.galrimex.ear.activity;

import android.graphics.Bitmap;

import com.galrimex.ear.util.BitmapCallback;

final class BaseBitmapListener
  implements BitmapCallback
{
  final BaseActivity activity;

  BaseBitmapListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap)
  {
    // Locks on the activity object, so adds from several callbacks don't interleave.
    synchronized (activity)
    {
        activity.bitmaps.add(bitmap);
    }
  }
}
