package de.dalmelor.martin.share;

public final class R {

	public static final class drawable {
		public static final int ic_launcher = 2130837853;
	}

	public static final class string {
		public static final int share_menu_label = 2131296284;
		public static final int share_message = 2131296286;
		public static final int share_title = 2131296285;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131361794;
		public static final int AppTheme = 2131361795;
	}
}
