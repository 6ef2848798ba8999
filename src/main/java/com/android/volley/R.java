package com.android.volley;

/** Auto-generated class */
public final class R {

  
  public static final class color {
    public static final int photo_crop_dim_color = 0x7f0e007c;
    public static final int photo_crop_highlight_color = 0x7f0e007d;
    public static final int solid_black = 0x7f0e0090;
  }
  
  public static final class string {
    public static final int auth_failed = 0x7f090094;
    public static final int generic_error = 0x7f0900ad;
    public static final int generic_server_down = 0x7f0900ae;
    public static final int generic_server_timeout = 0x7f0900af;
    public static final int no_internet = 0x7f0900c9;
    public static final int no_network_connection = 0x7f0900ca;
    public static final int parsing_failed = 0x7f0900d0;
  }
  
  public static final class dimen {
    public static final int photo_crop_stroke_width = 0x7f0a00cc;
    public static final int photo_crop_width = 0x7f0a00cd;
    public static final int photo_preview_size = 0x7f0a00ce;
  }
}
