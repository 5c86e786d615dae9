/*
 * Joins minion drawing, map drawing and mouse input for one player's view of the game. init has to
 * run first, since it builds the parts that update and render then call. update advances the
 * animations and returns whatever move the mouse produced; render draws the map first and the
 * minions over it.
 */
package de.dorrevex.wap.frontend;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.input.MouseInteraction;
import de.dorrevex.wap.map.MapDrawer;
import de.dorrevex.wap.sound.SoundManager;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

public class WapFrontend {
	private MinionAnimationManager minions;
	private MapDrawer mapDrawer;
	private MouseInteraction mouseInteraction;
	/**
	 * Given to the mouse handling, which decides from it which minions this player may act on.
	 */
	Faction myFaction;

	public void init(final GameState gs, Faction faction) throws SlickException {
		this.myFaction = faction;
		// On a loading failure the trace is printed and the failure is passed on, so the game
		// stops at its start instead of at the first update or render.
		try {
			minions = new MinionAnimationManager(gs);
		} catch (SlickException e) {
			e.printStackTrace();
			throw e;
		}
		mapDrawer = new MapDrawer();
		try {
			mapDrawer.init(gs, null);
		} catch (SlickException e) {
			e.printStackTrace();
			throw e;
		}
		this.mouseInteraction = new MouseInteraction(this.myFaction);
	}

	public MoveAction update(int delta, GameState gs, Input input,
			SoundManager sound) throws SlickException {
		// Animations advance before input is read, so both work on the same tick's state.
		minions.update(delta, gs);

		return this.mouseInteraction.update(gs, input, sound);
	}

	public void render(GameState gs, Graphics g) {
		mapDrawer.render(gs, null, g);

		// The selected id from the mouse handling is what makes the manager draw the highlight
		// box.
		minions.show(gs, this.mouseInteraction.getSelectedMinionId(), g);
	}

	public void deselectMinion() {
		this.mouseInteraction.deselectMinion();
		
	}
}
