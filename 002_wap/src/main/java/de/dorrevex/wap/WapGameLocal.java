/*
 * Runs a single-machine game window on one shared GameState. Each update advances the state and
 * checks for a winner. While no one has won, it applies the move the frontend builds from local
 * input. Render draws the field and, after a win, a banner naming the winner. init must run first,
 * since it creates the state, frontend and sound manager that update and render use.
 */
package de.dorrevex.wap;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.frontend.WapFrontend;
import de.dorrevex.wap.server.ProphetServerConnector;
import de.dorrevex.wap.sound.SoundManager;

import java.awt.Font;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.TrueTypeFont;

public class WapGameLocal extends BasicGame {

	ProphetServerConnector psc;
	int timeSinceLastFrame;
	private static final int WIDTH = 1080;
	private static final int HEIGHT = 720;
	/**
	 * Set once checkWinningCondition reports a faction other than GREY and never cleared, so
	 * player input stays ignored for the rest of the run.
	 */
	boolean gameOver = false;
	TrueTypeFont font;
	GameState gameState;
	WapFrontend frontend;
	SoundManager soundManager;

	public WapGameLocal() {
		super("We Are Prophet - local mode Iteration 3");
	}

	@Override
	public void init(GameContainer container) throws SlickException {
		this.timeSinceLastFrame = 0;
		font = new TrueTypeFont(Font.decode("Arial-50"), true);
		gameState = new GameState();
		gameState.init(4, 6, 10, true);
		frontend = new WapFrontend();
		// The frontend is given PLAYER1 as its faction for this local session.
		frontend.init(gameState, Faction.PLAYER1);
		
		soundManager = new SoundManager();
		soundManager.init();
	}

	@Override
	public void update(GameContainer container, int delta) throws SlickException {
		// The state keeps advancing after the game is over; only input handling stops.
		gameState.update(delta);

		if (gameState.checkWinningCondition() != Faction.GREY) {
			gameOver = true;
		}
		
		if (!gameOver) {
			// A null result means no move was made this frame; a non-null move is applied to the
			// state and answered with the minion movement sound.
			MoveAction ma = frontend.update(delta, gameState, container.getInput(),soundManager);
			if (ma != null) {
				gameState.applyMoveAction(ma);
				soundManager.playSound(SoundManager.Sounds.MOVE_MINION);
			}
		}
		
		System.out.println("gameOver = " +gameOver);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		frontend.render(gameState,g);
		
		if (gameOver) {
			
			g.setFont(font);
			// shadow first, then the text slightly offset on top
			g.setColor(Color.black);
			g.drawString(gameState.checkWinningCondition().toString() + " is prophet!", 123.0F, 323.0F);

			g.setColor(Color.white);
			g.drawString(gameState.checkWinningCondition().toString() + " is prophet!", 120.0F, 320.0F);
		}
	}

	public static void main(String[] args) throws SlickException {
		AppGameContainer app = new AppGameContainer(new WapGameLocal());
		app.setDisplayMode(WIDTH, HEIGHT, false);
		// With force exit off, ending the game loop returns from start instead of the container
		// calling System.exit.
		app.setForceExit(false);
		app.setShowFPS(false);
		
		app.start();
	}

}
