package de.dalmelor.martin.gcm;

public final class R {

    public static final class string {
        public static final int gcm_registration_error = 2131296321;
        public static final int play_service_not_available = 2131296320;
    }
}
