// Stand-in for the GDT ad SDK, an ad service that no registry here serves: it only lets the
// project's code run. Not the real SDK.
package com.qq.e.comm.util;

public class AdError {
  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  @Override
  public String toString() {
    return "AdError{" + errorCode + ", " + errorMsg + "}";
  }
}
