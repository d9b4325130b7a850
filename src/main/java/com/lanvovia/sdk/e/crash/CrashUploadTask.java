/*
 * Background task that posts each .crash file in a folder to a report URL and deletes the files
 * the server accepted. doInBackground takes the folder as its first argument and the URL as its
 * second, and uploads the files one at a time. Each accepted file is reported through
 * publishProgress, so onProgressUpdate deletes it on the main thread. A file whose upload throws
 * or gets a status other than 200 stays on disk for the next run.
 */
package com.lanvovia.sdk.e.crash;

import android.os.AsyncTask;

import com.lanvovia.sdk.common.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CrashUploadTask extends AsyncTask<String, File, Void> {

  /**
   * @param url 服务器路径
   * @return 是不是上传成功
   */
  private boolean upload(String url, File file) {
    HttpURLConnection conn = null;
    OutputStream out = null;
    DataInputStream dataInputStream = null;
    try {
      conn = createConnection(url);
      out = conn.getOutputStream();

      dataInputStream = new DataInputStream(new FileInputStream(file));
      //读取文件内容
      final int BUF_SIZE = 1024 << 4;
      // The file's raw bytes are streamed as the request body in chunks of 1024 << 4 = 16384
      // bytes.
      byte[] buffer = new byte[BUF_SIZE];
      int length;
      while ((length = dataInputStream.read(buffer)) != -1) {
        out.write(buffer, 0, length);
      }
      //获取响应信息
      conn.getInputStream();
      // Reading the input stream makes the request complete. An error status makes that call
      // throw, which ends in the catch and a false result, so only status 200 counts as uploaded.
      return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
    } catch (IOException e) {
      Logger.info("Upload exception failed: %s, %s", url, e.getMessage());
    } finally {
      try {
        if (dataInputStream != null) {
          dataInputStream.close();
        }
        if (out != null) {
          out.flush();
          out.close();
        }
        if (conn != null) {
          conn.disconnect();
        }
      } catch (IOException e) {
        Logger.warn("Close stream failed: %s, %s", url, e.getMessage());
      }
    }
    // Reached only after an IOException in the request.
    return false;
  }


  private File[] listCrashFiles(String crashDir) {
    File crashFile = new File(crashDir);
    // A missing folder yields an empty array, so the loop in doInBackground does nothing.
    if (!crashFile.exists()) {
      Logger.info("Parent of exception files not exists: %s", crashDir);
      return new File[0];

    }
    //过滤掉非 .crash 文件没，只有他只接受 *.crash 类型异常日志
    return crashFile.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.getName().endsWith(".crash");
      }
    });
  }

  private HttpURLConnection createConnection(String url) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    // Connect and read both time out after 45 seconds; output is enabled so upload can write the
    // file as a POST body.
    conn.setConnectTimeout(45000);
    conn.setReadTimeout(45000);
    conn.setRequestProperty("Charset", "UTF-8");
    conn.setUseCaches(false);
    conn.setDoOutput(true);
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "text/html");
    conn.setRequestProperty("Cache-Control", "no-cache");
    return conn;
  }

  @Override
  protected Void doInBackground(String... strings) {
    // strings[0] is the crash folder and strings[1] the upload URL, in the order
    // CrashHandler.install passes them.
    File[] crashFiles = listCrashFiles(strings[0]);
    for (File crashFile : crashFiles) {
      boolean uploaded = upload(strings[1], crashFile);
      if (uploaded) {
        publishProgress(crashFile);
      }
    }
    return null;
  }

  @Override
  protected void onProgressUpdate(File... values) {
    // The delete result is only logged; a file that cannot be deleted is uploaded again on the
    // next run.
    boolean delete = values[0].delete();
    Logger.info("Delete exception record file %s %s", values[0].getAbsoluteFile(),
        delete ? "success" : "failed");
  }
}
