package com.fendevio.onethingchristmas;

public final class R {
    private R() {}
    public static final class color {
        public static int accent = 2131034137;
        public static int background = 2131034142;
        public static int ic_launcher_background = 2131034185;
        public static int primary = 2131034200;
        public static int primary_dark = 2131034201;
        public static int theme_chimney_bg = 2131034222;
        public static int theme_chimney_bg_dark = 2131034223;
        public static int theme_fireplace_bg = 2131034224;
        public static int theme_fireplace_bg_dark = 2131034225;
        public static int theme_flying_bg = 2131034226;
        public static int theme_market_bg = 2131034227;
        public static int theme_market_bg_dark = 2131034228;
        public static int theme_nativity_bg = 2131034229;
        public static int theme_pattern_bg = 2131034230;
        public static int theme_reindeer2017_bg = 2131034231;
        public static int theme_reindeer2017_bg_dark = 2131034232;
        public static int theme_reindeer_bg = 2131034233;
        public static int theme_reindeer_bg_dark = 2131034234;
        public static int theme_santa_bg = 2131034235;
        public static int theme_santa_bg_dark = 2131034236;
        public static int theme_snowman_bg = 2131034237;
        public static int theme_snowman_bg_dark = 2131034238;
        public static int theme_snowy_house_bg = 2131034239;
        public static int theme_snowy_house_bg_dark = 2131034240;
        public static int theme_snowy_tree_bg = 2131034241;
        public static int theme_snowy_tree_bg_dark = 2131034242;
        public static int transparent = 2131034245;

        private color() {}
    }
    public static final class drawable {
        public static int baubles_0 = 2131165263;
        public static int baubles_1 = 2131165264;
        public static int baubles_2 = 2131165265;
        public static int baubles_3 = 2131165266;
        public static int baubles_4 = 2131165267;
        public static int baubles_5 = 2131165268;
        public static int baubles_6 = 2131165269;
        public static int baubles_7 = 2131165270;
        public static int baubles_8 = 2131165271;
        public static int baubles_9 = 2131165272;
        public static int baubles_background = 2131165273;
        public static int baubles_widget_preview = 2131165274;
        public static int gift_green = 2131165304;
        public static int gift_red = 2131165305;
        public static int gift_white = 2131165306;
        public static int ic_launcher_monochrome = 2131165315;
        public static int notification_tree = 2131165330;
        public static int pressies = 2131165332;
        public static int rounded_rectangle_dark = 2131165333;
        public static int rounded_rectangle_light = 2131165334;
        public static int sleeps_widget_preview = 2131165335;
        public static int snow_overlay = 2131165336;
        public static int splash = 2131165337;
        public static int square_widget_preview = 2131165338;
        public static int theme_chimney = 2131165340;
        public static int theme_fireplace = 2131165341;
        public static int theme_flying = 2131165342;
        public static int theme_market = 2131165343;
        public static int theme_nativity = 2131165344;
        public static int theme_pattern = 2131165345;
        public static int theme_reindeer = 2131165346;
        public static int theme_reindeer2017 = 2131165347;
        public static int theme_santa = 2131165348;
        public static int theme_snowman = 2131165349;
        public static int theme_snowy_house = 2131165350;
        public static int theme_snowy_tree = 2131165351;
        public static int widget_preview = 2131165354;

        private drawable() {}
    }
    public static final class id {
        public static int baubles_widget_background_image = 2131230786;
        public static int baubles_widget_christmas_message = 2131230787;
        public static int baubles_widget_countdown_days = 2131230788;
        public static int baubles_widget_countdown_text = 2131230789;
        public static int baubles_widget_days_hundreds = 2131230790;
        public static int baubles_widget_days_label = 2131230791;
        public static int baubles_widget_days_ones = 2131230792;
        public static int baubles_widget_days_tens = 2131230793;
        public static int baubles_widget_hours_label = 2131230794;
        public static int baubles_widget_hours_ones = 2131230795;
        public static int baubles_widget_hours_tens = 2131230796;
        public static int baubles_widget_parent = 2131230797;
        public static int baubles_widget_text = 2131230798;
        public static int sleeps_widget_christmas_message = 2131230891;
        public static int sleeps_widget_countdown_text = 2131230892;
        public static int sleeps_widget_days = 2131230893;
        public static int sleeps_widget_days_label = 2131230894;
        public static int sleeps_widget_parent = 2131230895;
        public static int sleeps_widget_text = 2131230896;
        public static int square_widget_background_image = 2131230901;
        public static int square_widget_box = 2131230902;
        public static int square_widget_countdown_container = 2131230903;
        public static int square_widget_days_image = 2131230904;
        public static int square_widget_hours_image = 2131230905;
        public static int square_widget_loading_text = 2131230906;
        public static int square_widget_parent = 2131230907;
        public static int square_widget_snow_overlay = 2131230908;
        public static int widget_background_image = 2131230955;
        public static int widget_christmas_message = 2131230956;
        public static int widget_countdown_text = 2131230957;
        public static int widget_days = 2131230958;
        public static int widget_days_label = 2131230959;
        public static int widget_hours = 2131230960;
        public static int widget_hours_label = 2131230961;
        public static int widget_parent = 2131230962;
        public static int widget_text = 2131230963;

        private id() {}
    }
    public static final class layout {
        public static int activity_main = 2131427356;
        public static int baubles_widget = 2131427357;
        public static int christmas_countdown_widget = 2131427361;
        public static int sleeps_widget = 2131427375;
        public static int square_widget = 2131427377;

        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_background = 2131492865;
        public static int ic_launcher_foreground = 2131492866;

        private mipmap() {}
    }
    public static final class raw {
        public static int bells = 2131558400;

        private raw() {}
    }
    public static final class string {
        public static int COUNTDOWN_COMPLETE_TEXT = 2131623936;
        public static int DAY = 2131623937;
        public static int DAYS = 2131623938;
        public static int HOUR = 2131623939;
        public static int HOURS = 2131623940;
        public static int MINUTE = 2131623941;
        public static int MINUTES = 2131623942;
        public static int PLEASE_UPGRADE = 2131623943;
        public static int SECOND = 2131623944;
        public static int SECONDS = 2131623945;
        public static int SLEEP = 2131623946;
        public static int SLEEPS = 2131623947;
        public static int WEEK = 2131623948;
        public static int WEEKS = 2131623949;
        public static int WIDGET_BAUBLES = 2131623950;
        public static int WIDGET_GIFTS = 2131623951;
        public static int WIDGET_SLEEPS = 2131623952;
        public static int app_name = 2131623981;
        public static int billing_key_param = 2131623982;
        public static int christmas_message = 2131623990;
        public static int loading_widget = 2131624013;
        public static int please_upgrade = 2131624015;

        private string() {}
    }
    public static final class style {
        public static int AppTheme = 2131689477;
        public static int AppTheme_NoActionBarLaunch = 2131689479;

        private style() {}
    }
    public static final class xml {
        public static int _generated_res_locale_config = 2131820544;
        public static int baubles_widget_info = 2131820545;
        public static int christmas_countdown_widget_info = 2131820546;
        public static int config = 2131820548;
        public static int file_paths = 2131820549;
        public static int sleeps_widget_info = 2131820551;
        public static int square_widget_info = 2131820552;

        private xml() {}
    }
}
