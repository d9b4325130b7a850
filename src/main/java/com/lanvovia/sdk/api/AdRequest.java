/*
 * Carries a placement id and two flags, set through a builder. The builder writes into a single
 * request made up front, and build returns that same object, so setters called after build still
 * change it; unset fields stay null or false.
 */
package com.lanvovia.sdk.api;

public class AdRequest {
  private String placementId;

  private boolean autoLoad;

  private boolean preload;

  public static Builder builder() {
    return new Builder();
  }

  public boolean getAutoLoad() {
    return this.autoLoad;
  }

  public String getPlacementId() {
    return this.placementId;
  }

  public boolean getPreload() {
    return this.preload;
  }

  public static class Builder {
    private final AdRequest request = new AdRequest();

    public Builder setPlacementId(String placementId) {
      request.placementId = placementId;
      return this;
    }

    public Builder setAutoLoad(boolean autoLoad) {
      request.autoLoad = autoLoad;
      return this;
    }

    public AdRequest build() {
      return request;
    }

    public Builder setPreload(boolean preload) {
      request.preload = preload;
      return this;
    }
  }
}
