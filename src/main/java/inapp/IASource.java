/*
 * Supplies consumable, premium and subscription SKU lists plus the billing public key.
 */
package inapp;

public interface IASource {
	public String[] getSKUConsumable();
	public String[] getSKUPremium();
	public String[] getSKUSubscription();
	public String getBase64EncodedPublicKey();	
}
