package com.obrilor.updater;

/** Wrapper class for the resources provided by this module */
public final class R {

    public static final class string {

        public static final int app_name = 0x7f0a000d;

        // Download fail notification's text
        public static final int update_notify_download_fail = 0x7f0a003e;
        // Notification's text
        public static final int update_notify_text = update_notify_download_fail + 1;

        // Title for Obrilor downloading
        public static final int update_notify_title_obrilor = update_notify_text + 1;
        // Title for YYB downloading
        public static final int update_notify_title_yyb = update_notify_title_obrilor + 1;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f0b0000;

        public static final int AppTheme = 0x7f0b0001;
    }
}
