package com.android.databinding.library;

public final class R {
   private R() {}

   public static final class attr {
      public static final int font = 2130968803;
      public static final int fontProviderAuthority = 2130968805;
      public static final int fontProviderCerts = 2130968806;
      public static final int fontProviderFetchStrategy = 2130968807;
      public static final int fontProviderFetchTimeout = 2130968808;
      public static final int fontProviderPackage = 2130968809;
      public static final int fontProviderQuery = 2130968810;
      public static final int fontStyle = 2130968811;
      public static final int fontWeight = 2130968813;

      private attr() {}
   }

   public static final class string {
      public static final int status_bar_notification_info_overflow = 2131821129;

      private string() {}
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131886430;
      public static final int TextAppearance_Compat_Notification_Info = 2131886431;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131886433;
      public static final int TextAppearance_Compat_Notification_Time = 2131886436;
      public static final int TextAppearance_Compat_Notification_Title = 2131886438;
      public static final int Widget_Compat_NotificationActionContainer = 2131886609;
      public static final int Widget_Compat_NotificationActionText = 2131886610;

      private style() {}
   }

   public static final class styleable {
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;
      public static final int[] FontFamily = {2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810};
      public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968803,
            2130968811, 2130968812, 2130968813, 2130969089};

      private styleable() {}
   }

   public static final class layout {
      public static final int notification_action = 2131558653;
      public static final int notification_action_tombstone = 2131558654;
      public static final int notification_template_custom_big = 2131558661;
      public static final int notification_template_icon_group = 2131558662;
      public static final int notification_template_part_chronometer = 2131558666;
      public static final int notification_template_part_time = 2131558667;

      private layout() {}
   }

   public static final class integer {
      public static final int status_bar_notification_info_maxnum = 2131427360;

      private integer() {}
   }

   public static final class id {
      public static final int action_container = 2131361808;
      public static final int action_divider = 2131361810;
      public static final int action_image = 2131361811;
      public static final int action_text = 2131361817;
      public static final int actions = 2131361818;
      public static final int async = 2131361857;
      public static final int blocking = 2131361878;
      public static final int chronometer = 2131361903;
      public static final int dataBinding = 2131361981;
      public static final int forever = 2131362066;
      public static final int icon = 2131362098;
      public static final int icon_group = 2131362099;
      public static final int info = 2131362113;
      public static final int italic = 2131362121;
      public static final int line1 = 2131362147;
      public static final int line3 = 2131362148;
      public static final int normal = 2131362226;
      public static final int notification_background = 2131362227;
      public static final int notification_main_column = 2131362228;
      public static final int notification_main_column_container = 2131362229;
      public static final int right_icon = 2131362354;
      public static final int right_side = 2131362355;
      public static final int text = 2131362483;
      public static final int text2 = 2131362484;
      public static final int time = 2131362493;
      public static final int title = 2131362494;

      private id() {}
   }

   public static final class drawable {
      public static final int notification_action_background = 2131230998;
      public static final int notification_bg = 2131230999;
      public static final int notification_bg_low = 2131231000;
      public static final int notification_bg_low_normal = 2131231001;
      public static final int notification_bg_low_pressed = 2131231002;
      public static final int notification_bg_normal = 2131231003;
      public static final int notification_bg_normal_pressed = 2131231004;
      public static final int notification_icon_background = 2131231005;
      public static final int notification_template_icon_bg = 2131231006;
      public static final int notification_template_icon_low_bg = 2131231007;
      public static final int notification_tile_bg = 2131231008;
      public static final int notify_panel_notification_icon_bg = 2131231009;

      private drawable() {}
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131165270;
      public static final int compat_button_inset_vertical_material = 2131165271;
      public static final int compat_button_padding_horizontal_material = 2131165272;
      public static final int compat_button_padding_vertical_material = 2131165273;
      public static final int compat_control_corner_material = 2131165274;
      public static final int notification_action_icon_size = 2131165462;
      public static final int notification_action_text_size = 2131165463;
      public static final int notification_big_circle_margin = 2131165464;
      public static final int notification_content_margin_start = 2131165465;
      public static final int notification_large_icon_height = 2131165466;
      public static final int notification_large_icon_width = 2131165467;
      public static final int notification_main_column_padding_top = 2131165468;
      public static final int notification_media_narrow_margin = 2131165469;
      public static final int notification_right_icon_size = 2131165470;
      public static final int notification_right_side_padding_top = 2131165471;
      public static final int notification_small_icon_background_padding = 2131165472;
      public static final int notification_small_icon_size_as_large = 2131165473;
      public static final int notification_subtext_size = 2131165474;
      public static final int notification_top_pad = 2131165475;
      public static final int notification_top_pad_large_text = 2131165476;

      private dimen() {}
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131099842;
      public static final int notification_icon_bg_color = 2131099843;
      public static final int ripple_material_light = 2131099891;
      public static final int secondary_text_default_material_light = 2131099893;

      private color() {}
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131034122;

      private bool() {}
   }
}
