/*
 * Builds and parses the JSON body exchanged with the game server: client info, auth and a map of
 * single requests keyed by their tag. RequestBuilder fills one ServerRequest in place, and create
 * hands out that same object. toJSON writes only @Expose fields. fromJSON installs a deserializer
 * for the requests map that looks up each entry's class by its key in requestTypes and sets the
 * tag from that key.
 */
package serverrequest;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import serverrequest.requests.AddFriendRequest;
import serverrequest.requests.CancelSearchGameRequest;
import serverrequest.requests.ChatMessageRequest;
import serverrequest.requests.CheckInvitationRequest;
import serverrequest.requests.CreateUserRequest;
import serverrequest.requests.DeleteFriendRequest;
import serverrequest.requests.GameStateMessageRequest;
import serverrequest.requests.GetCountryRanksRequest;
import serverrequest.requests.GetFriendsRequest;
import serverrequest.requests.GetGameHistoryRequest;
import serverrequest.requests.GetGameInformationRequest;
import serverrequest.requests.GetGlobalInformationRequest;
import serverrequest.requests.GetLobbyInformationRequest;
import serverrequest.requests.GetMovesRequest;
import serverrequest.requests.GetOSRanksRequest;
import serverrequest.requests.GetRanksRequest;
import serverrequest.requests.InvitationRequest;
import serverrequest.requests.LeaveGameRequest;
import serverrequest.requests.LogRequest;
import serverrequest.requests.LoginUserRequest;
import serverrequest.requests.PushActivateRequest;
import serverrequest.requests.PushDeactivateRequest;
import serverrequest.requests.PushSetTokenRequest;
import serverrequest.requests.RejectInvitationRequest;
import serverrequest.requests.ReportGameResultRequest;
import serverrequest.requests.SearchGameRequest;
import serverrequest.requests.SendChatMessageRequest;
import serverrequest.requests.SendMoveRequest;
import serverrequest.requests.SetNameRequest;
import serverrequest.requests.SetPasswordRequest;
import serverrequest.requests.UpdateUserRequest;

import usermanager.Auth;

public class ServerRequest {
	
	@Expose
	@SerializedName("clientInfo")
	private ClientInfo clientInfo;
	
	@Expose
	@SerializedName("auth")
	private Auth auth;
	
	/**
	 * Holds at most one request per tag, since the tag is the map key.
	 */
	@Expose
	@SerializedName("requests")
	private HashMap<String, SingleRequest> requests;
	
	public ServerRequest() {
		// The map starts empty, so a request built without addRequest serializes an empty requests
		// object.
		requests = new HashMap<String, SingleRequest>();
	}
	
	public static RequestBuilder builder() {
		return new RequestBuilder();
	}
	
public static class RequestBuilder {
	/**
	 * Shared with the caller after create; builder calls made afterwards still change the returned
	 * request.
	 */
	ServerRequest request;
	
	public RequestBuilder() {
		request = new ServerRequest();
	}
	public RequestBuilder addRequest(SingleRequest request) {
		// Null requests are skipped; a second request with an equal tag replaces the first, so
		// adding two requests tagged getMoves keeps only the later one.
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
	public ServerRequest create() {
		return request;		
	}
}
	public String toJSON() {
		// A fresh Gson is built on each call. SingleRequest.tag has no @Expose, so the tag is
		// written only as the key in requests.
		return (new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()).toJson(this);
	}
	
	/**
	 * The request class for each tag, so that fromJSON reads every entry of requests into its own
	 * class.
	 */
	private static final HashMap<String, Class<? extends SingleRequest>> requestTypes = new HashMap<String, Class<? extends SingleRequest>>() {
		private static final long serialVersionUID = 1L;
		{
			// A request type absent from this table gets no class from the lookup in fromJSON, so
			// each new type needs an entry whose key matches its JSON key.
			put("addFriend", AddFriendRequest.class);
			put("cancelSearchGame", CancelSearchGameRequest.class);
			put("getChatMessages", ChatMessageRequest.class);
			put("getInvitationStatus", CheckInvitationRequest.class);
			put("createUser", CreateUserRequest.class);
			put("deleteFriend", DeleteFriendRequest.class);
			put("getGameStateMessages", GameStateMessageRequest.class);
			put("getCountryRanks", GetCountryRanksRequest.class);
			put("getFriends", GetFriendsRequest.class);
			put("getGameHistory", GetGameHistoryRequest.class);
			put("getGameInformation", GetGameInformationRequest.class);
			put("getGlobalInformation", GetGlobalInformationRequest.class);
			put("getLobbyInformation", GetLobbyInformationRequest.class);
			put("getMoves", GetMovesRequest.class);
			put("getOsRanks", GetOSRanksRequest.class);
			put("getRanks", GetRanksRequest.class);
			put("inviteUser", InvitationRequest.class);
			put("leaveGame", LeaveGameRequest.class);
			put("log", LogRequest.class);
			put("loginUser", LoginUserRequest.class);
			put("activatePush", PushActivateRequest.class);
			put("deactivatePush", PushDeactivateRequest.class);
			put("setPushToken", PushSetTokenRequest.class);
			put("rejectInvitation", RejectInvitationRequest.class);
			put("reportGameResult", ReportGameResultRequest.class);
			put("searchGame", SearchGameRequest.class);
			put("sendChatMessage", SendChatMessageRequest.class);
			put("sendMove", SendMoveRequest.class);
			put("setName", SetNameRequest.class);
			put("setPassword", SetPasswordRequest.class);
			put("getUserData", UpdateUserRequest.class);
		}
	};

	public static ServerRequest fromJSON(String json) {
		// The adapter is registered for the exact type HashMap<String, SingleRequest>, the
		// declared type of requests, so Gson uses it for that field. For
		// {"requests":{"getMoves":{}}} the entry is read as a GetMovesRequest.
		return (new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(
				new TypeToken<HashMap<String, SingleRequest>>() {}.getType(), new JsonDeserializer<HashMap<String, SingleRequest>>() {
			@Override
			public HashMap<String, SingleRequest> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
				HashMap<String, SingleRequest> requests = new HashMap<String, SingleRequest>();
				// Each JSON key both selects the class and becomes the request's tag and map key.
				for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
					SingleRequest request = context.deserialize(entry.getValue(), requestTypes.get(entry.getKey()));
					// A class without a no-argument constructor is built without running one, so
					// the tag is taken from the key.
					request.tag = entry.getKey();
					requests.put(entry.getKey(), request);
				}
				return requests;
			}
		}).create()).fromJson(json, ServerRequest.class);
	}
}
