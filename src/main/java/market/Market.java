package market;

/**
 * The app stores the app is published in.
 */
public class Market {
	public static enum MarketNames {
		GOOGLE("google", "Google Play", "market://details?id=%PACKAGE_NAME%");

		private String shortName;
		private String fullName;
		private String marketUrl;

		private MarketNames(String shortName, String fullName, String marketUrl) {
			this.shortName = shortName;
			this.fullName = fullName;
			this.marketUrl = marketUrl;
		}

		public String getShortName() {
			return shortName;
		}

		public String getFullName() {
			return fullName;
		}

		/**
		 * The store page of an app; %PACKAGE_NAME% stands for the app's package.
		 */
		public String getMarketUrl() {
			return marketUrl;
		}
	}
}
