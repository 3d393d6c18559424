package inapp;

/**
 * Callbacks of the purchase flow. getPayload supplies the developer payload sent with a purchase,
 * and verifyDeveloperPayload decides whether a returned payload is accepted.
 */
public interface IAListener {
	/**
	 * Is called when a subscription has successfully been bought
	 * @param sku the sku that has been bought
	 */
	void onHasSubscription(String sku);
	/**
	 * Is called when a premiumFeature has successfully been bought
	 * @param sku the sku that has been bought
	 */
	void onIsPremium(String sku);
	/**
	 * Is called when a purchase has been set to refunded
	 * @param sku
	 */
	void onRevoked(String sku);
	/**
	 * Is called when a consumable has been successfully consumed
	 * @param sku
	 */
	void onConsumed(String sku);
	/**
	 * Everytime an error occurs this is called. Provides an ErrorCode and a corresponding message
	 * @param ec the ErrorCode
	 * @param message the message
	 */
	void onError(ErrorCode ec, String message);
	/**
	 * Is called once just before a purchase is made
	 */
	void onStartPurchase();
	/**
	 * Is called once after purchase is finished
	 */
	void onFinishPurchase();
	/**
	 * returns the payloadString that is included in a purchase
	 * @return
	 */
	String getPayload();
	/**
	 * allows you to verify the developer payload of your purchase
	 * @return
	 */
	boolean verifyDeveloperPayload(String payload);
}
