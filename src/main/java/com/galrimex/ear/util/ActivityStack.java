/*
 * Keeps one process-wide list of activities in push order behind a lazily created instance; peek
 * gives the last pushed activity still listed, or null when the list is empty.
 */
package com.galrimex.ear.util;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack
{
  private static ActivityStack instance = null;
  private ArrayList activities = new ArrayList();

  private ActivityStack()
  {
  }

  public static ActivityStack getInstance()
  {
    if (instance == null) {
      instance = new ActivityStack();
    }
    return instance;
  }

  public final void push(Activity activity) {
    this.activities.add(activity);
  }

  public final Activity peek() {
    // For example, after push(A), push(B) and remove(B), peek returns A.
    return this.activities.size() == 0 ? null : (Activity)this.activities.get(this.activities.size() - 1);
  }

  public final void remove(Activity activity) {
    this.activities.remove(activity);
  }

  public final int size() {
    return this.activities.size();
  }
}
