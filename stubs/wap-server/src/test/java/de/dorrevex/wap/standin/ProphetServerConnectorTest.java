/*
 * Test of ProphetServerConnector (002_wap) against the game server stand-in, started on a free port.
 */
package de.dorrevex.wap.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.datamodel.MinionType;
import de.dorrevex.wap.common.gamefield.objects.Minion;
import de.dorrevex.wap.server.ProphetServerConnector;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.restlet.Component;

class ProphetServerConnectorTest {

	@Test
	void twoPlayersJoinReadTheStateAndMove() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Component server = WapServerStandIn.start(port);
		try {
			ProphetServerConnector first = new ProphetServerConnector("http://localhost:" + port);
			ProphetServerConnector second = new ProphetServerConnector("http://localhost:" + port);
			assertThrows(IllegalStateException.class, first::getCurrentGameState);
			assertEquals("We Are Prophet game server stand-in", first.getTestString());
			assertEquals(Faction.PLAYER1, first.joinGame());
			assertEquals(Faction.PLAYER2, second.joinGame());

			GameState state = first.getCurrentGameState();
			assertEquals(24, state.getGameField().getGameFieldMap().size());
			assertEquals(12, state.getMinions().size());
			Minion prophet = state.getMinions().values().stream()
					.filter(m -> m.getMinionType() == MinionType.PROPHET && m.getFaction() == Faction.PLAYER1)
					.findFirst().orElseThrow();
			first.move(new MoveAction(prophet.getId(), 500, 400, null));
			// the second player is in the same game and sees the move
			Minion moved = second.getCurrentGameState().getMinions().get(prophet.getId());
			assertEquals(500, moved.getTargetPosX());
			assertEquals(400, moved.getTargetPosY());
		} finally {
			server.stop();
		}
	}
}
