/*
 * Stand-in for the game server ("headquarters"), which is not rebuilt here. It answers the JSON
 * protocol that serverrequest and serverresponse define: each POST carries a ServerRequest in the
 * form field postData, and gets a ServerResponse back. Users, friends, searches, invitations,
 * games, moves and chat live in memory only.
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Headquarters {
	/** Points at which the ranks 1 to 13 begin. */
	static final int[] RANK_POINTS = { 0, 50, 100, 200, 350, 500, 750, 1000, 1500, 2000, 3000, 4000, 5000 };
	/** A user who sent nothing for this long counts as disconnected. */
	static final long DISCONNECT_MS = 15000;
	static final long OFFLINE_MS = 60000;

	static class Failure extends Exception {
		Failure(String message) {
			super(message);
		}
	}

	static class User {
		long id;
		String name, password, cc, os, token;
		double score;
		int wins, losses, draws;
		long lastSeen = System.currentTimeMillis();
		boolean push = true;
		Set<Long> friends = new HashSet<Long>();
		Deque<JsonObject> inbox = new ArrayDeque<JsonObject>();
		List<JsonObject> history = new ArrayList<JsonObject>();
		Game game;
	}

	static class Game {
		String id;
		User[] players;
		Date started = new Date();
		Map<User, Deque<String>> moves = new HashMap<User, Deque<String>>();
		Map<User, String> results = new HashMap<User, String>();
		Set<User> left = new HashSet<User>(), timedOut = new HashSet<User>(), toldDisconnect = new HashSet<User>();

		User other(User user) {
			return players[0] == user ? players[1] : players[0];
		}
	}

	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<String, Game> games = new HashMap<String, Game>();
	/** invited user -> inviting user */
	private final Map<User, User> invitations = new HashMap<User, User>();
	/** inviting users whose invitation was rejected */
	private final Set<User> rejected = new HashSet<User>();
	private final List<User> searching = new ArrayList<User>();
	private final Map<User, Long> searchSince = new HashMap<User, Long>();
	private final List<Long> waits = new ArrayList<Long>();
	private long nextId = 1;
	private HttpServer server;

	public Headquarters start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String postData = null;
		for (String field : body.split("&")) {
			if (field.startsWith("postData=")) {
				postData = URLDecoder.decode(field.substring("postData=".length()), StandardCharsets.UTF_8);
			}
		}
		byte[] answer = (postData == null ? "" : answer(postData)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/**
	 * Answers one ServerRequest in JSON. Any failing sub-request turns the whole answer into an
	 * error whose message is one of serverresponse.Status's.
	 */
	public synchronized String answer(String requestJson) {
		JsonObject status = new JsonObject();
		JsonObject root = new JsonObject();
		try {
			JsonObject request = JsonParser.parseString(requestJson).getAsJsonObject();
			JsonObject clientInfo = request.has("clientInfo") ? request.getAsJsonObject("clientInfo") : new JsonObject();
			JsonObject requests = request.getAsJsonObject("requests");
			User me = authenticate(request.get("auth"));
			JsonObject response = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : requests.entrySet()) {
				if (me == null && !entry.getKey().equals("createUser") && !entry.getKey().equals("loginUser")) {
					throw new Failure("auth failed");
				}
				JsonObject params = entry.getValue().getAsJsonObject();
				response.add(entry.getKey(), call(entry.getKey(), params, me, clientInfo));
			}
			if (me != null) {
				me.lastSeen = System.currentTimeMillis();
			}
			status.addProperty("result", "ok");
			status.addProperty("message", "");
			root.add("response", response);
		} catch (Failure failure) {
			status.addProperty("result", "error");
			status.addProperty("message", failure.getMessage());
		}
		root.add("status", status);
		return root.toString();
	}

	private User authenticate(JsonElement auth) {
		if (auth == null || !auth.isJsonObject()) {
			return null;
		}
		User user = users.get(Long.valueOf(text(auth.getAsJsonObject(), "userId", "-1")));
		return user != null && user.password.equals(text(auth.getAsJsonObject(), "password", null)) ? user : null;
	}

	private static String text(JsonObject object, String key, String fallback) {
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : fallback;
	}

	private JsonElement call(String name, JsonObject params, User me, JsonObject clientInfo) throws Failure {
		switch (name) {
		case "createUser": {
			User user = new User();
			user.id = nextId++;
			user.name = "Player" + user.id;
			user.password = UUID.randomUUID().toString().replace("-", "");
			user.cc = text(clientInfo, "cc", "");
			user.os = text(clientInfo, "os", "");
			users.put(user.id, user);
			return withUser(user, user);
		}
		case "loginUser": {
			User user = byName(text(params, "userName", ""));
			if (user == null || !user.password.equals(text(params, "password", null))) {
				throw new Failure("auth failed");
			}
			return withUser(user, user);
		}
		case "getUserData": {
			User user = users.get(Long.valueOf(text(params, "userId", String.valueOf(me.id))));
			if (user == null) {
				throw new Failure("no valid player-id reported");
			}
			return withUser(user, me);
		}
		case "setName": {
			String newName = text(params, "userName", "").trim();
			User owner = byName(newName);
			if (newName.isEmpty() || owner != null && owner != me) {
				throw new Failure("name already exists");
			}
			me.name = newName;
			return withUser(me, me);
		}
		case "setPassword": {
			String hash = text(params, "newPassword", "");
			if (hash.length() < 32) {
				throw new Failure("password-hash too short or not set");
			}
			me.password = hash;
			return withUser(me, me);
		}
		case "addFriend": {
			User friend = byName(text(params, "friendName", ""));
			if (friend == null || friend == me) {
				throw new Failure("friend_not_found");
			}
			me.friends.add(friend.id);
			return withUser(friend, me);
		}
		case "deleteFriend": {
			User friend = users.get(Long.valueOf(text(params, "friendId", "-1")));
			if (friend == null || !me.friends.remove(friend.id)) {
				throw new Failure("friend_not_found");
			}
			return withUser(friend, me);
		}
		case "getFriends": {
			JsonArray list = new JsonArray();
			for (Long id : me.friends) {
				list.add(user(users.get(id), me));
			}
			JsonObject answer = new JsonObject();
			answer.add("friendList", list);
			return answer;
		}
		case "getRanks":
		case "getCountryRanks":
		case "getOsRanks": {
			String cc = name.equals("getCountryRanks") ? me.cc : text(params, "cc", null);
			JsonArray list = new JsonArray();
			for (User user : ranking()) {
				if ((cc == null || cc.equals(user.cc)) && (!name.equals("getOsRanks") || user.os.equals(me.os))) {
					list.add(user(user, me));
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("rankList", list);
			return answer;
		}
		case "getGameHistory": {
			User user = users.get(Long.valueOf(text(params, "userId", String.valueOf(me.id))));
			JsonArray list = new JsonArray();
			if (user != null) {
				for (int i = user.history.size() - 1; i >= 0; i--) {
					list.add(user.history.get(i));
				}
			}
			return list;
		}
		case "getGlobalInformation": {
			JsonObject answer = lobby();
			JsonArray points = new JsonArray();
			for (int value : RANK_POINTS) {
				points.add(String.valueOf(value));
			}
			answer.add("rankToPoints", points);
			return answer;
		}
		case "getLobbyInformation":
			return lobby();
		case "log":
			return new JsonArray();
		case "setPushToken":
			me.token = text(params, "token", null);
			return new JsonArray();
		case "activatePush":
		case "deactivatePush":
			me.push = name.equals("activatePush");
			return new JsonArray();
		case "searchGame":
			return search(me);
		case "inviteUser":
			return invite(me, users.get(Long.valueOf(text(params, "userId", "-1"))));
		case "getInvitationStatus": {
			JsonObject answer = new JsonObject();
			JsonObject invitationStatus = new JsonObject();
			User inviter = invitations.get(me);
			invitationStatus.addProperty("status", String.valueOf(inviter != null));
			answer.add("invitationStatus", invitationStatus);
			if (inviter != null) {
				answer.add("user", user(inviter, me));
			}
			return answer;
		}
		case "rejectInvitation": {
			User inviter = invitations.remove(me);
			if (inviter != null) {
				rejected.add(inviter);
			}
			return new JsonArray();
		}
		case "cancelSearchGame":
			searching.remove(me);
			searchSince.remove(me);
			invitations.values().removeIf(inviter -> inviter == me);
			return new JsonArray();
		case "sendMove": {
			JsonObject move = params.getAsJsonObject("move");
			Game game = game(me, text(move, "gameId", null));
			String moveString = text(move, "move", "");
			if (moveString.equals("timeout")) {
				game.timedOut.add(me);
			}
			game.moves.get(game.other(me)).add(moveString);
			return new JsonArray();
		}
		case "getMoves": {
			Game game = game(me, text(params, "gameId", null));
			JsonArray moves = new JsonArray();
			while (!game.moves.get(me).isEmpty()) {
				JsonObject move = new JsonObject();
				move.addProperty("gameId", game.id);
				move.addProperty("move", game.moves.get(me).poll());
				moves.add(move);
			}
			JsonObject answer = new JsonObject();
			answer.add("moves", moves);
			return answer;
		}
		case "getGameStateMessages": {
			Game game = game(me, text(params, "gameId", null));
			User other = game.other(me);
			long now = System.currentTimeMillis();
			boolean otherGone = now - other.lastSeen > DISCONNECT_MS && !game.left.contains(other);
			JsonObject answer = new JsonObject();
			answer.addProperty("opponentDisconnect", String.valueOf(otherGone && game.toldDisconnect.add(me)));
			answer.addProperty("ownDisconnect", String.valueOf(now - me.lastSeen > DISCONNECT_MS));
			answer.addProperty("opponentHasChanged", "false");
			answer.addProperty("regularLeftGame", String.valueOf(game.left.contains(other) && !game.results.containsKey(me)));
			answer.add("opponent", user(other, me));
			return answer;
		}
		case "getChatMessages": {
			JsonArray messages = new JsonArray();
			while (!me.inbox.isEmpty()) {
				messages.add(me.inbox.poll());
			}
			JsonObject answer = new JsonObject();
			answer.add("messages", messages);
			return answer;
		}
		case "sendChatMessage": {
			User receiver = users.get(Long.valueOf(text(params, "userId", "-1")));
			if (receiver == null) {
				throw new Failure("no valid player-id reported");
			}
			JsonObject message = new JsonObject();
			message.addProperty("userName", me.name);
			message.addProperty("message", text(params, "message", ""));
			receiver.inbox.add(message);
			return new JsonArray();
		}
		case "reportGameResult": {
			Game game = game(me, text(params, "gameId", null));
			finish(game, me, text(params, "result", "draw"));
			return new JsonArray();
		}
		case "leaveGame": {
			Game game = game(me, text(params, "gameId", null));
			game.left.add(me);
			finish(game, me, "lost");
			return new JsonArray();
		}
		case "getGameInformation": {
			Game game = games.get(text(params, "gameId", ""));
			JsonObject answer = new JsonObject();
			boolean mine = game != null && (game.players[0] == me || game.players[1] == me);
			answer.addProperty("myTeam", mine ? String.valueOf(game.players[0] == me ? 1 : 2) : "n/a");
			if (mine) {
				User other = game.other(me);
				String result = game.results.containsKey(me) ? game.results.get(me).replace("won", "win")
						: game.results.containsKey(other) ? opposite(game.results.get(other)).replace("won", "win")
						: game.timedOut.contains(other) || game.left.contains(other)
								|| System.currentTimeMillis() - other.lastSeen > DISCONNECT_MS ? "win" : "draw";
				answer.addProperty("gameId", game.id);
				answer.addProperty("time", date(game.started));
				answer.add("user1", user(game.players[0], me));
				answer.add("user2", user(game.players[1], me));
				answer.addProperty("result", result);
			}
			return answer;
		}
		default:
			throw new Failure("unknown request " + name);
		}
	}

	private JsonObject search(User me) {
		JsonObject answer = new JsonObject();
		if (me.game == null) {
			searching.remove(me);
			if (!searching.isEmpty()) {
				User waiting = searching.remove(0);
				waits.add(System.currentTimeMillis() - searchSince.remove(waiting));
				newGame(waiting, me);
			} else {
				searching.add(me);
				searchSince.putIfAbsent(me, System.currentTimeMillis());
			}
		}
		return found(answer, me);
	}

	private JsonObject invite(User me, User invited) {
		JsonObject answer = new JsonObject();
		if (invited != null) {
			answer.add("invitedUser", user(invited, me));
			if (me.game == null && invitations.get(me) == invited) {
				// the invited user accepts by inviting back
				invitations.remove(me);
				newGame(invited, me);
			} else if (me.game == null && rejected.remove(me)) {
				answer.addProperty("invitationRejected", "true");
			} else if (me.game == null) {
				invitations.put(invited, me);
			}
		}
		return found(answer, me);
	}

	private JsonObject found(JsonObject answer, User me) {
		answer.addProperty("foundGame", String.valueOf(me.game != null));
		answer.addProperty("avgWaitingTime", String.valueOf(averageWait()));
		if (me.game != null) {
			answer.add("game", gameJson(me.game, me, "", 0));
		}
		return answer;
	}

	/** The first player opens the game. */
	private void newGame(User first, User second) {
		Game game = new Game();
		game.id = UUID.randomUUID().toString();
		game.players = new User[] { first, second };
		for (User player : game.players) {
			game.moves.put(player, new ArrayDeque<String>());
			player.game = game;
			player.inbox.clear();
		}
		games.put(game.id, game);
	}

	private Game game(User me, String gameId) throws Failure {
		Game game = games.get(gameId);
		if (game == null || game.players[0] != me && game.players[1] != me) {
			throw new Failure("no game running");
		}
		return game;
	}

	/** Books a player's result once: points, counters and history. */
	private void finish(Game game, User me, String result) {
		if (game.results.containsKey(me)) {
			return;
		}
		User other = game.other(me);
		double points = result.equals("won") ? scoreWin(other) : result.equals("lost") ? scoreLoose(other) : scoreDraw(other);
		me.score = Math.max(0, me.score + points);
		if (result.equals("won")) {
			me.wins++;
		} else if (result.equals("lost")) {
			me.losses++;
		} else {
			me.draws++;
		}
		game.results.put(me, result);
		me.history.add(gameJson(game, me, result, points));
		if (me.game == game) {
			me.game = null;
		}
	}

	private static String opposite(String result) {
		return result.equals("won") ? "lost" : result.equals("lost") ? "won" : result;
	}

	/** Points for beating the given user: more for a stronger one. */
	static double scoreWin(User user) {
		return 10 + user.score / 20;
	}

	static double scoreLoose(User user) {
		return -5;
	}

	static double scoreDraw(User user) {
		return 1;
	}

	static int rank(double score) {
		int rank = 0;
		for (int points : RANK_POINTS) {
			if (score > points) {
				rank++;
			}
		}
		return Math.max(1, rank);
	}

	private List<User> ranking() {
		List<User> ranking = new ArrayList<User>(users.values());
		ranking.sort((a, b) -> Double.compare(b.score, a.score));
		return ranking;
	}

	private User byName(String name) {
		for (User user : users.values()) {
			if (user.name.equalsIgnoreCase(name)) {
				return user;
			}
		}
		return null;
	}

	private long averageWait() {
		long sum = 0;
		for (long wait : waits) {
			sum += wait;
		}
		return waits.isEmpty() ? 0 : sum / waits.size() / 1000;
	}

	private JsonObject lobby() {
		int inGame = 0, inLobby = 0;
		long now = System.currentTimeMillis();
		for (User user : users.values()) {
			if (user.game != null) {
				inGame++;
			} else if (now - user.lastSeen < OFFLINE_MS) {
				inLobby++;
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("inGame", String.valueOf(inGame));
		answer.addProperty("lobby", String.valueOf(inLobby));
		answer.addProperty("searching", String.valueOf(searching.size()));
		answer.addProperty("avgWaitingTime", String.valueOf(averageWait()));
		return answer;
	}

	private static String date(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	private JsonObject withUser(User user, User me) {
		JsonObject answer = new JsonObject();
		answer.add("user", user(user, me));
		return answer;
	}

	/** A user as the requesting user sees it; only the own record carries the password. */
	private JsonObject user(User user, User me) {
		JsonObject json = new JsonObject();
		json.addProperty("userId", String.valueOf(user.id));
		json.addProperty("userName", user.name);
		json.addProperty("cc", user.cc);
		json.addProperty("os", user.os);
		if (user == me) {
			json.addProperty("password", user.password);
		}
		json.addProperty("score", String.valueOf(user.score));
		json.addProperty("wins", String.valueOf(user.wins));
		json.addProperty("losses", String.valueOf(user.losses));
		json.addProperty("draws", String.valueOf(user.draws));
		json.addProperty("scoreWin", String.valueOf(scoreWin(user)));
		json.addProperty("scoreLoose", String.valueOf(scoreLoose(user)));
		json.addProperty("scoreDraw", String.valueOf(scoreDraw(user)));
		json.addProperty("lastSeen", date(new Date(user.lastSeen)));
		json.addProperty("rank", String.valueOf(rank(user.score)));
		json.addProperty("globalRank", String.valueOf(ranking().indexOf(user) + 1));
		json.addProperty("hasToken", String.valueOf(user.token != null && user.push));
		long now = System.currentTimeMillis();
		json.addProperty("status", user.game != null ? "inGame" : now - user.lastSeen > OFFLINE_MS ? "offline" : "lobby");
		json.addProperty("isFriend", String.valueOf(me != null && me.friends.contains(user.id)));
		return json;
	}

	private JsonObject gameJson(Game game, User me, String result, double points) {
		JsonObject json = new JsonObject();
		json.addProperty("gameId", game.id);
		json.addProperty("team", String.valueOf(game.players[0] == me ? 1 : 2));
		json.add("userId", user(me, me));
		json.add("opponent", user(game.other(me), me));
		json.addProperty("result", result);
		json.addProperty("date", date(game.started));
		json.addProperty("scoreUser", String.valueOf(points));
		json.addProperty("scoreOpponent", "0");
		return json;
	}

	/** The push token a user registered, or null. */
	public synchronized String pushToken(String userName) {
		User user = byName(userName);
		return user == null || !user.push ? null : user.token;
	}
}
