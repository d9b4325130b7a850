/*
 * Hands web page downloads to the system DownloadManager and keeps a process-wide record of them
 * keyed by URL. onDownloadStart enqueues a request and stores a UrlProjection with the request id.
 * register() must have been called with a context for DownloadCompleteReceiver to hear completion
 * broadcasts. On each broadcast the receiver queries every recorded download again, fills in
 * status, path and file name, and drops the records the system no longer knows.
 */
package com.lanvovia.sdk.e.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.lanvovia.sdk.common.SdkConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTracker implements DownloadListener {

  /**
   * Static and insertion-ordered, shared by every tracker instance and the receiver; starting a
   * second download of the same URL replaces the earlier record.
   */
  static final Map<String, UrlProjection> downloads = new LinkedHashMap<>();

  public static void register(Context context) {
    IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    // Registered on the application context, so the receiver is not bound to one activity's
    // lifetime.
    context.getApplicationContext().registerReceiver(new DownloadCompleteReceiver(), completeFilter);
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimetype, long contentLength) {
    // The system downloads into the public Downloads directory; the receiver updates the record.
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setMimeType(mimetype);
    request.addRequestHeader("User-Agent", userAgent);
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // guessFileName builds the saved file name from the URL, the Content-Disposition header and
    // the MIME type.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
        URLUtil.guessFileName(url, contentDisposition, mimetype));
    DownloadManager downloadManager = (DownloadManager) SdkConfig.getAppContext()
        .getSystemService(Context.DOWNLOAD_SERVICE);
    UrlProjection projection = new UrlProjection();
    projection.url = url;
    // The enqueue id is what the receiver later filters its query on.
    projection.requestId = downloadManager.enqueue(request);
    downloads.put(url, projection);
  }

  private static class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      DownloadManager downloadManager = (DownloadManager) context
          .getSystemService(Context.DOWNLOAD_SERVICE);
      // Every record is checked on each broadcast, not only the one the intent refers to, so all
      // recorded downloads get refreshed together.
      Iterator<Map.Entry<String, UrlProjection>> iterator = downloads.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, UrlProjection> entry = iterator.next();
        UrlProjection projection = entry.getValue();
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(projection.requestId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
          //更新下载状态
          projection.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
          //获取下载文件路径
          String path;
          // Above Android M the local URI column is read and parsed into a path; a record with no
          // URI or path yet keeps its old values and stays in the map.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (uri == null) {
              cursor.close();
              continue;
            }
            path = Uri.parse(uri).getPath();
            if (path == null) {
              cursor.close();
              continue;
            }
          } else {
            // On older versions the local filename column gives the path directly.
            path = cursor
                .getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
          }
          cursor.close();
          projection.filepath = path;
          // The file name is everything after the last slash, e.g. /sdcard/Download/a.apk gives
          // a.apk; a path without a slash gives the whole string, since lastIndexOf returns -1.
          projection.fileName = path.substring(path.lastIndexOf('/') + 1);
        } else {
          //找不到下载信息, 从记录中移除
          if (cursor != null) {
            cursor.close();
          }
          // Removing through the iterator changes the map during the loop without a
          // ConcurrentModificationException.
          iterator.remove();
        }
      }
    }
  }

}
