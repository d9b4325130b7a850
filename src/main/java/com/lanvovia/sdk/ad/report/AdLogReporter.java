/*
 * Posts one request per ad event to the server's /report path, carrying the event name and the
 * placement's channel, appId, placementId and unitId. The four public methods differ only in the
 * event name. The answer is parsed into Answer, which accepts only HTTP 200 with code 0. A result
 * without data is logged, and nothing is retried or passed back to the ad's listener.
 */
package com.lanvovia.sdk.ad.report;

import com.lanvovia.sdk.ad.model.Placement;
import com.lanvovia.sdk.common.ApiResult;
import com.lanvovia.sdk.common.Logger;
import com.lanvovia.sdk.common.ResultCallback;
import com.lanvovia.sdk.common.SdkConfig;
import com.lanvovia.sdk.e.network.HttpRequest;
import com.lanvovia.sdk.e.network.JsonResultHandler;

import org.json.JSONObject;

/**
 * Sends an ad's events to the ad server; a failed report is only logged.
 */
public class AdLogReporter {

  public static void reportCall(Placement config) {
    report("call", config);
  }

  public static void reportShow(Placement config) {
    report("show", config);
  }

  public static void reportExposure(Placement config) {
    report("exposure", config);
  }

  public static void reportClick(Placement config) {
    report("click", config);
  }

  private static void report(final String event, Placement config) {
    HttpRequest.post()
        .setUrl(SdkConfig.getSdkInfo().adServer + "/report")
        .addBodyParam("event", event)
        .addBodyParam("channel", String.valueOf(config.channel))
        .addBodyParam("appId", config.appId)
        .addBodyParam("placementId", config.placementId)
        .addBodyParam("unitId", config.unitId)
        .execute(Answer.class, new ResultCallback<Answer>() {
          @Override
          public void onResult(ApiResult<Answer> result) {
            // The result is judged only by whether it carries data; a report that succeeds is
            // dropped silently.
            if (result.getData() == null) {
              Logger.warn("Report %s failed: %s", event, result);
            }
          }
        });
  }

  /**
   * The server's answer to a report; code 0 means it was taken.
   */
  public static class Answer implements JsonResultHandler {
    @Override
    public boolean checkSuccess(int statusCode, JSONObject json) {
      return statusCode == 200 && json.optInt("code", -1) == 0;
    }

    /**
     * Nothing is read from the body, since a report needs only the success check.
     */
    @Override
    public void handleData(JSONObject data) {
    }
  }
}
