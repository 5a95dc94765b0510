// Stand-in for the Umeng ad SDK's settings (the ad SDK is not rebuilt): the banner animation type only.
package com.umengAd.controller;

public class UyunConstants {

    public static final int ANIM_NONE = 0;

    public static int AnimationType = ANIM_NONE;
}
