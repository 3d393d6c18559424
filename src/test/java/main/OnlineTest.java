/*
 * Plays whole online exchanges between the app, run in Robolectric, and a second player, Peer,
 * that talks to the same game server over HTTP: random matches, searching, invitations, chat,
 * leaving and timeouts. Each test begins with startInLobby, which launches MainActivity through
 * Stage and opens the lobby, and ends with stop. In between, actions on the app's views alternate
 * with requests the peer sends. Stage.waitFor runs the main looper until the app visibly reacts.
 * The fields hold the current test's activity, controller, peer and the app's own user.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import api.AttackMove;
import api.ShipMove;
import chat.ChatMessage;
import de.torvivex.navalbattle.R;
import dialogs.RequestDecisionDialog;
import dialogs.ResultDialog;
import frags.GameFragment;
import frags.LobbyFragment;
import game.Game;
import game.Move;
import gameapi.GameApi;
import serverrequest.requests.CancelSearchGameRequest;
import serverrequest.requests.ChatMessageRequest;
import serverrequest.requests.CheckInvitationRequest;
import serverrequest.requests.GetMovesRequest;
import serverrequest.requests.InvitationRequest;
import serverrequest.requests.LeaveGameRequest;
import serverrequest.requests.SearchGameRequest;
import serverrequest.requests.SendChatMessageRequest;
import serverrequest.requests.SendMoveRequest;
import serverresponse.responses.ChatMessageResponse;
import serverresponse.responses.InvitationResponse;
import usermanager.User;
import views.ViewUserProfile;
import views.ViewUserRanks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/**
	 * Set by startInLobby and read by every helper below, so each test must call it before
	 * anything else.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Peer peer;
	private User me;

	private void startInLobby() throws Exception {
		// The peer is created first; its constructor starts the servers and registers the peer's
		// user.
		peer = new Peer();
		controller = Stage.launch();
		activity = controller.get();
		// The app's user is read only once GameApi reports one, so me is never null afterwards.
		Stage.waitFor("the user", () -> GameApi.getInstance().currentUser() != null);
		me = GameApi.getInstance().currentUser();
		activity.findViewById(R.id.llMenu3).performClick();
		// The lobby counts as ready only when its fragment is resumed, not merely added.
		Stage.waitFor("the lobby", () -> activity.getSupportFragmentManager().findFragmentByTag(LobbyFragment.debugTag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(LobbyFragment.debugTag).isResumed());
	}

	private void stop() {
		Stage.stop(controller);
	}

	private GameTouch awaitGame() {
		// A GameTouch is built only after the game fragment is resumed, so its taps reach a
		// visible board.
		Stage.waitFor("the match", () -> activity.getSupportFragmentManager().findFragmentByTag(GameFragment.debugTag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(GameFragment.debugTag).isResumed());
		return new GameTouch(activity);
	}

	private void sendMove(String gameId, String moveString) throws Exception {
		Move move = new Move();
		move.setGameId(gameId);
		move.setMoveString(moveString);
		peer.send(new SendMoveRequest(move));
	}

	/** Waits for the app's next move at the peer. */
	private String nextMove(String gameId) {
		// The list lives outside the lambda because a lambda can only capture effectively final
		// locals; polling stops at the first fetch that returns any move, and the earliest of them
		// is returned.
		List<String> moves = new ArrayList<String>();
		Stage.waitFor("a move from the app", () -> {
			try {
				for (Move move : peer.send(new GetMovesRequest(gameId)).getResponse().getGetMovesResponse().getMoves()) {
					moves.add(move.getMoveString());
				}
			} catch (Exception e) {
				// A BooleanSupplier cannot throw checked exceptions, so the peer's IOException is
				// wrapped and fails the test.
				throw new IllegalStateException(e);
			}
			return !moves.isEmpty();
		});
		return moves.get(0);
	}

	/** Taps the cell, waiting while the opponent has the turn. */
	private void target(GameTouch game, int column, int row) {
		// A try that raises the toast count counts as refused and is repeated after the looper
		// runs; once a try adds no toast, the real tap follows.
		Stage.waitFor("our turn", () -> {
			int toasts = ShadowToast.shownToastCount();
			game.tryCell(column, row);
			return ShadowToast.shownToastCount() == toasts;
		});
		game.tapCell(column, row);
	}

	@Test
	public void randomMatchIsPlayedToItsEnd() throws Exception {
		startInLobby();
		// The peer searches first, so the app's search below finds it waiting.
		peer.send(new SearchGameRequest());
		shadowOf(activity).getOptionsMenu().findItem(R.id.menu_start).getActionView().findViewById(R.id.btnStartGame).performClick();
		GameTouch board = awaitGame();
		// A second search by the peer returns the game it is now in.
		Game game = peer.send(new SearchGameRequest()).getResponse().getSearchGameResponse().getGame();
		assertEquals("the peer waited longer and opens the game", "1", game.getTeam());
		assertEquals(me.id(), game.getOpponent().id());

		// Placing the fleet sends it to the peer as the app's first move, read back just below.
		board.placeFleet(0);
		ShipMove ships = ShipMove.fromJSON(nextMove(game.getGameId()));
		assertEquals("the app's fleet arrived", 6, ships.getShips().size());
		// The peer answers with six ship strings, the same count the app sent.
		sendMove(game.getGameId(), ShipMove.fromShips(new ArrayList<String>(Arrays.asList(
				"1:0;1:1", "1:3;1:4", "1:6;1:7", "3:0;3:2", "3:4;3:6", "5:0;5:3"))).toJSON());

		// the peer misses, then the app sinks the peer's fleet shot by shot
		sendMove(game.getGameId(), AttackMove.withCoordinates(6, 6).toJSON());
		// Walks the 8x8 board row by row: cell 13 is column 5, row 1.
		for (int cell = 0; cell < 64; cell++) {
			if (GameTouch.isFleetCell(cell % 8 - 1, cell / 8)) {
				target(board, cell % 8, cell / 8);
				board.tapStatus();
				// Each shot must reach the peer as exactly that column:row, so cell 13 must arrive
				// as 5:1.
				assertEquals((cell % 8) + ":" + (cell / 8), AttackMove.fromJSON(nextMove(game.getGameId())).getAttack());
				// Two seconds of looper clock pass before the next shot.
				Stage.idle(2000);
			}
		}
		// After the last shot the newest dialog must be the result dialog reporting a win.
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result instanceof ResultDialog);
		assertEquals("You won!", ((TextView) result.findViewById(R.id.tvMessage)).getText().toString());
		result.findViewById(R.id.btnOk).performClick();

		// The win must then show in the profile: a win count of 1 and one entry in its list.
		Stage.waitFor("the reported win in the profile", () -> {
			View profile = activity.getWindow().getDecorView().findViewWithTag(ViewUserProfile.debugTag);
			return profile != null && ((TextView) profile.findViewById(R.id.tvNumWins)).getText().toString().equals("1")
					&& ((ListView) profile.findViewById(R.id.listView)).getCount() == 1;
		});
		stop();
	}

	@Test
	public void searchGoesOnAfterTheUserDataIsUpdated() throws Exception {
		startInLobby();
		// The app starts searching and refreshes its user data mid-search.
		activity.onButton(LobbyFragment.Buttons.SEARCH_RANDOM_MATCH);
		GameApi.getInstance().updateCurrentUser();
		// waitFor serves as a 1.5 s pause that keeps the looper running; only then does the peer
		// search, so the match must come from the search that outlived the refresh.
		long until = System.currentTimeMillis() + 1500;
		Stage.waitFor("the user data", () -> System.currentTimeMillis() > until);
		peer.send(new SearchGameRequest());
		awaitGame();
		stop();
	}

	@Test
	public void invitationsAreRejectedWithdrawnAndAccepted() throws Exception {
		startInLobby();
		// The question text the app must show for the peer's invitation.
		String asked = peer.user.name() + " invites you to a game";

		peer.send(new InvitationRequest(String.valueOf(me.id())));
		Stage.waitFor("the invitation", () -> ShadowDialog.getLatestDialog() instanceof RequestDecisionDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(asked, ((TextView) question.findViewById(R.id.tvMessage)).getText().toString());
		// The app rejects; the peer learns it by repeating the same invitation until the response
		// flags the rejection.
		question.findViewById(R.id.btnCancel).performClick();
		Stage.waitFor("the rejection", () -> {
			try {
				InvitationResponse answer = peer.send(new InvitationRequest(String.valueOf(me.id()))).getResponse().getInviteUserResponse();
				return "true".equals(answer.getInvitationRejected());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		peer.send(new CancelSearchGameRequest());

		peer.send(new InvitationRequest(String.valueOf(me.id())));
		// The second question is told apart from the first by object identity.
		Stage.waitFor("the second invitation", () -> ShadowDialog.getLatestDialog() != question && ShadowDialog.getLatestDialog().isShowing());
		// The peer withdraws while the question is open, and the app must show the withdrawal
		// message.
		peer.send(new CancelSearchGameRequest());
		Stage.waitFor("the withdrawal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString().equals("The invitation was withdrawn"));

		// the app invites the peer from the ranking, and the peer accepts
		ListView ranks = (ListView) activity.getWindow().getDecorView().findViewWithTag(ViewUserRanks.debugTag).findViewById(R.id.listView);
		// The peer was registered only at the test's start, so the test waits until it shows in
		// the ranking.
		Stage.waitFor("the peer ranked", () -> position(ranks, peer.user.id()) >= 0);
		ranks.performItemClick(null, position(ranks, peer.user.id()), 0);
		// Clicking the peer's row opens a dialog whose invite button sends the invitation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnInvite).performClick();
		Stage.waitFor("the peer invited", () -> {
			try {
				return "true".equals(peer.send(new CheckInvitationRequest()).getResponse().getCheckInvitationResponse().getInvitationStatus().getStatus());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The peer accepts by inviting the app's user back; the response then carries the shared
		// game.
		Game game = peer.send(new InvitationRequest(String.valueOf(me.id()))).getResponse().getInviteUserResponse().getGame();
		assertNotNull("the peer accepted", game);
		awaitGame();

		// leaving ends the game for the app, and the server tells the peer
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		Stage.waitFor("back in the lobby", () -> activity.getSupportFragmentManager().findFragmentByTag(LobbyFragment.debugTag).isResumed());
		// The server's game state then marks the app's departure as a regular leave.
		assertEquals("true", peer.send(new serverrequest.requests.GameStateMessageRequest(game.getGameId()))
				.getResponse().getGameStateMessageResponse().getRegularLeftGame());
		stop();
	}

	/**
	 * Index of the row whose User has the id, or -1 when none does; every item must be a User or
	 * the cast fails.
	 */
	private static int position(ListView list, long userId) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((User) list.getItemAtPosition(i)).id() == userId) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void chatGoesBothWaysAndTheOpponentLeaving() throws Exception {
		startInLobby();
		peer.send(new SearchGameRequest());
		activity.onButton(LobbyFragment.Buttons.SEARCH_RANDOM_MATCH);
		awaitGame();
		Game game = peer.send(new SearchGameRequest()).getResponse().getSearchGameResponse().getGame();

		// The game menu item opens the chat dialog; its send button posts the typed text.
		shadowOf(activity).clickMenuItem(R.id.menu_game);
		Dialog chat = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.et)).setText("Ahoy!");
		chat.findViewById(R.id.btn).performClick();
		List<ChatMessageResponse.ChatMessage> received = new ArrayList<ChatMessageResponse.ChatMessage>();
		Stage.waitFor("the app's message at the peer", () -> {
			try {
				received.addAll(peer.send(new ChatMessageRequest()).getResponse().getChatMessageResponse().getMessages());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return !received.isEmpty();
		});
		assertEquals("Ahoy!", received.get(0).getMessage());
		// The message reaches the peer under the app user's name.
		assertEquals(me.name(), received.get(0).getUserName());

		chat.findViewById(R.id.btnBack).performClick();
		peer.send(new SendChatMessageRequest(String.valueOf(me.id()), "Arr!"));
		// The dialog's list is still read after its back button was pressed, and it must hold both
		// messages.
		ListView messages = (ListView) chat.findViewById(R.id.list);
		Stage.waitFor("the peer's message in the app", () -> messages.getCount() == 2);
		assertEquals("Arr!", ((ChatMessage) messages.getItemAtPosition(1)).message());
		// A received message must switch the menu icon to the received-chat drawable.
		Stage.waitFor("the chat icon flagged", () -> shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_game).getIcon())
				.getCreatedFromResId() == R.drawable.chat_received);

		// The opponent leaving must give the app a win.
		peer.send(new LeaveGameRequest(game.getGameId()));
		Stage.waitFor("the opponent left", () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
		assertEquals("You won!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		stop();
	}

	@Test
	public void opponentTimeoutIsDecidedByTheGameInformation() throws Exception {
		startInLobby();
		peer.send(new SearchGameRequest());
		activity.onButton(LobbyFragment.Buttons.SEARCH_RANDOM_MATCH);
		GameTouch board = awaitGame();
		Game game = peer.send(new SearchGameRequest()).getResponse().getSearchGameResponse().getGame();
		board.placeFleet(0);

		// The raw move string timeout, not JSON, must make the app grant the opponent 75 more
		// seconds.
		sendMove(game.getGameId(), "timeout");
		Stage.waitFor("more time for the opponent", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString()
						.equals("Your opponent gets 75 more seconds"));
		// Idling 76 s of looper clock runs past that grace period; the game information then
		// decides, and the app must report a win.
		Stage.idle(76000);
		Stage.waitFor("the decision", () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
		assertEquals("You won!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		stop();
	}
}
