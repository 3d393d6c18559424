package de.dalmelor.martin.admanager;

public final class R {

    public static final class string {
        public static final int loading_please_wait = 2131296293;
        public static final int rate_later = 2131296290;
        public static final int rate_message = 2131296288;
        public static final int rate_no = 2131296291;
        public static final int rate_title = 2131296287;
        public static final int rate_yes = 2131296289;
        public static final int status = 2131296292;
    }
}
