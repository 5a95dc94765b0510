package com.galrimex.ear.util;

/** Action callback.
  */
public interface ActionCallback { void onAction(); }
