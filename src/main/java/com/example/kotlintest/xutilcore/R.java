package com.example.kotlintest.xutilcore;

public final class R {
  public static final class drawable {
    private drawable() {}

    public static final int xutil_bg_black_circular_10=2131231644;
  }

  public static final class id {
    private id() {}

    public static final int tv_info;

    static {
      tv_info=2131297479;
    }
  }

  public static final class layout {
    private layout() {}

    public static final int xutil_layout_toast;

    static {
      xutil_layout_toast=2131493240;
    }
  }

  public static final class style {
    private style() {}

    public static final int XUtil_Activity_Translucent=2131887332;
  }

  public static final class xml {
    private xml() {}

    public static final int xutil_provider_paths=2132017162;
  }
}
