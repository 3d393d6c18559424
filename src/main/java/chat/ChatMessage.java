package chat;

/**
 * Chat entry with no setters. Self marks messages written by the local user.
 */
public class ChatMessage {

	/* whether or not this message was sent by self */
	private boolean self;
	
	/* actual message string */
	private String message;
	
	public ChatMessage(boolean self, String message)
	{
		this.self = self;
		this.message = message;
	}
	
	/**
	 * @return the self
	 */
	public boolean self() {
		return self;
	}

	/**
	 * @return the message
	 */
	public String message() {
		return message;
	}
	
}
