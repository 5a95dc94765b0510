/*
 * Writes messages to logcat under one tag, prefixed where possible with the caller's thread id,
 * file and line. When the static enabled switch is on, it also appends them with a timestamp to a
 * file. Creating a Logger while enabled deletes and recreates that file and replaces the shared
 * static stream, so the most recently created instance decides where lines go. Messages below the
 * static level are dropped: with level 4, for example, debug is skipped while info and error pass.
 */
package com.galrimex.ear.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger{
  /**调试信息*/private static final int DEBUG = 3;
  /**错误信息*/private static final int ERROR = 6;
  /** 程序提示信息*/private static final int INFO = 4;
  /**详细输出*/private static final int VERBOSE = 2;
  /**调式级别*/
  public static int level = VERBOSE;
  /** 输出文件开关*/
  public static boolean enabled = false;
  /**输出文件路径*/
  public static String logPath = "/sdcard/ear.log";
  /** 输出文件流*/
  public static FileOutputStream logStream = null; 
  /**默认标签*/private String tag = "Ear";

  public Logger(){/*开启文件输出时创建日志文件*/
	if(enabled){
	    File logFile = new File(logPath);
	    if (logFile.exists()) {
	      logFile.delete();
	    }	    
	    try {
	      logFile.createNewFile();
	      // Any stream left open by an earlier instance is closed before the static stream is
	      // replaced.
	      if (logStream != null) logStream.close();
	      logStream = new FileOutputStream(logFile);
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	}
  }

  private String callerLocation() {/*获取调式者的位置*/
    String logprint = null;
    StackTraceElement[] stack = Thread.currentThread().getStackTrace();/**返回当前线程的堆栈跟踪元素数组*/
    if (stack == null) return logprint;
    // Takes the first frame that is not native, not in Thread and not in this class, which is the
    // method that called info, error or debug.
    for (StackTraceElement s : stack) {
      if (!s.isNativeMethod()      
          && !s.getClassName().equals(Thread.class.getName())
          && !s.getClassName().equals(getClass().getName())) {
        logprint = '[' + " " + Thread.currentThread().getId() 
            + ": " + s.getFileName() + ":" + s.getLineNumber()+ " ]";
        break;
      }     
    }
    return logprint;
  }

  /**写入输出*/
  private static void writeLine(String level, String tag, String message) {  
    // A file that could not be opened leaves logStream null; such lines go to logcat only.
    if (logStream == null) return;
    // HH is the 24-hour field.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
    Date date = new Date();
    StringBuffer sb = new StringBuffer();
    sb.append(dateFormat.format(date));
    sb.append("  ");
    sb.append(level);sb.append("--");
    sb.append(tag);sb.append(":");
    sb.append(message);
    try {
      // The bytes use the platform default charset; each line ends with CRLF and is flushed at
      // once.
      logStream.write(sb.toString().getBytes());
      logStream.write("\r\n".getBytes());
      logStream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
 
  }

  public final void info(Object msg){
    if(level <=INFO){
      String callerLocation = callerLocation();
      String message = (callerLocation == null ) ? msg.toString() :( callerLocation + " - " + msg );
      Log.i(tag, message);
      if(enabled) 
        writeLine("Info", tag, callerLocation + " - " + msg);
    }
  }

  public final void error(Object msg){
    if(level <=ERROR){
     String callerLocation = callerLocation();
     String message = (callerLocation == null ) ? msg.toString() :( callerLocation + " - " + msg );
     Log.e(tag, message);
     if(enabled)
       writeLine("Error", tag, message);
    }
  }

  public final void debug(Object msg){
    if(level <=DEBUG){
      String callerLocation = callerLocation();
      String message = (callerLocation == null ) ? msg.toString() :( callerLocation + " - " + msg );
      Log.d(tag, message);
      if(enabled)
        writeLine("Debug", tag, message);
    }
  }
}
