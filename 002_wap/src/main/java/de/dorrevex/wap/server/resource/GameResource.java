/*
 * Restlet proxy contract for one game: GET returns its state as JSON, POST submits a move.
 */
package de.dorrevex.wap.server.resource;

import de.dorrevex.wap.common.communication.GameStateTransferObject;
import de.dorrevex.wap.common.communication.MoveAction;

import org.restlet.resource.Get;
import org.restlet.resource.Post;

public interface GameResource {

	@Get("json")
	GameStateTransferObject getGlobalGameState();
	
	@Post
	void issueMoveOrder(MoveAction action);
	
}
