/*
 * Stand-in for the app store's in-app billing service, which is not rebuilt here. It runs the
 * purchase flow against the store's answer, and the store answers unpaid: no product is bought.
 * Only test code may set paid, to see what a paid purchase does.
 */
package inapp;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingIAManager implements IAManager {
	/**
	 * Whether the store accepts payment. Never set outside the tests.
	 */
	static boolean paid;
	/**
	 * Products the store holds as bought; they are reported again at every start.
	 */
	static final Set<String> owned = new HashSet<String>();

	private IAListener listener;

	public BillingIAManager(Context ctx, IASource source, IAListener listener) {
		this.listener = listener;
		for (String sku : source.getSKUPremium()) {
			if (owned.contains(sku)) {
				listener.onIsPremium(sku);
			}
		}
	}

	@Override
	public void buyPremium(Context ctx, String sku) {
		listener.onStartPurchase();
		if (owned.contains(sku)) {
			listener.onError(ErrorCode.ERROR_ENTITLED, "");
		} else if (paid && listener.verifyDeveloperPayload(listener.getPayload())) {
			owned.add(sku);
			listener.onIsPremium(sku);
		} else {
			listener.onError(ErrorCode.ERROR_PURCHASE, "payment declined for " + sku);
		}
		listener.onFinishPurchase();
	}

	@Override
	public void buyConsumable(Context ctx, String sku) {
		listener.onStartPurchase();
		listener.onError(ErrorCode.ERROR_PURCHASE, "payment declined for " + sku);
		listener.onFinishPurchase();
	}

	@Override
	public void buySubscription(Context ctx, String sku) {
		listener.onStartPurchase();
		listener.onError(ErrorCode.ERROR_SUBSCRIPTIONS, "");
		listener.onFinishPurchase();
	}

	@Override
	public void close() {
		listener = null;
	}
}
