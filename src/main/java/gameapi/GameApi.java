package gameapi;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import exceptions.NoGameException;
import exceptions.NoPointsException;

import game.Game;
import game.Move;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import serverrequest.ServerRequest;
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

import serverresponse.LobbyInfo;
import serverresponse.ServerResponse;
import serverresponse.responses.AddFriendResponse;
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
import serverresponse.responses.SearchGameResponse;
import serverresponse.responses.SetNameResponse;
import serverresponse.responses.SetPasswordResponse;
import serverresponse.responses.UpdateUserResponse;

import usermanager.ApiUser;
import usermanager.HashPassword;
import usermanager.User;

/**
 * This class provides all api functionality for an internet/multiplayer game.
 * E.g. add a friend, delete friend, get game result, report game result, update points, get ranking lists, ...
 */
public class GameApi extends BaseApi {

	/**
	 * Callbacks for cached lists are posted this many milliseconds after the data is stored.
	 */
	private static final long DELAY_SET_DATA = 50;
	/**
	 * Poll intervals, passed to poll() in milliseconds: lobby info every 10 s, invitation check
	 * every 2 s, game state and search every 2.5 s.
	 */
	private static final long DELAY_LOBBY_INFO = 10000;
	private static final long DELAY_GAME_STATE = 2500;
	private static final long DELAY_LOBBY_INVITATION = 2000;
	private static final long DELAY_SEARCH_GAME = 2500;
	private static final long NO_USER_ID = -1l;
	/**
	 * Sentinel for pendingInvitation and searchMatch, meaning no invited user.
	 */
	private static final long NO_INVITATION = -1l;
	
	private static GameApi instance = null;
	private ApiResponseDelegate apiResponseDelegate;

	/**
	 * These flags choose which polls startPolls() runs. enterLobby() and enterGame() each set one
	 * and clear the other.
	 */
	private boolean inLobby, inGame;

	private ScheduledFuture<?> gameFuture, invitationFuture, infoFuture, searchFuture;
	private boolean keepChatAlive;

	/**
	 * These caches are null until the first matching response arrives. The non-forced getters and
	 * levelForPoints depend on that.
	 */
	private List<ApiUser> friends;
	private List<Game> history;
	private List<ApiUser> ranks;
	private List<String> points;

	/**
	 * A non-null value means a game is running (see isGameRunning). It is set from match-found
	 * responses and cleared by leaveGame.
	 */
	private Game currentGame;
	
	/**
	 * Holds the user id of the inviting user, or NO_INVITATION.
	 */
	private long pendingInvitation = NO_INVITATION;
	
	/**
	 * The instance is created on first call. destroy() clears it, so a later call builds a new
	 * instance that needs init() again.
	 */
	public static final GameApi getInstance() {
		if (instance == null) {
			instance = new GameApi();
		}

		return instance;
	}

	private GameApi() {
	}
	
	/*
	 * Method <pre>init</pre>
	 * 	- must be called with the callback functions.
	 * 	- also handles the core init() method
	 * 
	 */
	public void init(Context ctx, ApiResponseDelegate apiResponseDelegate) {
		super.init(ctx, apiResponseDelegate);
		this.apiResponseDelegate = apiResponseDelegate;
	}
	

	/**
	 * Send request to server to generate a new {@link User} instance. 
	 * 
	 * If successful, the new {@link User} instance will be added to the stored UserList 
	 * and becomes the current user.
	 * 
	 */
	@Override
	public void createUser() {
	    request(emptyRequest().addRequest(new CreateUserRequest()).create());
	}

	/**
	 * Remove the user from the UserList by id.
	 * 
	 * @param userID the userID to remove
	 */
	public void deleteUser(long userID) {
		userManager.remove(userManager.findById(userID));
	}

	/**
	 * Activate a user by its id. The user must be in the userlist otherwise the user cannot be activated.
	 * 
	 * @param userID the userID to set as current user
	 */
	public void activateUser(long userID) {
		userManager.select(userManager.findById(userID));
	}
    
	/**
	 * Sends a request to the server to login an existing user
	 * 
	 * @param name the name of the user that should login
	 * @param password the password of the user that should login
	 */
    public void loginUser(String name, String password) {
        // Only the hash from HashPassword goes into the request, never the plain password.
        request(emptyRequest()
                .addRequest(new LoginUserRequest(name, HashPassword.getHashPassword(password)))
                .create());
    }
    
	/**
	 * Send request to server to change the name and/or password of the current User. 
	 * The newly aquired requests must then be read to see if the change was successful or not.
	 * 
	 * @param newName the new user name, null if unchanged
	 * @param newPassword the new password, null if unchanged
	 */
    public void changeUser(String newName, String newPassword) {
        ServerRequest.RequestBuilder request = emptyRequest();
        // Null or empty values are skipped. If both are skipped, a request with no sub-requests is
        // still sent.
        if (newName != null && newName.length() > 0) request.addRequest(new SetNameRequest(newName));
        // The new password is hashed the same way as at login.
        if (newPassword != null && newPassword.length() > 0) request.addRequest(new SetPasswordRequest(HashPassword.getHashPassword(newPassword)));
        request(request.create());
    }

	/**
	 * Send a request to add a User to the friendlist. This method will not return any result,
	 * the current user will be updated once the server has answered.
	 * 
	 * @param name the name of the friend
	 */
    public void addFriend(final String name) {
        request(emptyRequest()
                .addRequest(new AddFriendRequest(name))
                .create());
    }
    
    /**
	 * Send a request to delete a User from the friendlist. This method will not return any result,
	 * the current user will be updated once the server has answered.
     * 
     * @param friendId the id of the friend
     */
	public void deleteFriend(long friendId) {
        request(emptyRequest()
                .addRequest(new DeleteFriendRequest(String.valueOf(friendId)))
                .create());
	}

	/**
	 * Updates the saved user information (points, level, etc) of the current user from the server.
	 * In addition, the following information will be requested from the headquarters: Friendlist, Ranklist, Gamehistory.
	 * The result can be aquired from the callback methods <pre>ApiResponseDelegate#onFriendsUpdate()</pre>,
	 * <pre>ApiResponseDelegate#onRanksUpdate()</pre> and <pre>onGamesUpdate()</pre>.
	 */
	public void updateCurrentUser() {
        // If there is no current user, the NullPointerException lands in the catch and nothing is
        // sent. The four sub-requests go out as one request, and each answer fills its own cache
        // in onResponseHandler.
        try {
            String userID = String.valueOf(userManager.current().id());
            request(emptyRequest()
                    .addRequest(new UpdateUserRequest(userID))
                    .addRequest(new GetFriendsRequest())
                    .addRequest(new GetRanksRequest())
                    .addRequest(new GetGameHistoryRequest(userID))
                    .create());
        }
        catch (NullPointerException e) {
            // no current user, nothing to update
        }
	}
	
	/**
	 * Sends a rejection to a game invitaton.
	 * See <pre>acceptInvitation</pre>();
	 */
	public void rejectInvitation() {
		request(emptyRequest().addRequest(new RejectInvitationRequest()).create());
		// Clearing the pending invitation lets the next positive invitation check raise
		// onInvitationReceived again.
		pendingInvitation = NO_INVITATION;
	}

	/**
	 * Accepts the current pending invitation (from pendingInvitation global member)
	 * and constructs a SearchGame poll until a match has been found, and enters an started game.
	 */
	public void acceptInvitation() {
		// If no invitation is pending, this is an open search, because NO_INVITATION selects
		// SearchGameRequest in searchMatch.
		searchMatch(pendingInvitation);
	}

	/**
	 * Sends a chat message to the given opponent. 
	 * @param message the chat message to sent
	 */
    public void sendChatMessage(long opponentId, String message) {
    	Log.i("Chat message", opponentId + "/" + message);
        request(emptyRequest()
                .addRequest(new SendChatMessageRequest(String.valueOf(opponentId), message))
                .create());
    }
	
    /**
     * Sends a chat message to the current {@link Game} opponent.
     * @param message the chat message to sent
     * @throws NoGameException, if there is not a game running yet.
     */
    public void sendChatMessage(String message) throws NoGameException {
		// A null game or a null opponent both end as NoGameException.
		try {
	        sendChatMessage(currentGame.getOpponent().id(), message);
		}
		catch (NullPointerException ex) {
			Log.i("no game", "exception");
			throw new NoGameException();
		}
    }
    
    /**
     * Retrieves points and game information (points, rank. country rank) from headquarters.
     */
	public void getGlobalInformation() {
        request(emptyRequest().addRequest(new GetGlobalInformationRequest()).create());
	}

	/**
	 * Leave the current game on the server and on the client.
	 * If the user is not in a game and no game is running (currentGame == null), 
	 * a <pre>NoGameException</pre> will be thrown.
	 * 
	 * @throws NoGameException if there is no current game to leave
	 */
	public void leaveCurrentGame() throws NoGameException {
		try {
			// If currentGame is null, the NullPointerException happens before anything is sent.
			// Otherwise the leave request is sent first and the local game is cleared after.
			request(emptyRequest().addRequest(new LeaveGameRequest(currentGame.getGameId())).create());
			leaveGame();
		}
		catch (NullPointerException e) {
			// if currentGame throws a NullPointerException, throw NoGameException
			throw new NoGameException();
		}
	}
	
	/**
	 * Report the result of the current game. The result should be aquired from the surrounding game.
	 * The result will be send to the referee, and the current {@link Game} instance of the user will be removed
	 * unless the chat is kept alive.
	 * @param result the result of the game
	 * @throws a <pre>NoGameException</pre> if the user currently has no game instance running.
	 */
	public void reportGameResult(GameResult result) throws NoGameException {
		try {
		request(emptyRequest()
		        .addRequest(new ReportGameResultRequest(
		                currentGame.getGameId(),
		                String.valueOf(currentGame.getOpponent().id()),
		                result.toString()))
		        .create());
		    // With keepChatAlive set, leaveGame(true) does nothing: currentGame stays set and the
		    // game poll keeps fetching chat messages. A null result also fails here with a
		    // NullPointerException and becomes NoGameException.
		    leaveGame(keepChatAlive);
		}
		catch (NullPointerException e) {
			// if currentGame throws a NullPointerException, throw NoGameException
			throw new NoGameException();
		}
	}

    public void pushSendToken(String token) {
        request(emptyRequest().addRequest(new PushSetTokenRequest(token)).create());
    }

    public void pushActivate() {
        request(emptyRequest().addRequest(new PushActivateRequest()).create());

    }

    public void pushDeactivate() {
        request(emptyRequest().addRequest(new PushDeactivateRequest()).create());
    }
    
    /**
     * Sends a move to the opponent via headquarters.
     * @param move, the move to send
     */
    public void sendMove(Move move) {
        request(emptyRequest().addRequest(new SendMoveRequest(move)).create());
    }

    /**
     * Logs the event to the logging system of the headquarters.
     * @param event the event to log
     * @param appVersion the text sent along with the event
     */
    public void log(String event, String appVersion) {
    	
    	request(emptyRequest().addRequest(new LogRequest(event, appVersion)).create());
    }


    /**
     * Gets the friendlist of the user. The corresponding <pre>ApiResponseDelegate#onFriendsUpdate()</pre> callback method
     * receives the desired data, when present.
     * 
     * @param force if force is true, the request will go over the internet connection. if force is false,
     * a HTTP request will only be done if there are no friends saved in the GameApi instance. The callback function
     * will be done afterwards in both cases.
     */
	public void getFriends(boolean force) {
		// Without force, the cached list is delivered through the handler and no request is made.
		// A null cache falls back to a forced request. getRanks and getPoints follow the same
		// pattern.
		if (force) {
            request(emptyRequest().addRequest(new GetFriendsRequest()).create());
		} else {
			if (friends == null) {
				getFriends(true);
			} else {
                handler.post(new Runnable() {
					public void run() {
						apiResponseDelegate.onFriendsUpdate(userManager.current(), friends);
					}
				});
			}
		}
	}


	/**
	 * Retrieves a rankinglist from headquarters, filtered by the country code.
	 * The corresponding <pre>ApiResponseDelegate#onRanksUpdate()</pre> callback method 
	 * receives the desired data, when present.
	 *
	 * @param countryCode the country code of the countries that should be shown in the list
	 */
	public void getRanks(String countryCode) {
        request(emptyRequest().addRequest(new GetRanksRequest(countryCode)).create());		
	}

	/**
	 * Retrieves a rankinglist from headquarters.
	 * 
	 * @param force 
	 * 
	 * force the method to request a ranklist from the server. Otherwise, if a ranklist is already stored,
	 * it calls the corresponding <pre>ApiResponseDelegate#onRanksUpdate()</pre> callback method
	 * without requesting a new ranklist from the server.
	 */
	public void getRanks(boolean force) {
        if (force) {
			request(emptyRequest().addRequest(new GetRanksRequest()).create());
		} else {
			if (ranks == null) {
				getRanks(true);
			} else {
                handler.post(new Runnable() {
					public void run() {
						apiResponseDelegate.onRanksUpdate(userManager.current(), ranks);
					}
				});
			}
		}
	}

	/**
	 * This method retrieves a countrylist from headquarters.
	 * It can be used to display a selectable list of countries (e.g. with flags) 
	 */
	public void getCountryRanks() {
        request(emptyRequest().addRequest(new GetCountryRanksRequest()).create());
	}
	
	/**
	 * This method retrieves a list of operating systems from headquarters.
	 * It can be used to display a selectable list of operating systems 
	 */
	public void getOSRanks() {
        request(emptyRequest().addRequest(new GetOSRanksRequest()).create());
	}

	/**
	 * This method gets the points list from headquarters to display the corresponding image (laurels/levels).
	 * The corresponding <pre>ApiResponseDelegate#onPointsUpdate(User user, List<String> points)</pre> callback method
 	 * receives the desired data, when present.
	 * 
	 * @param force request the list from the server even if it is already stored
	 */
	public void getPoints(boolean force) {
        if (force) {
            // Points are part of the global information response and are read there from
            // getRanks().
            request(emptyRequest().addRequest(new GetGlobalInformationRequest()).create());
		} else {
			if (points == null) {
				getPoints(true);
			} else {
				handler.post(new Runnable() {
					public void run() {
						apiResponseDelegate.onPointsUpdate(userManager.current(), points);
					}
				});
			}
		}
	}

	/**
	 * This method retrieves game infomation of the current {@link Game}, via response callback: <pre>onGameInfo()</pre>. 
	 * 
	 * @throws a <pre>NoGameException</pre> if the user currently has no game instance running.
	 */
	public void getGameInformation() throws NoGameException {
		try {
	        request(emptyRequest().addRequest(new GetGameInformationRequest(currentGame.getGameId())).create());
		}
		catch (NullPointerException e) {
			// if currentGame throws a NullPointerException, throw NoGameException
			throw new NoGameException();
		}
	}

    /**
     * One server response may carry several sub-responses. Each is checked independently in the
     * order below. Cached fields and state are written in this runnable, and delegate callbacks
     * are posted to the handler. A response that fails to parse is reported as "Server Error". A
     * non-OK status is reported with its result and message, and nothing else is processed.
     */
    @Override
	protected Runnable onResponseHandler(final String body) {
		return new Runnable() {
			public void run() {
				final ServerResponse response = ServerResponse.fromJSON(body);
                if (response == null) {
                    handler.post(new Runnable() {
                        public void run() {
                            apiResponseDelegate.onResponseError("Server Error");
                        }
                    });
                } else {
                    if (!response.getStatus().isOK()) {
                        handler.post(new Runnable() {
                            public void run() {
                                apiResponseDelegate.onResponseError(response.getStatus().getResult() + " " + response.getStatus().getMessage());
                            }
                        });
                    } else {
                        GetGameInformationResponse gameInfoResponse = response.getResponse().getGameInformationResponse();
                        if (gameInfoResponse != null) {
                            final GetGameInformationResponse.GameInfo gameInfo = new GetGameInformationResponse.GameInfo(gameInfoResponse); 
                            handler.post(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onGameInfo(gameInfo);
                                }
                            });
                        }

                        CreateUserResponse createUserResponse = response.getResponse().getRegisterResponse();
                        if (createUserResponse != null) {
                            User user = createUserResponse.getUser();

                            // The new user is added to the user manager before being selected.
                            userManager.add(user);
                            userManager.select(user);
                        }

                        LoginUserResponse loginResponse = response.getResponse().getLoginResponse();
                        if (loginResponse != null) {
                            User user = loginResponse.getUser();

                            userManager.add(user);
                            userManager.select(user);
                        }

                        SetPasswordResponse passwordResponse = response.getResponse().getSetPasswordResponse();
                        if (passwordResponse != null) {
                            userManager.update(passwordResponse.getUserData());
                        }
                        SetNameResponse nameResponse = response.getResponse().getSetNameResponse();
                        AddFriendResponse addFriendResponse = response.getResponse().getAddFriendResponse();
                        DeleteFriendResponse deleteFriendResponse = response.getResponse().getDeleteFriendResponse();
                        // After a name, password or friend change, the whole user record, friend
                        // list, ranks and history are requested again.
                        if (addFriendResponse != null || deleteFriendResponse != null || nameResponse != null || passwordResponse != null) {
                            updateCurrentUser();
                        }

                        UpdateUserResponse updateUserResponse = response.getResponse().getUpdateUserResponse();
                        if (updateUserResponse != null) {
                            User user = updateUserResponse.getUser();

                            userManager.update(user);

                        }

                        GetFriendsResponse friendsResponse = response.getResponse().getGetFriendsResponse();
                        if (friendsResponse != null && apiResponseDelegate != null) {
                            friends = friendsResponse.getFriendList();
                            // The runnable reads the friends field when it runs, 50 ms later. A
                            // newer response stored in that time is the one delivered. The same
                            // applies to ranks, history and points below.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onFriendsUpdate(userManager.current(), friends);
                                }
                            }, DELAY_SET_DATA);

                        }

                        GetRanksResponse ranksResponse = response.getResponse().getGetRanksResponse();
                        if (ranksResponse != null && apiResponseDelegate != null) {
                            ranks = ranksResponse.getRankList();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onRanksUpdate(userManager.current(), ranks);
                                }
                            }, DELAY_SET_DATA);
                        }
                        
                        GetGameHistoryResponse historyResponse = response.getResponse().getGetGameHistoryResponse();
                        if (historyResponse != null && apiResponseDelegate != null) {
                            // The history response object is itself the List<Game> stored as
                            // history.
                            history = historyResponse;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onGamesUpdate(userManager.current(), history);
                                }
                            }, DELAY_SET_DATA);
                        }

                        final GetLobbyInformationResponse lobbyInfoResponse = response.getResponse().getGetLobbyInformationResponse();
                        if (lobbyInfoResponse != null && apiResponseDelegate != null) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onLobbyUpdate(
                                            userManager.current(), 
                                            new LobbyInfo(Integer.valueOf(lobbyInfoResponse.getUserInGame()),
                                                    Integer.valueOf(lobbyInfoResponse.getUserInLobby()),
                                                    Integer.valueOf(lobbyInfoResponse.getUserSearching()),
                                                    Long.valueOf(lobbyInfoResponse.getWaitingTime())));
                                }
                            }, DELAY_SET_DATA);
                        }

                        final GameStateMessageResponse gameStateMessageResponse = response.getResponse().getGameStateMessageResponse();
                        // Game-state messages are dropped unless a game is running. Each flag is
                        // read with Boolean.parseBoolean, so null or any text other than "true"
                        // (any case) counts as false.
                        if (gameStateMessageResponse != null && apiResponseDelegate != null && isGameRunning()) {
                            handler.post(new Runnable() {
                                public void run() {
                                    boolean opponentDisconnect = Boolean.parseBoolean(gameStateMessageResponse.getOpponentDisconnect());
                                    boolean ownDisconnect = Boolean.parseBoolean(gameStateMessageResponse.getOwnDisconnect());
                                    boolean opponentChanged = Boolean.parseBoolean(gameStateMessageResponse.getOpponentHasChanged());
                                    boolean regularLeftGame = Boolean.parseBoolean(gameStateMessageResponse.getRegularLeftGame());

                                    if (opponentDisconnect) {
                                        apiResponseDelegate.onOpponentDisconnect(
                                                gameStateMessageResponse.getOpponent());
                                    }

                                    if (ownDisconnect) {
                                        apiResponseDelegate.onOwnDisconnect();
                                    }

                                    // currentGame is checked again because this runnable runs
                                    // later on the handler. By then leaveGame() may have cleared
                                    // the game that isGameRunning() saw.
                                    if (opponentChanged && currentGame != null) {
                                        User oldOpponent = currentGame.getOpponent();
                                        User newOpponent = gameStateMessageResponse.getOpponent();
                                        // setOpponent takes an ApiUser. An opponent of any other
                                        // User type throws ClassCastException on the handler.
                                        currentGame.setOpponent((ApiUser)newOpponent);
                                        apiResponseDelegate.onOpponentChanged(oldOpponent, newOpponent);
                                    }
                                    
                                    if (regularLeftGame && currentGame != null) {
                                        apiResponseDelegate.onRegularLeftGame();
                                    }
                                }
                            });
                        }

                        final GetMovesResponse getMovesResponse = response.getResponse().getGetMovesResponse();
                        if (getMovesResponse != null && apiResponseDelegate != null) {
                            handler.post(new Runnable() {
                                public void run() {
                                    // Each move in the response is delivered in list order, one
                                    // onMoveReceived call per move.
                                    for (Move message: getMovesResponse.getMoves()) {
                                        apiResponseDelegate.onMoveReceived(message);	
                                    }
                                }
                            });
                        }

                        GetGlobalInformationResponse globalInfoResponse = response.getResponse().getGetGlobalInformationResponse();
                        if (globalInfoResponse != null && apiResponseDelegate != null) {
                            points = globalInfoResponse.getRanks();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    apiResponseDelegate.onPointsUpdate(userManager.current(), points);
                                }
                            }, DELAY_SET_DATA);
                        }

                        response.getResponse().getSendMoveResponse();
                        
                        final ChatMessageResponse chatMessageResponse = response.getResponse().getChatMessageResponse();
                        if (chatMessageResponse != null && apiResponseDelegate != null) {
                            handler.post(new Runnable() {
                                public void run() {
                                    // One onChatMessageReceived call is made per message, in list
                                    // order.
                                    for (ChatMessageResponse.ChatMessage chatMessage: chatMessageResponse.getMessages()) {
                                    	Log.i("Received", "message");
                                        apiResponseDelegate.onChatMessageReceived(
                                                chatMessage.getUserName(), 
                                                chatMessage.getMessage());
                                    }
                                }
                            });
                        }

                        final InvitationResponse invitationResponse = response.getResponse().getInviteUserResponse();
                        if (invitationResponse != null && apiResponseDelegate != null) {
                            if (Boolean.valueOf(invitationResponse.getInvitationRejected())) {
                                // A rejected invitation stops the search poll and also sends a
                                // cancel to the server. The invitation keeps being re-sent by the
                                // search poll until it is rejected or a match is found.
                                cancelSearch(true);
                                handler.post(new Runnable() {
                                    public void run() {
                                        apiResponseDelegate.onInvitationRejected(invitationResponse.getUser());
                                    }
                                });
                            } else if (Boolean.valueOf(invitationResponse.getFoundMatch())) {
                                // The game is stored before enterGame() because startPolls() only
                                // starts the game poll when currentGame and its game id are set.
                                // pendingInvitation is cleared so the next invitation check can
                                // report a new invite.
                                currentGame = invitationResponse.getGame();
                                pendingInvitation = NO_INVITATION;
                                cancelSearch(false);
                                enterGame();
                                handler.post(new Runnable() {
                                    public void run() {
                                        apiResponseDelegate.onMatchFound(currentGame);
                                    }
                                });
                            }
                        }
                        
                        final CheckInvitationResponse checkInvitationResponse = response.getResponse().getCheckInvitationResponse();
                        if (checkInvitationResponse != null && apiResponseDelegate != null) {
                            final boolean invited = Boolean.valueOf(checkInvitationResponse.getInvitationStatus().getStatus());
                            final User user = checkInvitationResponse.getUser();
                            // pendingInvitation is set only while none is pending, so repeated
                            // positive checks from the 2 s invitation poll fire
                            // onInvitationReceived once per invite. onInvitationRevoked fires
                            // once, when the status turns false while an invite is pending.
                            if (invited && pendingInvitation == NO_INVITATION) {
                                pendingInvitation = user.id();
                                handler.post(new Runnable() {
                                    public void run() {
                                        apiResponseDelegate.onInvitationReceived(user);
                                    }
                                });
                            } else if (!invited && pendingInvitation != NO_INVITATION) {
                                pendingInvitation = NO_INVITATION;
                                handler.post(new Runnable() {
                                    public void run() {
                                        apiResponseDelegate.onInvitationRevoked();
                                    }
                                });
                            }
                        }                
                        
                        final SearchGameResponse searchGameResponse = response.getResponse().getSearchGameResponse();
                        if (searchGameResponse != null && apiResponseDelegate != null) {
                            if (Boolean.valueOf(searchGameResponse.getFoundMatch())) {
                                // As with invitations, currentGame must be set before enterGame(),
                                // or startPolls() finds no game id and starts no game poll.
                                // cancelSearch(false) stops the search poll without telling the
                                // server.
                                currentGame = searchGameResponse.getGame(); 
                                cancelSearch(false);
                                enterGame();
                                handler.post(new Runnable() {
                                    public void run() {
                                        apiResponseDelegate.onMatchFound(currentGame);
                                    }
                                });
                            }
                        }
                        
                    } // OK
                } // null
            }
        };
    }

	/*
	 * Method <pre>onUserSelected</pre>
	 * 	- called when a user is selected in the user manager,
	 * 	  requests the current user's data from the server.
	 * 
	 * @param user the new user that is selected
	 */
	@Override
	public void onUserSelected(User user) {
		super.onUserSelected(user);
		updateCurrentUser();
	}
	
	@Override
	public void onUserUpdate(User user) {
		super.onUserUpdate(user);
		// Updated user data restarts the polls for the current lobby or game state.
		startPolls();
	}
	
	@Override
	public void destroy(Context ctx) {
		super.destroy(ctx);
		// The next getInstance() creates a fresh instance.
		instance = null;
	}
	
	/**
	 * The search poll is left running, since startPolls() never restarts it; cancelSearch() ends
	 * it, and pause() calls that too.
	 */
	public void stopPolls() {
		stopPoll(gameFuture);
		stopPoll(invitationFuture);
		stopPoll(infoFuture);
		gameFuture = null;
		infoFuture = null;
		invitationFuture = null;
	}
	
    public void enterLobby() {
        inLobby = true;
        inGame = false;
        startPolls();
        updateCurrentUser();
        getGlobalInformation();
	}

	private void startPolls() {
		// Polls are stopped first so that each call leaves one set of polls, never duplicates.
		// inGame is checked before inLobby, so the game poll wins if both flags are set.
		stopPolls();
		if (inGame) {
			// Without a game id or a current user, being in a game starts no poll at all.
			if (currentGame != null && currentGame.getGameId() != null && userManager.current() != null) {
		        gameFuture = poll(
                        emptyRequest()
	                        .addRequest(new GetMovesRequest(currentGame.getGameId()))
                            .addRequest(new GameStateMessageRequest(currentGame.getGameId()))
                            .addRequest(new ChatMessageRequest())
                            .create(),
                        DELAY_GAME_STATE, TimeUnit.MILLISECONDS);
			}
			
		} else if (inLobby) {
			// Lobby polls need a current user. onUserUpdate() calls startPolls() again once user
			// data arrives.
			if (userManager.current() != null) {
		        infoFuture = poll(emptyRequest().addRequest(new GetLobbyInformationRequest()).create(), DELAY_LOBBY_INFO, TimeUnit.MILLISECONDS);
		        invitationFuture = poll(emptyRequest().addRequest(new CheckInvitationRequest()).create(), DELAY_LOBBY_INVITATION, TimeUnit.MILLISECONDS);
			}
		}
	}
	
	private void enterGame() {
		inLobby = false;
		inGame = true;
		startPolls();
		
	}

	public void setKeepChatAlive(boolean keepChatAlive) {
		this.keepChatAlive = keepChatAlive;
	}

	private void leaveGame(boolean keepChatAlive) {
		// Only the game state is cleared here. inLobby is not set again and lobby polls are not
		// restarted.
		if (currentGame != null && !keepChatAlive) {
	        currentGame = null;
	        inGame = false;
	        stopPoll(gameFuture);
	        Log.i("----------------------------", "------------------------------");
	        Log.i("----------------------------", "game left");
	        Log.i("----------------------------", "------------------------------");
		}
	}

	public void leaveGame() {
		leaveGame(false);
	}

	public void searchMatch() {
		searchMatch(NO_INVITATION);
	}
	
	public void searchMatch(long userID) {
		// Any earlier search poll is stopped, so only one search or invitation poll runs at a
		// time.
		stopPoll(searchFuture);
		
		// invite the given user, or search any opponent if no user is given
		searchFuture = poll(
		                emptyRequest()
                        .addRequest(userID != NO_INVITATION
                                ? new InvitationRequest(String.valueOf(userID))
                                : new SearchGameRequest())
                        .create(),
                        DELAY_SEARCH_GAME, TimeUnit.MILLISECONDS);		
	}
	
	public void cancelSearch(boolean informHeadQuarters) {
		stopPoll(searchFuture);
		searchFuture = null;
		if (informHeadQuarters) {
			request(emptyRequest().addRequest(new CancelSearchGameRequest()).create());
		}
	}
	
	private boolean isGameRunning() {
		return currentGame != null;
	}
	
	/**
	 * Looks up the drawable resource for the given rank.
	 * 
	 * @param ctx the context used to access the resources
	 * @param rank the rank
	 * @return the resource id of the drawable "rank&lt;rank&gt;", 0 if not found
	 * @throws Resources.NotFoundException 
	 */
	public static int imageForRank(Context ctx, long rank) throws Resources.NotFoundException {
		// For example, rank 3 looks up the drawable "rank3". getIdentifier returns 0 when no such
		// drawable exists.
		String drawableName = "rank" + rank;
		return ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
	}
	
	/**
	 * Looks up the flag drawable resource for the given country code.
	 * 
	 * @param ctx the context used to access the resources
	 * @param cc the country code
	 * @return the resource id of the drawable "flag_&lt;cc&gt;", 0 if not found
	 */
	public static int imageForCC(Context ctx, String cc) throws Resources.NotFoundException {
		// The country code is used as given, so "de" looks up "flag_de". A code in another case
		// will not match a lowercase resource name and yields 0.
		String drawableName = "flag_" + cc;
		return ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
	}

	/**
	 * @param points the points of the user
	 * @return level the user
	 * @throws a <pre>NoPointsException</pre> if the ranking list is not currently available in the
	 * points attribute of the {@link GameApi} instance
	 */
	public int levelForPoints(int points) throws NoPointsException {
		// Counts the thresholds that points strictly exceeds. For example, with the list
		// "100","500","1000", 500 points gives level 1 and 501 gives level 2. An empty list gives
		// 0, and a non-numeric entry throws NumberFormatException.
		try {
			int i = 0;
			for (String level : this.points) {
				if (points > Integer.valueOf(level)) i++;
			}
			return i;
		}
		catch (NullPointerException e) {
			// the points list has not been loaded yet
			throw new NoPointsException();
		}
	}
	
    /**
     * checks if the opponent of the current game is part of the friendlist of the current user.
     * @param opponent, the current opponent of the user
     * @return true, the opponent is part of the friend list.
     */
	public boolean isFriendWithCurrentUser(User opponent) {
		// A friend list that is not yet loaded yields false. Friends are matched by id only.
		if (friends != null) {
			long opponentId = opponent.id();
			for (User friend : friends) {
				if (friend.id() == opponentId) {
					return true;
				}
			}
		}
    	return false;
	}
	
	public Game currentGame() throws NoGameException {
		if (currentGame == null) throw new NoGameException();
		return currentGame;
	}

	public static interface ApiResponseDelegate extends BaseApiDelegate {
        /**
         * 
         * receives the list of friends for the current user (from friendlist).
         * Is called after getFriends(...) poll was executed.
         * 
         * @param user the user for which the friendlist was updated
         * @param friends the friendlist
         */
        void onFriendsUpdate(User user, List<ApiUser> friends);

        void onRanksUpdate(User user, List<ApiUser> ranks);  
        void onGamesUpdate(User user, List<Game> history);  
        void onPointsUpdate(User user, List<String> points);
        void onGameInfo(GetGameInformationResponse.GameInfo gameInfo);
        void onChatMessageReceived(String userName, String message);
        void onOpponentDisconnect(User opponent);
        void onOwnDisconnect();
        void onLobbyUpdate(User user, LobbyInfo lobbyInfo);
        void onOpponentChanged(User oldOpponent, User newOpponent);
        void onMoveReceived(Move move);
        
        void onMatchFound(Game game);
		void onInvitationReceived(User user);
		void onInvitationRejected(User user);
		void onRegularLeftGame();
		void onInvitationRevoked();
    }


	@Override
	public void resume() {
		super.resume();
		// Polls are restarted from the inGame and inLobby flags. A search poll is not resumed.
		startPolls();
	}
	
	@Override
	public void pause(Context ctx) {
		super.pause(ctx);
		// Stops every poll, including a running search.
		stopPolls();
		cancelSearch(false);
	}


}
