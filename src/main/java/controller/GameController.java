/*
 * Runs a two-player naval battle in two phases: a setup phase where each player places a fleet,
 * then a running phase of alternating shots. It ends when a fleet is sunk, a player times out or
 * the game is aborted. resume() is the hub: it dispatches on gameState, and every GUI callback or
 * incoming remote action (set, target, fire) updates state and then calls resume() again. Each
 * player's opponent board is the other player's own board. A per-turn CountDownTimer ends in
 * timeOut; for a remote player, a second countdown then asks the server for the game's state. Shot
 * results are shown after Handler delays, guarded by fire_allowed.
 */
package controller;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import api.AttackMove;
import api.ShipMove;

import de.torvivex.navalbattle.R;

import exceptions.NoGameException;

import game.Game;
import game.Move;

import gameapi.GameApi;
import gameapi.GameResult;

import helper.ShipSettings;

import java.util.ArrayList;
import java.util.Random;

import main.MainActivity;

import serverresponse.responses.GetGameInformationResponse;

import surface.vector.Vector2D;

import usermanager.DummyUser;

public class GameController implements IController, ViewActionListener,
        Board.BoardListener {

    public interface GameControllerListener {
        public void onGameAborted();

        public Toast toast();

        public Toast toastNotYourTurn();
    }

    /**
     * Cleared when a shot is taken and set again only when its delayed result handling finishes or
     * no target was chosen, so fire requests during the delay do nothing.
     */
    private boolean fire_allowed = true;

    /**
     * The player whose setup or turn is being handled; GUI callbacks, timers and delayed runnables
     * act on whoever it is at the moment they run.
     */
    private Player currentPlayer;
    private Player startingPlayer;

    /**
     * Holds the two players from the factory methods in order; index 0 is the first player, and
     * otherPlayer and isFirstPlayer rely on this two-entry order.
     */
    private ArrayList<Player> players = new ArrayList<Player>();
    private GameState gameState = GameState.NONE;
    private GUIInterface guiInterface;
    private int round;
    /**
     * Null for local games; shipMove, attackMove and timeOutMove read its id, so those moves can
     * only be built when a Game was supplied.
     */
    private Game game;

    /**
     * Total duration of the most recently started main countdown; it is reused as the length of
     * the second countdown and as the total sent with timer updates.
     */
    private long lastTime = ShipSettings.TIME_SET_SHIPS;

    /**
     * Created without a Looper argument, so delayed runnables run on the thread that built the
     * controller.
     */
    private Handler handler;

    private GameControllerListener listener;

    public void setGameControllerListener(GameControllerListener listener) {
        this.listener = listener;

    }

    /**
     * Wires two players without a server Game: each player's opponent board becomes the other's
     * own board, and both boards report to the new controller. p1 is stored first, so
     * isFirstPlayer is true for it.
     */
    public static GameController localWithPlayers(Player p1, Player p2) {
        GameController gc = new GameController(null);

        gc.players.add(p1);
        gc.players.add(p2);

        p1.setOpponentBoard(p2.playerBoard());
        p2.setOpponentBoard(p1.playerBoard());

        p1.playerBoard().setBoardListener(gc);
        p2.playerBoard().setBoardListener(gc);

        return gc;

    }

    /**
     * Same wiring as localWithPlayers, but keeps the Game so that outgoing moves carry its id.
     */
    public static GameController remoteWithPlayers(Player p1, Player p2,
            Game game) {

        GameController gc = new GameController(game);

        gc.players.add(p1);
        gc.players.add(p2);

        p1.setOpponentBoard(p2.playerBoard());
        p2.setOpponentBoard(p1.playerBoard());

        p1.playerBoard().setBoardListener(gc);
        p2.playerBoard().setBoardListener(gc);

        return gc;

    }

    /**
     * Must be called before start, since the setup and fight handlers call guiInterface without a
     * null check.
     */
    public void setGUIInterface(GUIInterface gui) {
        guiInterface = gui;
        guiInterface.setViewActionListener(GameController.this);
    }

    /**
     * True from startCountDown until stopCountDown cancels an existing timer, so
     * startCountDownIfNotRunning can leave a ticking timer alone.
     */
    private boolean countdownRunning;

    private void handleShipSetup() {
        boolean setupFinshed = true;

        // check all players setup ships or which player is ready
        for (Player p : players) {
            Log.i("Processing Player " + p.user().name(),
                    "Ready : " + Boolean.toString(p.setupComplete()));

            if (!p.setupComplete()) {
                setupFinshed = false;
                currentPlayer = p;

                // A player that does not place ships on this device (needsSetup false) gets no
                // board and no timer. The loop has no break here, so a later unfinished local
                // player still becomes current and can place ships meanwhile. For a DummyUser,
                // resume() re-enters this method instead of showing a wait screen.
                if (!currentPlayer.needsSetup(this)) {
                    guiInterface.onPlayerUpdate(players.get(0),
                            players.get(1), currentPlayer, 0);
                    stopCountDown();

                    if (!(currentPlayer.user() instanceof DummyUser)) {
                        guiInterface.onWaitingFor(currentPlayer);
                    } else {
                        resume();
                    }
                } else {
                    currentPlayer.playerBoard().setBoardState(Board.BoardState.SET);

                    // Against a remote opponent, a running timer is kept, so the local setup clock
                    // is not reset when the opponent's ships arrive through set() and resume()
                    // runs again. Against a local opponent, each setup turn starts with the full
                    // TIME_SET_SHIPS.
                    if (otherPlayer(currentPlayer).isRemote()) {
                        startCountDownIfNotRunning();
                    } else {
                        startCountDown(ShipSettings.TIME_SET_SHIPS);
                    }

                    updateBoardForSelection();

                    break;
                }
            }
        }

        // Stays true only if every player reported setupComplete; the starting player given to
        // start() then takes the first shot.
        if (setupFinshed) {
            gameState = GameState.RUNNING;

            currentPlayer = startingPlayer;
            guiInterface.onGameStart(players.get(0), players.get(1),
                    startingPlayer);

            resume();
        }

    }

    /**
     * Compares by reference, so any player other than players[0] maps to players[0].
     */
    private Player otherPlayer(Player p) {
        return p == players.get(0) ? players.get(1) : players.get(0);
    }

    private boolean isFirstPlayer(Player p) {
        return p == players.get(0);
    }

    /**
     * Both boards are set to WATCH first, and the opponent board is opened for FIRE only when the
     * current player picks targets on this device, so a remote player's turn leaves nothing to
     * tap. The turn timer restarts on every call, including after a hit that keeps the same
     * player.
     */
    private void handleFight() {
        Log.i("Handling", "fight " + currentPlayer.user().name());
        guiInterface.onPlayerUpdate(players.get(0), players.get(1),
                currentPlayer, 0);

        currentPlayer.playerBoard().setBoardState(Board.BoardState.WATCH);
        currentPlayer.opponentBoard().setBoardState(Board.BoardState.WATCH);

        if (currentPlayer.needsTarget(this))
            currentPlayer.opponentBoard().setBoardState(Board.BoardState.FIRE);

        guiInterface.onBoardUpdate(currentPlayer,
                currentPlayer.opponentBoard(), isFirstPlayer(currentPlayer));

        startCountDown(ShipSettings.TIME_PER_TURN);
    }

    /**
     * Private, so controllers come only from the two factory methods; game may be null.
     */
    private GameController(Game game) {
        super();

        this.game = game;

        handler = new Handler();

    }

    /**
     * Records the starting player for the fight phase and enters SETUP; resume() then begins ship
     * placement.
     */
    @Override
    public void start(Player startingPlayer) {
        Log.i("Starting Player", startingPlayer.user().name());
        this.startingPlayer = startingPlayer;
        this.gameState = GameState.SETUP;

        resume();
    }

    @Override
    public void resume() {
        // In NONE, which holds before start and after finishGame, resume does nothing.
        switch (gameState) {
        case SETUP:
            handleShipSetup();
            break;
        case RUNNING:
            handleFight();
            break;
        default:
            break;
        }
    }

    /**
     * Redraws the board and fleet even when transfer rejects the placement, so the view always
     * matches the board's state.
     */
    @Override
    public boolean onGUISet(Ship ship, Vector2D position, boolean rotated) {
        boolean returnValue = currentPlayer.transfer(ship, position, rotated);

        if (returnValue)
            MainActivity.soundPlayer.playShortResource(R.raw.ship_set);

        updateBoardForSelection();
        return returnValue;
    }

    /**
     * Applies a whole fleet given as TextIO strings. A player already marked complete is left
     * unchanged, so a repeated message adds no ships, but resume() runs either way.
     */
    public void set(Player p, ArrayList<String> ships) {
        if (!p.setupComplete()) {
            for (String shipAsString : ships) {
                p.playerBoard().add(TextIO.shipFromString(shipAsString));
            }

            p.setup();
        }

        resume();
    }

    private void updateBoardForSelection() {
        currentPlayer.opponentBoard().setBoardState(Board.BoardState.FIRE);

        guiInterface.onBoardUpdate(currentPlayer, currentPlayer.playerBoard(),
                isFirstPlayer(currentPlayer));

        guiInterface.onFleetUpdate(currentPlayer, currentPlayer.fleet(),
                isFirstPlayer(currentPlayer));
    }

    @Override
    public boolean onGUITarget(Vector2D position) {
        return target(position);
    }

    /**
     * Accepts a target only from the player whose turn it is; any other player gets false and
     * nothing changes.
     */
    public boolean target(Player p, Vector2D position) {
        if (p == currentPlayer) {
            Log.i("Received", position.toString());
            return target(position);
        }

        return false;
    }

    /**
     * currentPlayer.target decides whether the cell can be marked; only on success is the opponent
     * board redrawn and the GUI told.
     */
    public boolean target(Vector2D position) {
        boolean returnValue = currentPlayer.target(position);

        if (returnValue) {

            guiInterface.onBoardUpdate(currentPlayer,
                    currentPlayer.opponentBoard(), isFirstPlayer(currentPlayer));

            guiInterface.onTargeted(currentPlayer,
                    currentPlayer.opponentBoard(), isFirstPlayer(currentPlayer));
        }

        return returnValue;
    }

    /**
     * Returns true whenever p is current, even when fire() did nothing because a shot was pending
     * or no target was set.
     */
    public boolean fire(Player p) {

        if (p == currentPlayer) {
            Log.i("Received", "FIRE");
            fire();
            return true;
        }

        return false;
    }

    /**
     * Takes the current player's shot, shows it and returns the hit result; it returns null when a
     * shot is still being processed or no target was chosen.
     */
    @Override
    public Board.HitResult fire() {

        Board.HitResult returnValue = null;

        if (fire_allowed) {
            fire_allowed = false;

            try {
                // Without a target this throws before the turn's timer is stopped or a move sent.
                returnValue = currentPlayer.fire();

                // Stopping the turn timer here means it cannot call timeOut during the delays
                // below.
                stopCountDown();

                // The attack goes to the server only when the opponent is remote; attackMove reads
                // the target now, before the delayed code runs.
                if (GameApi.getInstance() != null)
                    if (otherPlayer(currentPlayer).isRemote())
                        GameApi.getInstance().sendMove(attackMove(currentPlayer));

                guiInterface.onFired(currentPlayer,
                        currentPlayer.opponentBoard(),
                        isFirstPlayer(currentPlayer),
                        currentPlayer.opponentBoard().target());

                // Copied to a final local so the anonymous Runnable can read it.
                final Board.HitResult postResult = returnValue;

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        guiInterface.onBoardUpdate(currentPlayer,
                                currentPlayer.opponentBoard(),
                                isFirstPlayer(currentPlayer));

                        switch (postResult.hitState()) {
                        // On a hit the shooter keeps the turn: resume() runs handleFight again for
                        // the same player with a fresh timer.
                        case HIT:

                            MainActivity.soundPlayer.playShortResource(R.raw.hit_ship);

                            if (postResult.ship().destroyed())
                            {
                            	MainActivity.soundPlayer.playShortResource(R.raw.sinking);
                            	
                            	// nextInt(3) yields 0, 1 or 2, so exactly one of the three clips
                            	// plays.
                            	int rand = new Random().nextInt(3);
                            	switch (rand)
                            	{
                            	case 0:
                            		MainActivity.soundPlayer.playShortResource(R.raw.harr_1);
                            		break;
                            	case 1:
                            		MainActivity.soundPlayer.playShortResource(R.raw.harr_2);
                            		break;
                            	case 2:
                            		MainActivity.soundPlayer.playShortResource(R.raw.harr_3);
                            		break;
                            	}
                            }

                            Log.i("Ships Left", ""
                                    + currentPlayer.opponentBoard()
                                            .shipsLeft());
                            // When the last opposing ship sinks, finishGame sets gameState to
                            // NONE, so the resume() below does nothing and no new turn starts.
                            if (currentPlayer.opponentBoard().shipsLeft() <= 0) {
                                Log.i("Finishing", "Yeah");
                                GameResult result = getGameResult();
                                finishGame(result);

                                try {
                                    GameApi.getInstance().reportGameResult(
                                            result);
                                } catch (NoGameException e) {
                                    Log.i("Trying to finish game",
                                            "but no game running");
                                }

                            }

                            fire_allowed = true;
                            resume();

                            break;
                        case MISS:

                            MainActivity.soundPlayer.playShortResource(R.raw.water_splash);

                            // A miss waits another 1000 ms, 2600 ms after the shot in all, before
                            // the turn passes to the other player.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changePlayer();
                                    fire_allowed = true;
                                    resume();
                                }
                            }, 1000);

                            break;
                        default:
                            break;
                        }

                    }
                }, 1600);

            } catch (BasePlayer.NoTargetSelectedException e) {
                e.printStackTrace();
                // Re-enables firing so the player can choose a target and try again; the turn
                // timer keeps running.
                fire_allowed = true;
            }
        }

        return returnValue;
    }

    private void changePlayer() {
        currentPlayer = otherPlayer(currentPlayer);

        guiInterface.onPlayerTurn(currentPlayer);
    }

    @Override
    public boolean onGUIFire() {
        fire();

        return true;
    }

    /**
     * Locks the current player's fleet: the board goes to WATCH so no more ships move, and a
     * remote opponent receives the layout. resume() then moves on to the next unfinished player or
     * to the fight.
     */
    @Override
    public boolean onGUISetConfirmed() {
        currentPlayer.setup();
        currentPlayer.playerBoard().setBoardState(Board.BoardState.WATCH);

        if (GameApi.getInstance() != null)
            if (otherPlayer(currentPlayer).isRemote())
                GameApi.getInstance().sendMove(shipMove(currentPlayer));

        guiInterface.onBoardUpdate(currentPlayer, currentPlayer.playerBoard(),
                isFirstPlayer(currentPlayer));

        guiInterface.onFleetUpdate(currentPlayer, currentPlayer.fleet(),
                isFirstPlayer(currentPlayer));

        resume();

        return true;
    }

    /**
     * The NONE check makes this run only once; later calls, such as a timeout after an abort,
     * return at once.
     */
    @Override
    public void finishGame(GameResult result) {

        if (gameState == GameState.NONE)
            return;

        gameState = GameState.NONE;

        stopCountDown();
        stopSecondCountDown();

        currentPlayer.playerBoard().setBoardState(Board.BoardState.WATCH);
        currentPlayer.opponentBoard().setBoardState(Board.BoardState.WATCH);

        Player winnerPlayer = null;

        // The winner is currentPlayer when GameApi reports its user as current, otherwise the
        // other player; the GUI receives the winner first and the loser second.
        if (GameApi.getInstance().isCurrent(currentPlayer.user())) {
            winnerPlayer = currentPlayer;
        } else {
            winnerPlayer = otherPlayer(currentPlayer);
        }

        guiInterface.onPlayerUpdate(players.get(0), players.get(1),
                currentPlayer, 0);
        guiInterface.onGameFinish(result, winnerPlayer,
                otherPlayer(winnerPlayer));

    }

    /**
     * Leaves the server game, only logging when there is none, notifies the listener if one is
     * set, then finishes with ABORT.
     */
    public void abortGame() {
        GameResult result = GameResult.ABORT;
        try {
            GameApi.getInstance().leaveCurrentGame();
        } catch (NoGameException e1) {
            Log.i("Trying to finish game", "but no game running");
        }

        if (listener != null) {
            listener.onGameAborted();
        }

        finishGame(result);
    }

    /**
     * Reports WON to the server, only logging when there is no game, and finishes locally.
     */
    public void winGame() {
        GameResult result = GameResult.WON;

        try {
            GameApi.getInstance().reportGameResult(result);
        } catch (NoGameException e) {
            Log.i("Trying to finish game", "but no game running");
        }

        finishGame(result);
    }

    /**
     * Called when currentPlayer has just sunk the last opposing ship. A ComputerPlayer shooter
     * yields LOST. Otherwise the chosen player's remaining ships are compared with its opponent's,
     * and equal counts give LOST. Example: 2 ships left against 0 gives 2 > 0, so WON.
     */
    private GameResult getGameResult() {
        GameResult returnValue = GameResult.WON;

        if (currentPlayer instanceof ComputerPlayer) {
            returnValue = GameResult.LOST;
        } else if (currentPlayer.user() instanceof DummyUser) {
            Player p = currentPlayer;
            boolean result = p.playerBoard().shipsLeft() > p.opponentBoard()
                    .shipsLeft();
            returnValue = result == true ? GameResult.WON : GameResult.LOST;
        } else {
            Player p = null;

            if (GameApi.getInstance().isCurrent(currentPlayer.user())) {
                p = currentPlayer;
            } else {
                p = otherPlayer(currentPlayer);
            }

            boolean result = p.playerBoard().shipsLeft() > p.opponentBoard()
                    .shipsLeft();
            returnValue = result == true ? GameResult.WON : GameResult.LOST;
        }

        return returnValue;
    }

    /**
     * Serializes every ship on p's board as ShipMove JSON, tagged with the game id.
     */
    private Move shipMove(Player p) {
        ShipMove move = ShipMove.fromShips(p.playerBoard().shipsAsStrings());

        Move response = new Move();

        response.setMoveString(move.toJSON());
        response.setGameId(game.getGameId());

        return response;
    }

    /**
     * Sends the marked target cell with its coordinates truncated to int.
     */
    private Move attackMove(Player p) {
        AttackMove move = AttackMove.withCoordinates((int) p.opponentBoard()
                .target().getX(), (int) p.opponentBoard().target().getY());

        Move response = new Move();

        response.setMoveString(move.toJSON());
        response.setGameId(game.getGameId());

        return response;
    }

    /**
     * Builds a move whose text is the literal "timeout", sent when a local player's time runs out.
     */
    public Move timeOutMove() {
        Move response = new Move();

        response.setGameId(game.getGameId());
        response.setMoveString("timeout");

        return response;
    }

    /**
     * A second countdown, started when a remote player's time runs out; starting it cancels any
     * earlier one.
     */
    private CountDownTimer cdt2;

    /**
     * Ticks every 1000 ms, beeps once less than 10000 ms remain and reports progress against
     * lastTime; when it ends, it asks GameApi for the game information.
     */
    private void startSecondCountDown(long timePerTurn) {
        stopSecondCountDown();

        guiInterface.onSecondCountdown(timePerTurn);

        cdt2 = new CountDownTimer(timePerTurn, 1000) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 10000)
                    MainActivity.soundPlayer.playShortResource(R.raw.time_out);

                guiInterface.onTimerUpdate(millisUntilFinished, lastTime);
                Log.i("Tick2", "" + millisUntilFinished);
            }

            public void onFinish() {
                try {
                    GameApi.getInstance().getGameInformation();
                } catch (NoGameException e) {
                    e.printStackTrace();
                }
            }
        };

        cdt2.start();
    }

    /**
     * If the server reports everything alright, the game ends locally with the server's result and
     * the client leaves it; otherwise the GUI shows a dialog.
     */
    public void showAnotherShittyDialogWithGameInformation(GetGameInformationResponse.GameInfo gi) {

        if (gi.everythingAlright()) {
            finishGame(gi.result());

            try {
                GameApi.getInstance().leaveCurrentGame();
            } catch (NoGameException e) {
                e.printStackTrace();
            }
        } else {
            guiInterface.onAnotherShittyDialog();
        }
    }

    public void stopSecondCountDown() {
        if (cdt2 != null)
            cdt2.cancel();
    }

    /**
     * Ignored once the game is over. A remote player's timeout only starts the second countdown,
     * for lastTime more. A local player is marked timed out, and a timeout move is sent if there
     * is a server Game. The game is aborted if that player is GameApi's current user or a
     * DummyUser, and this happens before the GUI hears of the timeout.
     */
    public void timeOut(Player p) {

        if (gameState == GameState.NONE)
            return;

        if (p.isRemote()) {
            startSecondCountDown(lastTime);
        } else {
            p.timeOut();

            if (game != null)
                GameApi.getInstance().sendMove(timeOutMove());

            if (GameApi.getInstance().isCurrent(p.user())
                    || p.user() instanceof DummyUser) {
                abortGame();
            }

            if (guiInterface != null) {
                guiInterface.onTimeOut(players.get(0), players.get(1), p);
            }

        }
    }

    private CountDownTimer cdt;

    private void startCountDownIfNotRunning() {
        if (!countdownRunning)
            startCountDown(ShipSettings.TIME_SET_SHIPS);
    }

    /**
     * lastTime is updated before stopCountDown, so the reset update it sends already carries the
     * new total. Both timers are cancelled; the new one ticks every 1000 ms, beeps below 10000 ms,
     * and on finish times out whoever is current at that moment.
     */
    private void startCountDown(final long timePerTurn) {
        Log.i("Starting CountDown", "" + timePerTurn);
        lastTime = timePerTurn;
        stopCountDown();
        stopSecondCountDown();

        cdt = new CountDownTimer(timePerTurn, 1000) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 10000)
                    MainActivity.soundPlayer.playShortResource(R.raw.time_out);
                    
                guiInterface.onTimerUpdate(millisUntilFinished, timePerTurn);
                Log.i("Tick", "" + millisUntilFinished);
            }

            public void onFinish() {

                if (guiInterface != null)
                    guiInterface.onTimerUpdate(0, timePerTurn);

                timeOut(currentPlayer);
            }
        };

        cdt.start();
        countdownRunning = true;
    }

    /**
     * Also cancels the second countdown. The cancelled timer stays referenced, so later calls
     * still send a zero update; countdownRunning is cleared only once a timer has existed.
     */
    public void stopCountDown() {
        stopSecondCountDown();

        if (cdt != null) {
            cdt.cancel();
            guiInterface.onTimerUpdate(0, lastTime);
            countdownRunning = false;
        }
    }

    public boolean isRunning() {
        return gameState != GameState.NONE;
    }

    /**
     * Delegates to listener with no null check, so a listener must be set before a board asks for
     * a toast.
     */
    @Override
    public Toast toast() {
        return listener.toast();
    }

    /**
     * Forwards a board's collision report, tagged with the current player.
     */
    @Override
    public void onCollision(Ship ship, Ship collided) {
        guiInterface.onCollision(currentPlayer, ship, collided);
    }

    @Override
    public Toast toastNotYourTurn() {
        return listener.toastNotYourTurn();
    }

    /**
     * NONE holds before start and after finishGame, SETUP during ship placement and RUNNING while
     * shots are exchanged.
     */
    public enum GameState {
        NONE, SETUP, RUNNING
    }

    /**
     * Redraws both players' info with the current player marked; does nothing before a GUI is
     * attached.
     */
    public void changeOpponent() {
        if (guiInterface != null) {
            guiInterface.onPlayerUpdate(players.get(0), players.get(1),
                    currentPlayer, 0);
        }
    }

}
