/*
 * Static paths under an app folder on external storage, computed once when the class loads.
 * cacheDir is where the image loader keeps downloaded files named by hash.
 */
package com.galrimex.ear.util;

import android.os.Environment;

public final class StoragePaths {
  public static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static String appRoot = externalRoot +"/galrimex";
  public static String downloadDir = appRoot +"/download";
  public static String cacheDir = appRoot+"/cache";
  
  public static String streamIniPath=appRoot+"/stream.ini";
  public static String userCenterUrl="http://usercenter.example/product/service/user/v1.2/usercenter.jsp?eid=";
  public static String playPosIniPath=appRoot+"/playPos.ini";
}
