/*
 * Holds the "result" and "message" strings of a reply's status and tests them against given
 * strings.
 */
package serverresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * In,every Server-Response, here is the status of the remote call
 */
public class Status {
    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * isOK checks only against STATUS_ERROR, so any other result, including "ok", counts as
     * success.
     */
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_OK = "ok";

    //the following errors could be thrown as error messages
    public static final String ERROR_PLAYERID_INVALID = "no valid player-id reported";
    public static final String ERROR_MYSQL_SERVER_DOWN = "mysql server down";
    public static final String ERROR_NAME_ALREADY_EXISTS = "name already exists";
    public static final String ERROR_HASHERROR = "password-hash too short or not set";
    public static final String ERROR_NO_FRIENDS = "no friends";
    public static final String ERROR_FRIEND_NOT_FOUND = "friend_not_found";
    public static final String ERROR_AUTH_FAILED = "auth failed";
    public static final String ERROR_NONE = "";


    /**
     * A null result reads as ERROR_NONE through getResult, so a missing result also counts as OK.
     * A result of "ERROR" gives false, because case is ignored.
     */
    public boolean isOK(){
        return !getResult().equalsIgnoreCase(STATUS_ERROR);
    }

    /**
     * Compares the message to a string such as one of the ERROR_ constants, ignoring case. For
     * example, a message "Auth Failed" matches ERROR_AUTH_FAILED.
     */
    public boolean isError(String errorMessage){
        return getMessage().equalsIgnoreCase(errorMessage);
    }


    public String getResult() {
        if(result==null)
            return ERROR_NONE;
        else
            return  result;

    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
