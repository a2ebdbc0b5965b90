package com.example.kotlintest.xutilsub;

@SuppressWarnings("ALL")
public final class R {
  public static final class string {
    private string() {}

    public static final int xutil_tip_close_wifi_success;

    public static final int xutil_tip_close_wifiap_success;

    public static final int xutil_tip_open_wifiap_failed;

    public static final int xutil_tip_open_wifiap_success;

    static {
      xutil_tip_close_wifi_success=2131820999;
      xutil_tip_close_wifiap_success=2131821000;
      xutil_tip_open_wifiap_failed=2131821001;
      xutil_tip_open_wifiap_success=2131821002;
    }
  }
}
