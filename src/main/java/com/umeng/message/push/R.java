package com.umeng.message.push;

/**
 * 请在应用的proguard中加入如下配置参数阻止proguard优化：
 * -keep class com.umeng.message.push.R$*{
 * public static final int *;
 * }
 */
public final class R {

    private R() {}

    public static final class layout {
        /**
         * UMENG_P
         */
        public static final int umeng_p_interstitial_layout = 2131427564;
        public static final int umeng_p_fi_layout = 2131427562;
        public static final int umeng_p_interstitial_btm_layout = 2131427563;

        /**
         * UPUSH START
         */
        public static final int upush_notification_banner_layout = 2131427566;
        public static final int upush_notification_shade_layout = 2131427567;
        /**
         * UPUSH END
         */

        private layout() {}
    }


    public static final class id {
        /**
         * UMENG_P
         */
        public static final int umeng_fi_img = 2131231787;
        public static final int umeng_fi_mark = 2131231788;
        public static final int umeng_fi_close = 2131231786;
        public static final int um_interstitial_frame = 2131231780;
        public static final int um_interstitial_iv_logo = 2131231782;
        public static final int um_interstitial_content = 2131231779;
        public static final int um_interstitial_iv_close = 2131231781;
        public static final int um_interstitial_mark = 2131231783;
        public static final int um_interstitial_btn_detail = 2131231778;
        public static final int um_interstitial_bottom = 2131231777;
        public static final int um_interstitial_tv_title = 2131231785;
        public static final int um_interstitial_tv_content = 2131231784;
        /*
         * UPUSH START
         */
        public static final int upush_notification_shade_iv = 2131231801;
        public static final int upush_notification_large_iv = 2131231800;
        public static final int upush_notification_banner = 2131231796;
        public static final int upush_notification_small_icon = 2131231802;
        public static final int upush_notification_app_name = 2131231795;
        public static final int upush_notification_date = 2131231799;
        public static final int upush_notification_title = 2131231803;
        public static final int upush_notification_content = 2131231797;
        public static final int upush_notification_content_layout = 2131231798;
        public static final int upush_notification_top_layout = 2131231804;


        /**
         * UPUSH END
         */

        private id() {}
    }


    public static final class string {
        /**
         * UMENG_P
         */
        public static final int umeng_p_btn_detail = 2131689706;

        private string() {}
    }

    public static final class color {
        public static final int upush_notification_title_color = 2131034809;
        public static final int upush_notification_content_color = 2131034808;

        private color() {}
    }

    public static final class drawable {

        /**
         * UMENG_P
         */
        public static final int umeng_p_btn_blue = 2131165441;
        public static final int umeng_p_fb_close = 2131165442;
        public static final int umeng_p_fb_mark = 2131165443;
        public static final int umeng_p_fi_close = 2131165444;
        public static final int umeng_p_fi_mark = 2131165445;
        public static final int umeng_p_interstitial_mark = 2131165446;
        public static final int umeng_p_sound_off = 2131165447;
        public static final int umeng_p_sound_on = 2131165448;


        private drawable() {}
    }

}
