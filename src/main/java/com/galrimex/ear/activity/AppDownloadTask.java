/*
 * Downloads the file at the activity's url into StoragePaths.appRoot and reports each stage to the
 * activity through sendHandlerMessage. It opens the connection through Utils.getProxy when
 * Utils.isWapNetwork is true, accepts only status 200 or 206, reads the size from content-length
 * and copies the body in 10240-byte chunks. The activity stops the copy by setting its cancelled
 * flag, which the loop checks before every read.
 */
package com.galrimex.ear.activity;

import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.TrafficStat;
import com.galrimex.ear.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

final class AppDownloadTask
  implements Runnable
{
  final AppDownloadActivity activity;

  AppDownloadTask(AppDownloadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    try
    {
      // A failure before the size is read leaves fileSize at 0 rather than at an earlier run's
      // value.
      activity.fileSize = 0;
      // message codes: 1 started, 2 progress, 3 error, 4 cancelled, 0 finished
      AppDownloadActivity.sendHandlerMessage(activity, 1, 0);
      AppDownloadActivity.logger.info("download start");
      URL url = new URL(activity.url);
      HttpURLConnection connection;
      if (Utils.isWapNetwork(activity))
        connection = (HttpURLConnection)url.openConnection(Utils.getProxy());
      else
        connection = (HttpURLConnection)url.openConnection();
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      Utils.setHeaders(connection);
      int responseCode = connection.getResponseCode();
      if ((responseCode == 200) || (responseCode == 206)) {
          Map headers = AppDownloadActivity.readHeaders(connection);
          String length = (String)headers.get("content-length");
          // A missing header makes parseLong throw, which ends in the last handler as an unknown
          // error; a size of 0 or less is reported as a file size error.
          activity.fileSize = (int)Long.parseLong(length);
          AppDownloadActivity.logger.info("file size:" + activity.fileSize);
          if (activity.fileSize > 0)
          {
            InputStream input = connection.getInputStream();
            byte[] data = new byte[10240];
            File file = new File(StoragePaths.appRoot, AppDownloadActivity.getFileName(activity));
            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
            // Truncates any older file of the same name so no stale bytes remain past the new end.
            randomFile.setLength(0);
            int flag = 0;
            // Progress carries the running total, e.g. reads of 10240, 10240 and 4760 bytes send
            // 10240, 20480 and 25000.
            for (int len = 0; (!activity.cancelled) && ((len = input.read(data, 0, 10240)) != -1); )
            {
              randomFile.write(data, 0, len);
              flag += len;
              TrafficStat.getInstance().addTraffic(activity, len);
              AppDownloadActivity.sendHandlerMessage(activity, 2, flag);
            }

            randomFile.close();
            input.close();
            // The flag is checked again because the loop also ends on cancel, and only a read that
            // reaches -1 counts as finished.
            if (activity.cancelled) {
              AppDownloadActivity.sendHandlerMessage(activity, 4, 0);
            }
            else {
              AppDownloadActivity.sendHandlerMessage(activity, 0, file);
            }
          }
          else {
            AppDownloadActivity.sendHandlerMessage(activity, 3, "file size error");
          }
        }
      else {
          AppDownloadActivity.logger.info("http status Code:" + responseCode);
          AppDownloadActivity.sendHandlerMessage(activity, 3, "server error");
      }
    }
    catch (MalformedURLException e) {
        e.printStackTrace();
        AppDownloadActivity.sendHandlerMessage(activity, 3, "url error");
    }
    catch (FileNotFoundException e) {
        e.printStackTrace();
        AppDownloadActivity.sendHandlerMessage(activity, 3, "file error");
    }
    catch (IOException e) {
        e.printStackTrace();
        AppDownloadActivity.sendHandlerMessage(activity, 3, "connection error");
    }
    catch (Exception e) {
        e.printStackTrace();
        AppDownloadActivity.sendHandlerMessage(activity, 3, "unknown error");
    }
  }
}
