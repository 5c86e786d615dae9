/*
 * Checks that the local game reports a winner only once a single faction holds every field, and
 * that update then marks the game over without touching its container.
 */
package de.dorrevex.wap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameFieldElementPosition;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.gamefield.GameFieldElement;

import org.junit.jupiter.api.Test;

class WapGameLocalTest {

	/**
	 * Sets the domination state and the field's faction together; this test pairs +20 with PLAYER1
	 * and -20 with PLAYER2.
	 */
	private static void hold(GameFieldElement field, float state, Faction faction) {
		field.setDominationState(state);
		field.setFieldFaction(faction);
	}

	@Test
	void holdingEveryFieldEndsTheGameAndInputStops() throws Exception {
		WapGameLocal game = new WapGameLocal();
		game.gameState = new GameState();
		game.gameState.init(4, 6, 10, true);
		assertEquals(24, game.gameState.getGameField().getGameFieldMap().size());
		assertEquals(12, game.gameState.getMinions().size());
		assertEquals(Faction.GREY, game.gameState.checkWinningCondition());

		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 6; col++) {
				hold(game.gameState.getGameField().getGameFieldMap().get(new GameFieldElementPosition(row, col)), 20,
						Faction.PLAYER1);
			}
		}
		GameFieldElement last = game.gameState.getGameField().getGameFieldMap().get(new GameFieldElementPosition(1, 2));
		// One field held by PLAYER2 is enough to keep the result GREY, meaning no winner yet.
		hold(last, -20, Faction.PLAYER2);
		assertEquals(Faction.GREY, game.gameState.checkWinningCondition());

		// Giving the last field back to PLAYER1 completes the set.
		hold(last, 20, Faction.PLAYER1);
		// no container: once the game is over, update must not read input
		game.update(null, 16);
		assertTrue(game.gameOver);
		assertEquals(Faction.PLAYER1, game.gameState.checkWinningCondition());
	}
}
