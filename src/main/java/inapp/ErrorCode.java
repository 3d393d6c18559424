/*
 * Enumerates in-app billing error kinds, each holding a fixed message text returned by
 * getErrorText; IAListener.onError receives one of these together with a separate message.
 */
package inapp;

public enum ErrorCode {
	ERROR_CONSUME("Error consuming : "), 
	ERROR_QUERY_INVENTORY("Failed to query inventory: "), 
	ERROR_PURCHASE("Purchase failed : "), 
	ERROR_SETUP("Problem setting up in-app billing: "), 
	ERROR_SUBSCRIPTIONS("Subscriptions not supported on your device yet. Sorry!"), 
	ERROR_ENTITLED("You are already entitled for this product"), 
	ERROR_SKU_INVALIUD("SKU invalid "), 
	ERROR_FAILED("General Error...too bad!");
	
	private String errorText;
	ErrorCode(String errorText) {
		this.errorText = errorText;
	}
	
	public String getErrorText() {
		return errorText;
	}
}
