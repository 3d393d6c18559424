package de.dalmelor.martin.strings;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837853;
    }

    public static final class string {
        public static final int connectivity_message = 2131296295;
        public static final int connectivity_title = 2131296294;
        public static final int loading_please_wait = 2131296293;
        public static final int rate_later = 2131296290;
        public static final int rate_message = 2131296288;
        public static final int rate_message_formal = 2131296297;
        public static final int rate_message_informal = 2131296298;
        public static final int rate_no = 2131296291;
        public static final int rate_title = 2131296287;
        public static final int rate_yes = 2131296289;
        public static final int removeAds = 2131296296;
        public static final int status = 2131296292;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 2131361794;
        public static final int AppTheme = 2131361795;
    }
}
