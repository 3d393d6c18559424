package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class SendChatMessageRequest extends SingleRequest {

    // [userId, message] the receiver and the text
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("message")
    private String message;

    public SendChatMessageRequest(String userId, String message) {
        super("sendChatMessage");
        this.userId = userId;
        this.message = message;
    }
}
