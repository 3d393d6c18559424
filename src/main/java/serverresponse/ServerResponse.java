/*
 * Wraps a server reply as a "response" object with the per-request results, plus a "status"
 * object. fromJSON parses text into it and toJSON writes it back, each with a fresh Gson limited
 * to @Expose fields.
 */
package serverresponse;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root Object of Response from the server
 */
public class ServerResponse {

    @Expose
    @SerializedName("response")
    private Response response;

    @Expose
    @SerializedName("status")
    private Status status;

    public Status getStatus() {
        return status;
    }

    /**
     * Gson leaves null fields out of the output by default, so an unset response or status does
     * not appear.
     */
    public String toJSON(){
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    /**
     * makes ServerResponse from String
     * @param json - String with JSON-Format
     * @return ServerResponse
     */
    static public ServerResponse fromJSON(String json){
        // Gson throws JsonSyntaxException on malformed text. A missing "status" key makes
        // getStatus return null.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, ServerResponse.class);

    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
