/*
 * Builds a parameterless request that passes "getChatMessages" to the SingleRequest constructor.
 */
package serverrequest.requests;

import serverrequest.SingleRequest;

public class ChatMessageRequest extends SingleRequest {

    /**
     * no params currently
     */
    public ChatMessageRequest() {
        super("getChatMessages");
    }

}
