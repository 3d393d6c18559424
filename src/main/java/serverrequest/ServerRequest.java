package serverrequest;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import usermanager.Auth;

public class ServerRequest {
	
	@Expose
	@SerializedName("clientInfo")
	private ClientInfo clientInfo;
	
	@Expose
	@SerializedName("auth")
	private Auth auth;
	
	@Expose
	@SerializedName("requests")
	private HashMap<String, SingleRequest> requests;
	
	public ServerRequest() {
		requests = new HashMap<String, SingleRequest>();
	}
	
	public static RequestBuilder builder() {
		return new RequestBuilder();
	}
	
public static class RequestBuilder {
	ServerRequest request;
	
	public RequestBuilder() {
		request = new ServerRequest();
	}
	/**
	 * Requests are keyed by tag: a later request with the same tag replaces the earlier one, and
	 * null is ignored.
	 */
	public RequestBuilder addRequest(SingleRequest request) {
		if (request != null) {
			this.request.requests.put(request.getTag(), request);
		}
		return this;
	}
	public RequestBuilder setAuth(Auth auth) {
		request.auth = auth;
		return this;
	}
	public RequestBuilder setClientInfo(ClientInfo clientInfo) {
		request.clientInfo = clientInfo;
		return this;
	}
	/**
	 * Returns the builder's own instance, so later builder calls still change it.
	 */
	public ServerRequest create() {
		return request;		
	}
}
	public String toJSON() {
		return (new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()).toJson(this);
	}
	
	public static ServerRequest fromJSON(String json) {
		return (new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()).fromJson(json, ServerRequest.class);
	}
}
