/*
 * Builds a "log" request that carries an event and a text under the JSON keys "event" and "text".
 */
package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class LogRequest extends SingleRequest {

    //[“event”, “text”]

    @Expose
    @SerializedName("event")
    private String event;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Both values can only be set here, because the class has no getters or setters.
     */
    public LogRequest(String event, String text) {
        super("log");
        this.event = event;
        this.text = text;
    }





}
