package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class GetRanksRequest extends SingleRequest {

    // [cc] optional country code that filters the list
    @Expose
    @SerializedName("cc")
    private String countryCode;

    public GetRanksRequest(String countryCode) {
        this();
        this.countryCode = countryCode;
    }

    public GetRanksRequest() {
        // The reply arrives under "getRanks" and is read into Response.getRanksResponse.
        super("getRanks");
    }
}
