package me.dm7.barcodescanner.core;

public final class R {
    public static final class attr {
        public static final int borderAlpha = 2130903100;
        public static final int borderColor = 2130903101;
        public static final int borderLength = 2130903102;
        public static final int borderWidth = 2130903103;
        public static final int cornerRadius = 2130903174;
        public static final int finderOffset = 2130903355;
        public static final int laserColor = 2130903393;
        public static final int laserEnabled = 2130903394;
        public static final int maskColor = 2130903492;
        public static final int roundedCorner = 2130903681;
        public static final int shouldScaleToFill = 2130903719;
        public static final int squaredFinder = 2130903772;
        public static final int font = 2130903356;
        public static final int fontProviderAuthority = 2130903358;
        public static final int fontProviderCerts = 2130903359;
        public static final int fontProviderFetchStrategy = 2130903360;
        public static final int fontProviderFetchTimeout = 2130903361;
        public static final int fontProviderPackage = 2130903362;
        public static final int fontProviderQuery = 2130903363;
        public static final int fontStyle = 2130903364;
        public static final int fontWeight = 2130903365;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034217;
        public static final int notification_icon_bg_color = 2131034218;
        public static final int ripple_material_light = 2131034235;
        public static final int secondary_text_default_material_light = 2131034240;
        public static final int notification_material_background_media_default_color = 2131034219;
        public static final int primary_text_default_material_dark = 2131034228;
        public static final int secondary_text_default_material_dark = 2131034239;
        public static final int viewfinder_border = 2131034252;
        public static final int viewfinder_laser = 2131034253;
        public static final int viewfinder_mask = 2131034254;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099728;
        public static final int compat_button_inset_vertical_material = 2131099729;
        public static final int compat_button_padding_horizontal_material = 2131099730;
        public static final int compat_button_padding_vertical_material = 2131099731;
        public static final int compat_control_corner_material = 2131099732;
        public static final int notification_action_icon_size = 2131099832;
        public static final int notification_action_text_size = 2131099833;
        public static final int notification_big_circle_margin = 2131099834;
        public static final int notification_content_margin_start = 2131099835;
        public static final int notification_large_icon_height = 2131099836;
        public static final int notification_large_icon_width = 2131099837;
        public static final int notification_main_column_padding_top = 2131099838;
        public static final int notification_media_narrow_margin = 2131099839;
        public static final int notification_right_icon_size = 2131099840;
        public static final int notification_right_side_padding_top = 2131099841;
        public static final int notification_small_icon_background_padding = 2131099842;
        public static final int notification_small_icon_size_as_large = 2131099843;
        public static final int notification_subtext_size = 2131099844;
        public static final int notification_top_pad = 2131099845;
        public static final int notification_top_pad_large_text = 2131099846;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165333;
        public static final int notification_bg = 2131165334;
        public static final int notification_bg_low = 2131165335;
        public static final int notification_bg_low_normal = 2131165336;
        public static final int notification_bg_low_pressed = 2131165337;
        public static final int notification_bg_normal = 2131165338;
        public static final int notification_bg_normal_pressed = 2131165339;
        public static final int notification_icon_background = 2131165340;
        public static final int notification_template_icon_bg = 2131165341;
        public static final int notification_template_icon_low_bg = 2131165342;
        public static final int notification_tile_bg = 2131165343;
        public static final int notify_panel_notification_icon_bg = 2131165344;
    }

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230746;
        public static final int actions = 2131230747;
        public static final int async = 2131230760;
        public static final int blocking = 2131230766;
        public static final int chronometer = 2131230788;
        public static final int forever = 2131230842;
        public static final int icon = 2131230851;
        public static final int icon_group = 2131230852;
        public static final int info = 2131230860;
        public static final int italic = 2131230861;
        public static final int line1 = 2131230865;
        public static final int line3 = 2131230866;
        public static final int normal = 2131230927;
        public static final int notification_background = 2131230928;
        public static final int notification_main_column = 2131230929;
        public static final int notification_main_column_container = 2131230930;
        public static final int right_icon = 2131230949;
        public static final int right_side = 2131230950;
        public static final int text = 2131231004;
        public static final int text2 = 2131231005;
        public static final int time = 2131231012;
        public static final int title = 2131231013;
        public static final int action0 = 2131230726;
        public static final int cancel_action = 2131230779;
        public static final int end_padder = 2131230830;
        public static final int media_actions = 2131230901;
        public static final int status_bar_latest_event_content = 2131230997;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int viewfinder_border_length = 2131296266;
        public static final int viewfinder_border_width = 2131296267;
        public static final int status_bar_notification_info_maxnum = 2131296265;
    }

    public static final class layout {
        public static final int notification_action = 2131361889;
        public static final int notification_action_tombstone = 2131361890;
        public static final int notification_media_action = 2131361891;
        public static final int notification_media_cancel_action = 2131361892;
        public static final int notification_template_big_media = 2131361893;
        public static final int notification_template_big_media_custom = 2131361894;
        public static final int notification_template_big_media_narrow = 2131361895;
        public static final int notification_template_big_media_narrow_custom = 2131361896;
        public static final int notification_template_custom_big = 2131361897;
        public static final int notification_template_icon_group = 2131361898;
        public static final int notification_template_lines_media = 2131361899;
        public static final int notification_template_media = 2131361900;
        public static final int notification_template_media_custom = 2131361901;
        public static final int notification_template_part_chronometer = 2131361902;
        public static final int notification_template_part_time = 2131361903;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558464;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624269;
        public static final int TextAppearance_Compat_Notification_Info = 2131624270;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624271;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624272;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624273;
        public static final int TextAppearance_Compat_Notification_Media = 2131624274;
        public static final int TextAppearance_Compat_Notification_Time = 2131624275;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624276;
        public static final int TextAppearance_Compat_Notification_Title = 2131624277;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624278;
        public static final int Widget_Compat_NotificationActionContainer = 2131624396;
        public static final int Widget_Compat_NotificationActionText = 2131624397;
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {R.attr.borderAlpha, R.attr.borderColor, R.attr.borderLength, R.attr.borderWidth, R.attr.cornerRadius, R.attr.finderOffset, R.attr.laserColor, R.attr.laserEnabled, R.attr.maskColor, R.attr.roundedCorner, R.attr.shouldScaleToFill, R.attr.squaredFinder};
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
