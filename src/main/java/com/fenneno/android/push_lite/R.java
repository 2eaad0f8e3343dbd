package com.fenneno.android.push_lite;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131820689;
        public static final int common_google_play_services_enable_text = 2131820690;
        public static final int common_google_play_services_enable_title = 2131820691;
        public static final int common_google_play_services_install_button = 2131820692;
        public static final int common_google_play_services_install_text = 2131820693;
        public static final int common_google_play_services_install_title = 2131820694;
        public static final int common_google_play_services_notification_channel_name = 2131820695;
        public static final int common_google_play_services_notification_ticker = 2131820696;
        public static final int common_google_play_services_unknown_issue = 2131820697;
        public static final int common_google_play_services_unsupported_text = 2131820698;
        public static final int common_google_play_services_update_button = 2131820699;
        public static final int common_google_play_services_update_text = 2131820700;
        public static final int common_google_play_services_update_title = 2131820701;
        public static final int common_google_play_services_updating_text = 2131820702;
        public static final int common_google_play_services_wear_update_text = 2131820703;
        public static final int common_open_on_phone = 2131820704;
        public static final int common_signin_button_text = 2131820706;
        public static final int common_signin_button_text_long = 2131820707;
        public static final int fcm_fallback_notification_channel_label = 2131820802;
        public static final int status_bar_notification_info_overflow = 2131821203;
        public static final int plib_notifications = 2131821019;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558663;
        public static final int notification_action_tombstone = 2131558664;
        public static final int notification_media_action = 2131558665;
        public static final int notification_media_cancel_action = 2131558666;
        public static final int notification_template_big_media = 2131558667;
        public static final int notification_template_big_media_custom = 2131558668;
        public static final int notification_template_big_media_narrow = 2131558669;
        public static final int notification_template_big_media_narrow_custom = 2131558670;
        public static final int notification_template_custom_big = 2131558671;
        public static final int notification_template_icon_group = 2131558672;
        public static final int notification_template_lines_media = 2131558673;
        public static final int notification_template_media = 2131558674;
        public static final int notification_template_media_custom = 2131558675;
        public static final int notification_template_part_chronometer = 2131558676;
        public static final int notification_template_part_time = 2131558677;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427341;
        public static final int google_play_services_version = 2131427346;
        public static final int status_bar_notification_info_maxnum = 2131427360;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361836;
        public static final int action_container = 2131361845;
        public static final int action_divider = 2131361847;
        public static final int action_image = 2131361848;
        public static final int action_text = 2131361854;
        public static final int actions = 2131361855;
        public static final int adjust_height = 2131361878;
        public static final int adjust_width = 2131361879;
        public static final int async = 2131361899;
        public static final int auto = 2131361907;
        public static final int blocking = 2131361923;
        public static final int cancel_action = 2131361937;
        public static final int chronometer = 2131361954;
        public static final int dark = 2131362027;
        public static final int end_padder = 2131362100;
        public static final int forever = 2131362133;
        public static final int icon = 2131362170;
        public static final int icon_group = 2131362171;
        public static final int icon_only = 2131362173;
        public static final int info = 2131362185;
        public static final int italic = 2131362197;
        public static final int light = 2131362222;
        public static final int line1 = 2131362223;
        public static final int line3 = 2131362224;
        public static final int media_actions = 2131362272;
        public static final int none = 2131362301;
        public static final int normal = 2131362302;
        public static final int notification_background = 2131362303;
        public static final int notification_main_column = 2131362304;
        public static final int notification_main_column_container = 2131362305;
        public static final int right_icon = 2131362447;
        public static final int right_side = 2131362448;
        public static final int standard = 2131362547;
        public static final int status_bar_latest_event_content = 2131362553;
        public static final int text = 2131362592;
        public static final int text2 = 2131362593;
        public static final int time = 2131362602;
        public static final int title = 2131362603;
        public static final int wide = 2131362652;

        private id() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230840;
        public static final int common_google_signin_btn_icon_dark = 2131230841;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230842;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230843;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230844;
        public static final int common_google_signin_btn_icon_disabled = 2131230845;
        public static final int common_google_signin_btn_icon_light = 2131230846;
        public static final int common_google_signin_btn_icon_light_focused = 2131230847;
        public static final int common_google_signin_btn_icon_light_normal = 2131230848;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230849;
        public static final int common_google_signin_btn_text_dark = 2131230850;
        public static final int common_google_signin_btn_text_dark_focused = 2131230851;
        public static final int common_google_signin_btn_text_dark_normal = 2131230852;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230853;
        public static final int common_google_signin_btn_text_disabled = 2131230854;
        public static final int common_google_signin_btn_text_light = 2131230855;
        public static final int common_google_signin_btn_text_light_focused = 2131230856;
        public static final int common_google_signin_btn_text_light_normal = 2131230857;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230858;
        public static final int googleg_disabled_color_18 = 2131230886;
        public static final int googleg_standard_color_18 = 2131230887;
        public static final int notification_action_background = 2131231018;
        public static final int notification_bg = 2131231019;
        public static final int notification_bg_low = 2131231020;
        public static final int notification_bg_low_normal = 2131231021;
        public static final int notification_bg_low_pressed = 2131231022;
        public static final int notification_bg_normal = 2131231023;
        public static final int notification_bg_normal_pressed = 2131231024;
        public static final int notification_icon_background = 2131231025;
        public static final int notification_template_icon_bg = 2131231026;
        public static final int notification_template_icon_low_bg = 2131231027;
        public static final int notification_tile_bg = 2131231028;
        public static final int notify_panel_notification_icon_bg = 2131231029;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165272;
        public static final int compat_button_inset_vertical_material = 2131165273;
        public static final int compat_button_padding_horizontal_material = 2131165274;
        public static final int compat_button_padding_vertical_material = 2131165275;
        public static final int compat_control_corner_material = 2131165276;
        public static final int notification_action_icon_size = 2131165465;
        public static final int notification_action_text_size = 2131165466;
        public static final int notification_big_circle_margin = 2131165467;
        public static final int notification_content_margin_start = 2131165468;
        public static final int notification_large_icon_height = 2131165469;
        public static final int notification_large_icon_width = 2131165470;
        public static final int notification_main_column_padding_top = 2131165471;
        public static final int notification_media_narrow_margin = 2131165472;
        public static final int notification_right_icon_size = 2131165473;
        public static final int notification_right_side_padding_top = 2131165474;
        public static final int notification_small_icon_background_padding = 2131165475;
        public static final int notification_small_icon_size_as_large = 2131165476;
        public static final int notification_subtext_size = 2131165477;
        public static final int notification_top_pad = 2131165478;
        public static final int notification_top_pad_large_text = 2131165479;

        private dimen() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099719;
        public static final int common_google_signin_btn_text_dark_default = 2131099720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099721;
        public static final int common_google_signin_btn_text_dark_focused = 2131099722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099723;
        public static final int common_google_signin_btn_text_light = 2131099724;
        public static final int common_google_signin_btn_text_light_default = 2131099725;
        public static final int common_google_signin_btn_text_light_disabled = 2131099726;
        public static final int common_google_signin_btn_text_light_focused = 2131099727;
        public static final int common_google_signin_btn_text_light_pressed = 2131099728;
        public static final int common_google_signin_btn_tint = 2131099729;
        public static final int notification_action_color_filter = 2131099842;
        public static final int notification_icon_bg_color = 2131099843;
        public static final int notification_material_background_media_default_color = 2131099844;
        public static final int primary_text_default_material_dark = 2131099886;
        public static final int ripple_material_light = 2131099891;
        public static final int secondary_text_default_material_dark = 2131099892;
        public static final int secondary_text_default_material_light = 2131099893;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034122;

        private bool() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886432;
        public static final int TextAppearance_Compat_Notification_Info = 2131886433;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886434;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886435;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886436;
        public static final int TextAppearance_Compat_Notification_Media = 2131886437;
        public static final int TextAppearance_Compat_Notification_Time = 2131886438;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886439;
        public static final int TextAppearance_Compat_Notification_Title = 2131886440;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886441;
        public static final int Widget_Compat_NotificationActionContainer = 2131886614;
        public static final int Widget_Compat_NotificationActionText = 2131886615;

        private style() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968669;
        public static final int circleCrop = 2130968707;
        public static final int colorScheme = 2130968730;
        public static final int font = 2130968814;
        public static final int fontProviderAuthority = 2130968816;
        public static final int fontProviderCerts = 2130968817;
        public static final int fontProviderFetchStrategy = 2130968818;
        public static final int fontProviderFetchTimeout = 2130968819;
        public static final int fontProviderPackage = 2130968820;
        public static final int fontProviderQuery = 2130968821;
        public static final int fontStyle = 2130968822;
        public static final int fontWeight = 2130968824;
        public static final int imageAspectRatio = 2130968851;
        public static final int imageAspectRatioAdjust = 2130968852;
        public static final int scopeUris = 2130969014;

        private attr() {
        }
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
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130968823, R.attr.fontWeight, 2130969155};
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {
        }
    }
}
