package inapp;

import android.content.Context;

/**
 * Starts purchase flows, one method per product kind. ctx is documented as the current Activity,
 * so pass an Activity rather than an application context.
 */
public interface IAManager {	
	/**
	 * A function to call when starting a purchase for a consumable product
	 * @param ctx the current Activity
	 * @param sku the sku for which the purchase flow should start
	 */
	public void buyConsumable(Context ctx, String sku);
	/**
	 * A function to call when starting a purchase for a premium feature that is to be used permanently
	 * @param ctx the current Activity
	 * @param sku the sku for which the purchase flow should start
	 */
	public void buyPremium(Context ctx, String sku);
	/**
	 * A function to call when starting a purchase for a subscription
	 * @param ctx the current Activity
	 * @param sku the sku for which the purchase flow should start
	 */
	public void buySubscription(Context ctx, String sku);
	
	public void close();
}
