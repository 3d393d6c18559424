package serverresponse.responses;

import java.util.ArrayList;

/**
 * This is the RejectInvitationResponse class.
 * 
 * It represents the server's response for rejecting an invitation.
 */
public class RejectInvitationResponse extends ArrayList<Void>
{

}
