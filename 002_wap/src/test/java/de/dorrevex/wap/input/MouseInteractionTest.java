/*
 * Feeds MouseInteraction a fake Input that holds one pending click, then checks that a left click
 * selects only an own minion, that a further left click yields a MoveAction that GameState carries
 * out, that a right click clears the selection, and which sounds play, in order.
 */
package de.dorrevex.wap.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.gamefield.objects.Minion;
import de.dorrevex.wap.sound.SoundManager;
import de.dorrevex.wap.sound.SoundManager.Sounds;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

class MouseInteractionTest {

	/**
	 * Input without a display: one pending click of a button at a point.
	 */
	private static class Click extends Input {
		/**
		 * -1 means no click is pending.
		 */
		int button = -1;
		int x;
		int y;

		Click() {
			// 720 is the screen height that Slick's Input constructor takes.
			super(720);
		}

		void at(int button, int x, int y) {
			this.button = button;
			this.x = x;
			this.y = y;
		}

		@Override
		public boolean isMousePressed(int b) {
			// The click is used up on its first query, so each click counts only once.
			boolean pressed = b == button;
			if (pressed) {
				button = -1;
			}
			return pressed;
		}

		@Override
		public int getMouseX() {
			return x;
		}

		@Override
		public int getMouseY() {
			return y;
		}
	}

	@Test
	void leftClicksSelectAndMoveAnOwnMinionRightClickDeselects() {
		GameState game = new GameState();
		game.init(4, 6, 0, true);
		Minion prophet = game.getMinions().get(0);
		List<Sounds> played = new ArrayList<Sounds>();
		// Records each sound instead of playing it, so the order can be checked at the end.
		SoundManager sound = new SoundManager() {
			@Override
			public void playSound(Sounds s) {
				played.add(s);
			}
		};
		MouseInteraction mouse = new MouseInteraction(Faction.PLAYER1);
		Click click = new Click();

		// A click on the other faction's prophet must leave the selection empty; the sounds played
		// here are cleared and not checked.
		click.at(Input.MOUSE_LEFT_BUTTON, 990, 630); // the other player's prophet
		assertNull(mouse.update(game, click, sound));
		assertEquals(-1, mouse.getSelectedMinionId());
		played.clear();

		click.at(Input.MOUSE_LEFT_BUTTON, 95, 80);
		assertNull(mouse.update(game, click, sound));
		assertEquals(prophet.getId(), mouse.getSelectedMinionId());

		// With a minion selected, a left click on empty ground returns a move order instead of
		// null.
		click.at(Input.MOUSE_LEFT_BUTTON, 400, 300);
		MoveAction move = mouse.update(game, click, sound);
		game.applyMoveAction(move); // as WapGameLocal.update hands it on
		// 100 ticks of 100 ms give the prophet 10 seconds to arrive; the check allows 5 px.
		for (int t = 0; t < 100; t++) {
			game.update(100);
		}
		assertEquals(400, prophet.getX(), 5);
		assertEquals(300, prophet.getY(), 5);

		click.at(Input.MOUSE_RIGHT_BUTTON, 400, 300);
		assertNull(mouse.update(game, click, sound));
		assertEquals(-1, mouse.getSelectedMinionId());
		// The exact order shows that select, move and deselect each play their sound once.
		assertEquals(List.of(Sounds.SELECT_MINION, Sounds.MOVE_MINION, Sounds.DESELECT_MINION), played);
	}
}
