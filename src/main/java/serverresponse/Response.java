/*
 * Gathers the per-request result objects of one server reply, each read by Gson from a JSON key
 * named after the request, such as "addFriend" or "getMoves". Gson fills only the keys present in
 * the reply and leaves every other field null, so callers must null-check the getter that matches
 * the request they sent. Only @Expose fields take part, which matters because ServerResponse
 * builds its Gson with excludeFieldsWithoutExposeAnnotation. Getters and setters just read and
 * assign the references.
 */
package serverresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverresponse.responses.AddFriendResponse;
import serverresponse.responses.CancelSearchGameResponse;
import serverresponse.responses.ChatMessageResponse;
import serverresponse.responses.CheckInvitationResponse;
import serverresponse.responses.CreateUserResponse;
import serverresponse.responses.DeleteFriendResponse;
import serverresponse.responses.GameStateMessageResponse;
import serverresponse.responses.GetFriendsResponse;
import serverresponse.responses.GetGameHistoryResponse;
import serverresponse.responses.GetGameInformationResponse;
import serverresponse.responses.GetGlobalInformationResponse;
import serverresponse.responses.GetLobbyInformationResponse;
import serverresponse.responses.GetMovesResponse;
import serverresponse.responses.GetRanksResponse;
import serverresponse.responses.InvitationResponse;
import serverresponse.responses.LoginUserResponse;
import serverresponse.responses.RejectInvitationResponse;
import serverresponse.responses.SearchGameResponse;
import serverresponse.responses.SendMoveResponse;
import serverresponse.responses.SetNameResponse;
import serverresponse.responses.SetPasswordResponse;
import serverresponse.responses.UpdateUserResponse;

/**
 * basic Response. For every Response from the server. Contains Responses of different Requests.
 */
public class Response {

    /**
     * Filled from the "addFriend" key, the same name AddFriendRequest passes to SingleRequest. It
     * stays null when the reply lacks that key.
     */
    @Expose
    @SerializedName("addFriend")
    private AddFriendResponse addFriendResponse;

    /**
     * Read from "createUser", but the field and its accessors are named register. Use
     * getRegisterResponse for a createUser reply.
     */
    @Expose
    @SerializedName("createUser")
    private CreateUserResponse registerResponse;

    /**
     * Filled from "deleteFriend", the name DeleteFriendRequest sends. It stays null when that key
     * is absent.
     */
    @Expose
    @SerializedName("deleteFriend")
    private DeleteFriendResponse deleteFriendResponse;

    /**
     * Filled from "getFriends", the name GetFriendsRequest sends.
     */
    @Expose
    @SerializedName("getFriends")
    private GetFriendsResponse getFriendsResponse;

    /**
     * Read from the key "getRanks" into a GetRanksResponse.
     */
    @Expose
    @SerializedName("getRanks")
    private GetRanksResponse getRanksResponse;

    /**
     * Read from "inviteUser" into an InvitationResponse. The accessor names follow the key, not
     * the type.
     */
    @Expose
    @SerializedName("inviteUser")
    private InvitationResponse inviteUserResponse;

    /**
     * Filled from "setName", the name SetNameRequest sends.
     */
    @Expose
    @SerializedName("setName")
    private SetNameResponse setNameResponse;

    /**
     * Filled from "setPassword", the name SetPasswordRequest sends.
     */
    @Expose
    @SerializedName("setPassword")
    private SetPasswordResponse setPasswordResponse;

    /**
     * Read from "loginUser", but the field and accessors drop "User", so use getLoginResponse.
     */
    @Expose
    @SerializedName("loginUser")
    private LoginUserResponse loginResponse;

    /**
     * Read from "getUserData", the name UpdateUserRequest sends. The accessors are named after the
     * UpdateUserResponse type, not the key.
     */
    @Expose
    @SerializedName("getUserData")
    private UpdateUserResponse updateUserResponse;

    /**
     * Filled from "getGameHistory", the name GetGameHistoryRequest sends.
     */
    @Expose
    @SerializedName("getGameHistory")
        private GetGameHistoryResponse getGameHistoryResponse;

    /**
     * Read from "getInvitationStatus", the name CheckInvitationRequest sends. The accessors are
     * named after the check-invitation type.
     */
    @Expose
    @SerializedName("getInvitationStatus")
    private CheckInvitationResponse checkInvitationResponse;

    /**
     * Filled from "searchGame", the name SearchGameRequest sends.
     */
    @Expose
    @SerializedName("searchGame")
    private SearchGameResponse searchGameResponse;

    /**
     * Filled from "getGlobalInformation", the name GetGlobalInformationRequest sends.
     */
    @Expose
    @SerializedName("getGlobalInformation")
    private GetGlobalInformationResponse getGlobalInformationResponse;

    /**
     * Filled from "getLobbyInformation", the name GetLobbyInformationRequest sends.
     */
    @Expose
    @SerializedName("getLobbyInformation")
    private GetLobbyInformationResponse getLobbyInformationResponse;

    /**
     * Filled from "rejectInvitation", the name RejectInvitationRequest sends.
     */
    @Expose
    @SerializedName("rejectInvitation")
    private RejectInvitationResponse rejectInvitationResponse;

    /**
     * Filled from "cancelSearchGame", the name CancelSearchGameRequest sends.
     */
    @Expose
    @SerializedName("cancelSearchGame")
    private CancelSearchGameResponse cancelSearchGameResponse;

    /**
     * Read from "getChatMessages", the name ChatMessageRequest sends. The accessors use the
     * shorter chat-message name.
     */
    @Expose
    @SerializedName("getChatMessages")
    private ChatMessageResponse chatMessageResponse;

    /**
     * Read from "getGameStateMessages", the name GameStateMessageRequest sends.
     */
    @Expose
    @SerializedName("getGameStateMessages")
    private GameStateMessageResponse gameStateMessageResponse;

    /**
     * Filled from "getMoves", the name GetMovesRequest sends.
     */
    @Expose
    @SerializedName("getMoves")
    private GetMovesResponse getMovesResponse;

    /**
     * Filled from "sendMove", the name SendMoveRequest sends.
     */
    @Expose
    @SerializedName("sendMove")
    private SendMoveResponse sendMoveResponse;

    /**
     * Read from "getGameInformation". Unlike most fields here, its getter is
     * getGameInformationResponse, without a doubled "Get".
     */
    @Expose
    @SerializedName("getGameInformation")
    private GetGameInformationResponse gameInformationResponse;




    /**
     * Returns null unless the parsed reply contained a "getRanks" key. The same holds for every
     * getter in this class, each tied to its own key.
     */
    public GetRanksResponse getGetRanksResponse() {
        return getRanksResponse;
    }

    public InvitationResponse getInviteUserResponse() {
        return inviteUserResponse;
    }

    public void setInviteUserResponse(InvitationResponse inviteUserResponse) {
        this.inviteUserResponse = inviteUserResponse;
    }

    public void setGetRanksResponse(GetRanksResponse getRanksResponse) {
        this.getRanksResponse = getRanksResponse;
    }

    public AddFriendResponse getAddFriendResponse() {
        return addFriendResponse;
    }

    public void setAddFriendResponse(AddFriendResponse addFriendResponse) {
        this.addFriendResponse = addFriendResponse;
    }

    public CreateUserResponse getRegisterResponse() {
        return registerResponse;
    }

    public void setRegisterResponse(CreateUserResponse registerResponse) {
        this.registerResponse = registerResponse;
    }

    public DeleteFriendResponse getDeleteFriendResponse() {
        return deleteFriendResponse;
    }

    public void setDeleteFriendResponse(DeleteFriendResponse deleteFriendResponse) {
        this.deleteFriendResponse = deleteFriendResponse;
    }

    public GetFriendsResponse getGetFriendsResponse() {
        return getFriendsResponse;
    }

    public void setGetFriendsResponse(GetFriendsResponse getFriendsResponse) {
        this.getFriendsResponse = getFriendsResponse;
    }

    public SetNameResponse getSetNameResponse() {
        return setNameResponse;
    }

    public void setSetNameResponse(SetNameResponse setNameResponse) {
        this.setNameResponse = setNameResponse;
    }

    public SetPasswordResponse getSetPasswordResponse() {
        return setPasswordResponse;
    }

    public void setSetPasswordResponse(SetPasswordResponse setPasswordResponse) {
        this.setPasswordResponse = setPasswordResponse;
    }

    public LoginUserResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginUserResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public UpdateUserResponse getUpdateUserResponse() {
        return updateUserResponse;
    }

    public void setUpdateUserResponse(UpdateUserResponse updateUserResponse) {
        this.updateUserResponse = updateUserResponse;
    }

    public GetGameHistoryResponse getGetGameHistoryResponse() {
        return getGameHistoryResponse;
    }

    public void setGetGameHistoryResponse(GetGameHistoryResponse getGameHistoryResponse) {
        this.getGameHistoryResponse = getGameHistoryResponse;
    }

    public CheckInvitationResponse getCheckInvitationResponse() {
        return checkInvitationResponse;
    }

    public void setCheckInvitationResponse(CheckInvitationResponse checkInvitationResponse) {
        this.checkInvitationResponse = checkInvitationResponse;
    }

    public SearchGameResponse getSearchGameResponse() {
        return searchGameResponse;
    }

    public void setSearchGameResponse(SearchGameResponse searchGameResponse) {
        this.searchGameResponse = searchGameResponse;
    }

    public GetGlobalInformationResponse getGetGlobalInformationResponse() {
        return getGlobalInformationResponse;
    }

    public void setGetGlobalInformationResponse(GetGlobalInformationResponse getGlobalInformationResponse) {
        this.getGlobalInformationResponse = getGlobalInformationResponse;
    }

    public GetLobbyInformationResponse getGetLobbyInformationResponse() {
        return getLobbyInformationResponse;
    }

    public void setGetLobbyInformationResponse(GetLobbyInformationResponse getLobbyInformationResponse) {
        this.getLobbyInformationResponse = getLobbyInformationResponse;
    }

    public RejectInvitationResponse getRejectInvitationResponse() {
        return rejectInvitationResponse;
    }

    public void setRejectInvitationResponse(RejectInvitationResponse rejectInvitationResponse) {
        this.rejectInvitationResponse = rejectInvitationResponse;
    }

    public CancelSearchGameResponse getCancelSearchGameResponse() {
        return cancelSearchGameResponse;
    }

    public void setCancelSearchGameResponse(CancelSearchGameResponse cancelSearchGameResponse) {
        this.cancelSearchGameResponse = cancelSearchGameResponse;
    }

    public ChatMessageResponse getChatMessageResponse() {
        return chatMessageResponse;
    }

    public void setChatMessageResponse(ChatMessageResponse chatMessageResponse) {
        this.chatMessageResponse = chatMessageResponse;
    }

    public GameStateMessageResponse getGameStateMessageResponse() {
        return gameStateMessageResponse;
    }

    public void setGameStateMessageResponse(GameStateMessageResponse gameStateMessageResponse) {
        this.gameStateMessageResponse = gameStateMessageResponse;
    }

    public GetMovesResponse getGetMovesResponse() {
        return getMovesResponse;
    }

    public void setGetMovesResponse(GetMovesResponse getMovesResponse) {
        this.getMovesResponse = getMovesResponse;
    }

    public SendMoveResponse getSendMoveResponse() {
        return sendMoveResponse;
    }

    public void setSendMoveResponse(SendMoveResponse sendMoveResponse) {
        this.sendMoveResponse = sendMoveResponse;
    }

    public GetGameInformationResponse getGameInformationResponse() {
        return gameInformationResponse;
    }

    public void setGameInformationResponse(GetGameInformationResponse gameInformationResponse) {
        this.gameInformationResponse = gameInformationResponse;
    }
}
