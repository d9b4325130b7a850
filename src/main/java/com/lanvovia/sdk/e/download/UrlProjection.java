/*
 * Mutable record of one tracked download, holding its URL, DownloadManager request id, local path,
 * file name, status and a package name.
 */
package com.lanvovia.sdk.e.download;

public class UrlProjection {


  String url;
  long requestId;
  String filepath;
  String pkgName;
  int status;
  String fileName;

  @Override
  public String toString() {
    return "UrlProjection{" +
        "url='" + url + '\'' +
        ", requestId=" + requestId +
        ", filepath='" + filepath + '\'' +
        ", pkgName='" + pkgName + '\'' +
        ", status=" + status +
        '}';
  }
}
