/*
 * Carries the server's answer to a join request: the game id used to build the game's path, the
 * faction the player controls and the permission string later attached to each move. The
 * no-argument constructor and setters let it be filled field by field as a bean. toString prints
 * all three fields.
 */
package de.dorrevex.wap.server.message;

import de.dorrevex.wap.common.datamodel.Faction;

public class JoinResponse {

	private String gameID;
	private Faction assignedFaction;
	private String actionPermission;
	
	
	public JoinResponse() {
		super();
	}
	
	public JoinResponse(String gameID, Faction assignedFaction,
			String actionPermission) {
		super();
		this.gameID = gameID;
		this.assignedFaction = assignedFaction;
		this.actionPermission = actionPermission;
	}
	
	public String getGameID() {
		return gameID;
	}
	public void setGameID(String gameID) {
		this.gameID = gameID;
	}
	public Faction getAssignedFaction() {
		return assignedFaction;
	}
	public void setAssignedFaction(Faction assignedFaction) {
		this.assignedFaction = assignedFaction;
	}
	public String getActionPermission() {
		return actionPermission;
	}
	public void setActionPermission(String actionPermission) {
		this.actionPermission = actionPermission;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JoinResponse [gameID=");
		builder.append(gameID);
		builder.append(", assignedFaction=");
		builder.append(assignedFaction);
		builder.append(", actionPermission=");
		builder.append(actionPermission);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
