/*
 * Checks the client's wire format and helpers without a server. It builds requests into one JSON
 * envelope and reads responses into their classes. It saves the user list to shared preferences
 * and loads it back, and it covers password hashing, template filling and date formatting.
 */
package serverrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import date.DateFormatter;
import game.Move;
import gameapi.GameResult;
import replacer.StringReplacer;
import serverrequest.requests.GetRanksRequest;
import serverrequest.requests.InvitationRequest;
import serverrequest.requests.LoginUserRequest;
import serverrequest.requests.ReportGameResultRequest;
import serverrequest.requests.SendChatMessageRequest;
import serverrequest.requests.SendMoveRequest;
import serverresponse.ServerResponse;
import serverresponse.responses.GetGameInformationResponse;
import usermanager.ApiUser;
import usermanager.ApiUserManager;
import usermanager.Auth;
import usermanager.HashPassword;
import usermanager.User;
import usermanager.UserError;
import usermanager.UserManagerListener;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exceptions.NoUserException;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@Test
	public void requestsTravelUnderTheirCallNames() {
		Move move = new Move();
		move.setGameId("g1");
		move.setMoveString("{\"Attack\":\"3:4\"}");
		String json = ServerRequest.builder().setAuth(new Auth("7", "hash")).setClientInfo(new ClientInfo("android", "1.0", "de"))
				.addRequest(new LoginUserRequest("Anne", "h"))
				.addRequest(new GetRanksRequest("de"))
				.addRequest(new InvitationRequest("9"))
				.addRequest(new SendChatMessageRequest("9", "hi"))
				.addRequest(new ReportGameResultRequest("g1", "9", GameResult.WON.toString()))
				.addRequest(new SendMoveRequest(move))
				.create().toJSON();
		JsonObject request = JsonParser.parseString(json).getAsJsonObject();
		assertEquals("7", request.getAsJsonObject("auth").get("userId").getAsString());
		assertEquals("de", request.getAsJsonObject("clientInfo").get("cc").getAsString());
		JsonObject calls = request.getAsJsonObject("requests");
		assertEquals("Anne", calls.getAsJsonObject("loginUser").get("userName").getAsString());
		assertEquals("de", calls.getAsJsonObject("getRanks").get("cc").getAsString());
		assertEquals("9", calls.getAsJsonObject("inviteUser").get("userId").getAsString());
		assertEquals("hi", calls.getAsJsonObject("sendChatMessage").get("message").getAsString());
		assertEquals("won", calls.getAsJsonObject("reportGameResult").get("result").getAsString());
		// The move string travels as a string nested under sendMove.move.move.
		assertEquals(move.getMoveString(), calls.getAsJsonObject("sendMove").getAsJsonObject("move").get("move").getAsString());
		assertFalse("the tag is the key, not a field", calls.getAsJsonObject("getRanks").has("tag"));
		assertEquals("read back", json, ServerRequest.fromJSON(json).toJSON());
	}

	@Test
	public void responsesAreReadIntoTheirClasses() {
		ServerResponse response = ServerResponse.fromJSON("{\"status\":{\"result\":\"ok\"},\"response\":{"
				+ "\"getMoves\":{\"moves\":[{\"gameId\":\"g1\",\"move\":\"timeout\"}]},"
				+ "\"getInvitationStatus\":{\"invitationStatus\":{\"status\":\"true\"},\"user\":{\"userId\":\"9\",\"userName\":\"Bo\"}},"
				+ "\"getChatMessages\":{\"messages\":[{\"userName\":\"Bo\",\"message\":\"hi\"}]},"
				+ "\"getGameInformation\":{\"myTeam\":\"2\",\"result\":\"LOST\"}}}");
		assertTrue(response.getStatus().isOK());
		assertEquals("timeout", response.getResponse().getGetMovesResponse().getMoves().get(0).getMoveString());
		assertEquals("true", response.getResponse().getCheckInvitationResponse().getInvitationStatus().getStatus());
		assertEquals(9, response.getResponse().getCheckInvitationResponse().getUser().id());
		assertEquals("hi", response.getResponse().getChatMessageResponse().getMessages().get(0).getMessage());
		assertEquals(GameResult.LOST, new GetGameInformationResponse.GameInfo(response.getResponse().getGameInformationResponse()).result());
		assertNull(response.getResponse().getSearchGameResponse());

		// Empty call objects must give empty lists, not null.
		ServerResponse empty = ServerResponse.fromJSON("{\"status\":{\"result\":\"ok\"},\"response\":{\"getMoves\":{},\"getChatMessages\":{}}}");
		assertTrue(empty.getResponse().getGetMovesResponse().getMoves().isEmpty());
		assertTrue(empty.getResponse().getChatMessageResponse().getMessages().isEmpty());

		// A failed status has no response part; its message maps to an error constant.
		ServerResponse refused = ServerResponse.fromJSON("{\"status\":{\"result\":\"error\",\"message\":\"friend_not_found\"}}");
		assertFalse(refused.getStatus().isOK());
		assertTrue(refused.getStatus().isError(serverresponse.Status.ERROR_FRIEND_NOT_FOUND));
	}

	/**
	 * Records the last selected user and the last error the manager reports.
	 */
	private static class Events implements UserManagerListener {
		User selected;
		UserError error;

		public void onUserAdded(User user) {
		}

		public void onUserRemoved(User user) {
		}

		public void onUserSelected(User user) {
			selected = user;
		}

		public void onUserUpdate(User user) {
		}

		public void onUserError(UserError error, User user) {
			this.error = error;
		}
	}

	/**
	 * Builds an ApiUser through Gson; the values go in unescaped, so they must not contain quotes.
	 */
	private static ApiUser user(String id, String name, String password) {
		return new com.google.gson.Gson().fromJson("{\"userId\":\"" + id + "\",\"userName\":\"" + name
				+ "\",\"password\":\"" + password + "\"}", ApiUser.class);
	}

	@Test
	public void usersAreSavedAndTheSelectedOneIsLoaded() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE);
		ApiUserManager manager = new ApiUserManager();
		Events events = new Events();
		manager.setListener(events);
		try {
			// Loading before anything was saved must throw NoUserException.
			manager.load(prefs);
			throw new AssertionError("nothing saved yet");
		} catch (NoUserException expected) {
		}
		ApiUser anne = user("1", "Anne", "a"), bo = user("2", "Bo", "b");
		manager.add(anne);
		manager.add(bo);
		manager.select(bo);
		// Removing the selected user is refused with an error event, so both users are still
		// saved.
		manager.remove(bo);
		assertEquals(UserError.CANNOT_DELETE_CURRENT, events.error);
		manager.save(prefs);

		ApiUserManager loaded = new ApiUserManager();
		loaded.setListener(events);
		// A new manager loading the same preferences restores the selection and reports it through
		// the listener.
		loaded.load(prefs);
		assertEquals(2, loaded.current().id());
		assertSame(loaded.current(), events.selected);
		assertEquals(2, loaded.users().size());
		// Under Expose-only serialisation, auth() holds just the id and the password.
		assertEquals("{\"userId\":\"2\",\"password\":\"b\"}", new com.google.gson.GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create().toJson(loaded.auth()));
	}

	@Test
	public void passwordsAreHashedAndTemplatesFilled() {
		assertEquals("2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411", HashPassword.getHashPassword("secret"));
		// The hash is always 64 characters long.
		assertEquals(64, HashPassword.getHashPassword("").length());
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("%APP%", "de.x");
		values.put("%OS%", "android");
		// Every occurrence of each key is replaced, so the repeated %APP% is filled twice.
		assertEquals("a=de.x&o=android&a2=de.x", StringReplacer.replace("a=%APP%&o=%OS%&a2=%APP%", values));
		// The legacy Date constructor counts years from 1900 and months from 0, so 114, 2, 5 is
		// 2014-03-05.
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.US).format(new java.util.Date(114, 2, 5, 17, 30)),
				DateFormatter.getLocalizedString("yyyy-MM-dd HH:mm", "2014-03-05 17:30", DateFormat.LONG, Locale.US));
		// A string that does not parse comes back unchanged.
		assertEquals("not a date", DateFormatter.getLocalizedString("yyyy-MM-dd HH:mm", "not a date", DateFormat.LONG, Locale.US));
	}
}
