package de.dorrevex.wap.common.gamefield.objects;

import de.dorrevex.wap.common.datamodel.Faction;

/**
 * An object on the map: its id, its position in px and its faction.
 */
public class GameFieldObject {

	protected int id;
	protected float x;
	protected float y;
	protected Faction faction;

	public GameFieldObject() {
	}

	public GameFieldObject(final int id, final float x, final float y, final Faction faction) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.faction = faction;
	}

	public int getId() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Faction getFaction() {
		return faction;
	}

	public void setFaction(final Faction faction) {
		this.faction = faction;
	}
}
