package androidx.viewpager;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int alpha = 0x7f040031;
        public static int font = 0x7f04024e;
        public static int fontProviderAuthority = 0x7f040250;
        public static int fontProviderCerts = 0x7f040251;
        public static int fontProviderFetchStrategy = 0x7f040253;
        public static int fontProviderFetchTimeout = 0x7f040254;
        public static int fontProviderPackage = 0x7f040255;
        public static int fontProviderQuery = 0x7f040256;
        public static int fontStyle = 0x7f040258;
        public static int fontVariationSettings = 0x7f040259;
        public static int fontWeight = 0x7f04025a;
        public static int ttcIndex = 0x7f0405bc;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f0603de;
        public static int notification_icon_bg_color = 0x7f0603df;
        public static int ripple_material_light = 0x7f0603eb;
        public static int secondary_text_default_material_light = 0x7f0603ed;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f070064;
        public static int compat_button_inset_vertical_material = 0x7f070065;
        public static int compat_button_padding_horizontal_material = 0x7f070066;
        public static int compat_button_padding_vertical_material = 0x7f070067;
        public static int compat_control_corner_material = 0x7f070068;
        public static int compat_notification_large_icon_max_height = 0x7f070069;
        public static int compat_notification_large_icon_max_width = 0x7f07006a;
        public static int notification_action_icon_size = 0x7f070401;
        public static int notification_action_text_size = 0x7f070402;
        public static int notification_big_circle_margin = 0x7f070403;
        public static int notification_content_margin_start = 0x7f070404;
        public static int notification_large_icon_height = 0x7f070405;
        public static int notification_large_icon_width = 0x7f070406;
        public static int notification_main_column_padding_top = 0x7f070407;
        public static int notification_media_narrow_margin = 0x7f070408;
        public static int notification_right_icon_size = 0x7f070409;
        public static int notification_right_side_padding_top = 0x7f07040a;
        public static int notification_small_icon_background_padding = 0x7f07040b;
        public static int notification_small_icon_size_as_large = 0x7f07040c;
        public static int notification_subtext_size = 0x7f07040d;
        public static int notification_top_pad = 0x7f07040e;
        public static int notification_top_pad_large_text = 0x7f07040f;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f080140;
        public static int notification_bg = 0x7f080141;
        public static int notification_bg_low = 0x7f080142;
        public static int notification_bg_low_normal = 0x7f080143;
        public static int notification_bg_low_pressed = 0x7f080144;
        public static int notification_bg_normal = 0x7f080145;
        public static int notification_bg_normal_pressed = 0x7f080146;
        public static int notification_icon_background = 0x7f080147;
        public static int notification_template_icon_bg = 0x7f080149;
        public static int notification_template_icon_low_bg = 0x7f08014a;
        public static int notification_tile_bg = 0x7f08014b;
        public static int notify_panel_notification_icon_bg = 0x7f08014c;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 0x7f0a0043;
        public static int action_divider = 0x7f0a0045;
        public static int action_image = 0x7f0a0050;
        public static int action_text = 0x7f0a0066;
        public static int actions = 0x7f0a0068;
        public static int async = 0x7f0a0090;
        public static int blocking = 0x7f0a00aa;
        public static int chronometer = 0x7f0a00d3;
        public static int forever = 0x7f0a015b;
        public static int icon = 0x7f0a018e;
        public static int icon_group = 0x7f0a0190;
        public static int info = 0x7f0a019a;
        public static int italic = 0x7f0a01a4;
        public static int line1 = 0x7f0a01b6;
        public static int line3 = 0x7f0a01b7;
        public static int normal = 0x7f0a0234;
        public static int notification_background = 0x7f0a023a;
        public static int notification_main_column = 0x7f0a023b;
        public static int notification_main_column_container = 0x7f0a023c;
        public static int right_icon = 0x7f0a0288;
        public static int right_side = 0x7f0a0289;
        public static int tag_transition_group = 0x7f0a0314;
        public static int tag_unhandled_key_event_manager = 0x7f0a0315;
        public static int tag_unhandled_key_listeners = 0x7f0a0316;
        public static int text = 0x7f0a031a;
        public static int text2 = 0x7f0a031b;
        public static int time = 0x7f0a032c;
        public static int title = 0x7f0a032e;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f0b0048;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 0x7f0d0088;
        public static int notification_action_tombstone = 0x7f0d0089;
        public static int notification_template_custom_big = 0x7f0d0090;
        public static int notification_template_icon_group = 0x7f0d0091;
        public static int notification_template_part_chronometer = 0x7f0d0095;
        public static int notification_template_part_time = 0x7f0d0096;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f140198;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f150209;
        public static int TextAppearance_Compat_Notification_Info = 0x7f15020a;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f15020c;
        public static int TextAppearance_Compat_Notification_Time = 0x7f15020f;
        public static int TextAppearance_Compat_Notification_Title = 0x7f150211;
        public static int Widget_Compat_NotificationActionContainer = 0x7f1503a8;
        public static int Widget_Compat_NotificationActionText = 0x7f1503a9;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x01010647,
                0x7f040031, 0x7f0402e2 };
        public static int[] FontFamily = { 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254,
                0x7f040255, 0x7f040256, 0x7f040257 };
        public static int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f04024e, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f0405bc };
        public static int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
                0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512,
                0x01010513 };
        public static int[] GradientColorItem = { 0x010101a5, 0x01010514 };

        private styleable() {
        }
    }

}
