package de.dorrevex.wap.common.communication;

/**
 * An order to move a minion to a point. In the networked case it is sent as JSON, stamped with the
 * player's permission.
 */
public class MoveAction {

	private int minionId;
	private int x;
	private int y;
	private String permissionString;

	public MoveAction() {
	}

	public MoveAction(int minionId, int x, int y, String permissionString) {
		this.minionId = minionId;
		this.x = x;
		this.y = y;
		this.permissionString = permissionString;
	}

	public int getMinionId() {
		return minionId;
	}

	public void setMinionId(int minionId) {
		this.minionId = minionId;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getPermissionString() {
		return permissionString;
	}

	public void setPermissionString(String permissionString) {
		this.permissionString = permissionString;
	}
}
