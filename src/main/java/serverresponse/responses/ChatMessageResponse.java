package serverresponse.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This is the ChatMessageResponse class.
 * 
 * It holds the chat messages that arrived for the current user since the last request.
 */
public class ChatMessageResponse
{
    @Expose
    @SerializedName("messages")
    private ArrayList<ChatMessage> messages;

    /**
     * @return the messages, oldest first, never null
     */
    public ArrayList<ChatMessage> getMessages()
    {
        return this.messages == null ? new ArrayList<ChatMessage>() : this.messages;
    }

    public static class ChatMessage
    {
        @Expose
        @SerializedName("userName")
        private String userName;

        @Expose
        @SerializedName("message")
        private String message;

        public String getUserName()
        {
            return this.userName;
        }

        public String getMessage()
        {
            return this.message;
        }
    }
}
