/*
 * Client for the game server over Restlet, with all proxies sharing one HTTP client from
 * RestletUtils. The constructor builds proxies for the test and game-list endpoints. joinGame asks
 * the server for a game and builds a proxy for that game's own path. getCurrentGameState and move
 * throw IllegalStateException until joinGame has run.
 */
package de.dorrevex.wap.server;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.server.message.JoinResponse;
import de.dorrevex.wap.server.resource.GameResource;
import de.dorrevex.wap.server.resource.GamesResource;
import de.dorrevex.wap.server.resource.TestResource;

import org.restlet.resource.ClientResource;

public class ProphetServerConnector {
	
	private final TestResource test;
	private final GamesResource games;
	private final String restletURL;
	private GameResource game;
	/**
	 * Permission string from the join response; move stamps it onto every action it sends.
	 */
	private String actionPermission;
	
	
	public ProphetServerConnector(String restletURL) {
		this.restletURL = restletURL;
		ClientResource tests = new ClientResource(restletURL + TestResource.ROOT);
		tests.setNext(RestletUtils.getClient());
		this.test = tests.wrap(TestResource.class);

		ClientResource games = new ClientResource(restletURL + GamesResource.ROOT);
		games.setNext(RestletUtils.getClient());
		this.games = games.wrap(GamesResource.class);
	}
	
	public String getTestString() {
		return test.getTestString();
	}
	
	public Faction joinGame(){
		final JoinResponse response = games.startGame();
		System.out.println("Received join response: gameID=" + response.getGameID()
				+ ", assignedFaction=" + response.getAssignedFaction());
		// The per-game path is the game list root followed by a slash and the game id from the
		// response.
		ClientResource game = new ClientResource(restletURL + GamesResource.ROOT + "/" + response.getGameID());
		game.setNext(RestletUtils.getClient());
		this.game = game.wrap(GameResource.class);
		this.actionPermission = response.getActionPermission();
		return response.getAssignedFaction();
	}
	
	public GameState getCurrentGameState() throws IllegalStateException {
		if (this.game == null) {
			throw new IllegalStateException("Not in a game, join one first!");
		}
		// Converts the received transfer object into a GameState.
		return GameState.fromGameStateTransferObject(this.game.getGlobalGameState());
	}
	
	public void move(MoveAction action) {
		if (this.game == null) {
			throw new IllegalStateException("Not in a game, join one first!");
		}
		action.setPermissionString(actionPermission);
		this.game.issueMoveOrder(action);
	}
}
