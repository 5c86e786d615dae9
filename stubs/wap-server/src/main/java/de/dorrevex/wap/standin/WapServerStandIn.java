/*
 * Stand-in of the game server of 002_wap (a game's server is not rebuilt, this is not the real one):
 * a plain Restlet server on localhost that serves TestResource, GamesResource and GameResource so
 * that ProphetServerConnector can run.
 */
package de.dorrevex.wap.standin;

import de.dorrevex.wap.common.communication.GameStateTransferObject;
import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.server.message.JoinResponse;
import de.dorrevex.wap.server.resource.GameResource;
import de.dorrevex.wap.server.resource.GamesResource;
import de.dorrevex.wap.server.resource.TestResource;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.restlet.Component;
import org.restlet.data.Protocol;
import org.restlet.data.Status;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;
import org.restlet.routing.Router;

/**
 * Starts the stand-in on localhost, on the port given as first argument (default 8182). The first
 * player to join a game gets PLAYER1, the second PLAYER2; a game's state runs on as time passes.
 */
public class WapServerStandIn {

	public static final int DEFAULT_PORT = 8182;
	private static final int TICK = 20;
	private static final Map<String, Game> GAMES = new ConcurrentHashMap<String, Game>();
	private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "game clock");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * The game that waits for its second player, if any.
	 */
	private static Game open;

	private static class Game {
		final String id;
		final GameState state = new GameState();
		final Set<String> permissions = ConcurrentHashMap.newKeySet();

		Game(String id) {
			this.id = id;
			state.init(4, 6, 10, true);
			CLOCK.scheduleAtFixedRate(() -> {
				synchronized (this) {
					state.update(TICK);
				}
			}, TICK, TICK, TimeUnit.MILLISECONDS);
		}
	}

	public static Component start(int port) throws Exception {
		Component component = new Component();
		component.getServers().add(Protocol.HTTP, "localhost", port);
		Router router = new Router(component.getContext().createChildContext());
		router.attach(TestResource.ROOT, Test.class);
		router.attach(GamesResource.ROOT, Games.class);
		router.attach(GamesResource.ROOT + "/{gameID}", Play.class);
		component.getDefaultHost().attach(router);
		component.start();
		return component;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
	}

	public static class Test extends ServerResource implements TestResource {
		@Override
		public String getTestString() {
			return "We Are Prophet game server stand-in";
		}
	}

	public static class Games extends ServerResource implements GamesResource {
		@Override
		public JoinResponse startGame() {
			synchronized (GAMES) {
				Game game = open;
				Faction faction;
				if (game == null) {
					game = new Game(String.valueOf(GAMES.size() + 1));
					GAMES.put(game.id, game);
					open = game;
					faction = Faction.PLAYER1;
				} else {
					open = null;
					faction = Faction.PLAYER2;
				}
				String permission = UUID.randomUUID().toString();
				game.permissions.add(permission);
				return new JoinResponse(game.id, faction, permission);
			}
		}
	}

	public static class Play extends ServerResource implements GameResource {
		private Game game() {
			Game game = GAMES.get(getAttribute("gameID"));
			if (game == null) {
				throw new ResourceException(Status.CLIENT_ERROR_NOT_FOUND);
			}
			return game;
		}

		@Override
		public GameStateTransferObject getGlobalGameState() {
			Game game = game();
			synchronized (game) {
				return game.state.toGameStateTransferObject();
			}
		}

		@Override
		public void issueMoveOrder(MoveAction action) {
			Game game = game();
			if (!game.permissions.contains(action.getPermissionString())) {
				throw new ResourceException(Status.CLIENT_ERROR_FORBIDDEN);
			}
			synchronized (game) {
				game.state.applyMoveAction(action);
			}
		}
	}
}
