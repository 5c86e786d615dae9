/*
 * Proxy for the game list; posting to /gamestate joins a game.
 */
package de.dorrevex.wap.server.resource;

import de.dorrevex.wap.server.message.JoinResponse;

import org.restlet.resource.Post;

public interface GamesResource {

	static final String ROOT = "/gamestate";
	
	@Post
	JoinResponse startGame();
	
}
