package de.dorrevex.wap.common.gamefield.objects;

import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameFieldElementExpansion;
import de.dorrevex.wap.common.datamodel.MinionType;

import java.util.Random;

/**
 * A map minion. Its position is a float inherited from GameFieldObject, while its target is whole
 * pixels. It moves only while the move flag is set, and update() steps it toward the target.
 */
public class Minion extends GameFieldObject {

	/**
	 * The type of the minion
	 */
	private MinionType minionType;

	/**
	 * The x-position of the point to move the minion to
	 */
	private int targetPosX;

	/**
	 * The y-position of the point to move the minion to
	 */
	private int targetPosY;

	/**
	 * If this flag is set to true the minion should move
	 */
	private boolean move;

	/**
	 * Creates a new, empty, minion.
	 */
	public Minion() {

	}

	/**
	 * Creates a new minion with the given properties.
	 * 
	 * @param id
	 *            The unique minion id
	 * @param x
	 *            The initial x-position
	 * @param y
	 *            The initial y-position
	 * @param type
	 *            The type of the minion
	 */
	public Minion(final int id, final float x, final float y, final MinionType type) {
		// Every minion created here starts neutral (grey) and able to move.
		super(id, x, y, Faction.GREY);
		this.minionType = type;
		this.move = true;
	}

	/**
	 * Fills the properties of the minion with the given values and random
	 * position and type.
	 * 
	 * @param id
	 *            The minion id
	 * @param rows
	 *            The number of rows of the maps
	 * @param columns
	 *            The number of columns of the map
	 */
	public void fillMinionRandom(final int id, final int rows, final int columns) {
		this.id = id;
		this.faction = Faction.GREY;

		// rows and columns must be positive, because Random.nextInt rejects a bound of zero or
		// less.
		final Random r = new Random();
		// Picks a pixel inside the map. For example, 10 columns at a width of 32 gives an x from 0
		// to 319.
		this.x = r.nextInt(columns * GameFieldElementExpansion.WIDTH.getValue());
		this.y = r.nextInt(rows * GameFieldElementExpansion.HEIGHT.getValue());
		// Aims the target at the new spawn point, so the first update does not head for an old or
		// default target.
		standStill();

		moveAgain();

		// PROPHET is never chosen at random. The loop ends only because at least one other type
		// exists.
		do {
			this.minionType = MinionType.values()[r.nextInt(MinionType.values().length)];
		} while (this.minionType == MinionType.PROPHET);

	}

	/**
	 * Updates the position of the minion based on its type and the time delta
	 * (time passed between the last update and now)
	 * 
	 * @param timeDelta
	 *            The time since the last update
	 * @param columns
	 *            The number of columns of the map where the minion moves
	 * @param rows
	 *            The number of rows of the map where the minion moves
	 * @param isGlobalState
	 *            If the Header is displayed
	 */
	public void update(final int timeDelta, final int columns, final int rows, boolean isGlobalState) {

		// While the flag is cleared, neither position nor target changes.
		if (this.move) {

			// The type's speed is divided by this value, so 2 halves it.
			float minionSpeedModifier = 1; // default speed modifier
			if (this.faction == Faction.GREY && isGlobalState) {

				final Random r = new Random();

				// Only grey minions, and only in the global state, wander on their own. They pick
				// a new target once within 2 pixels on both axes, or with a small chance on any
				// update. Other minions move only toward targets set from outside.
				if ((Math.abs(this.x - this.targetPosX) < 2 && Math.abs(this.y - this.targetPosY) < 2) || r.nextFloat() < 0.0002f) {
					this.targetPosX = r.nextInt(columns * GameFieldElementExpansion.WIDTH.getValue());
					this.targetPosY = r.nextInt(rows * GameFieldElementExpansion.HEIGHT.getValue());
				}

				minionSpeedModifier = 2; // grey minion are slow
			}

			final double l = Math.sqrt(Math.pow(this.targetPosX - this.x, 2) + Math.pow(this.targetPosY - this.y, 2));

			// Within 5 pixels the minion stops and its target is set to its current spot. This
			// also keeps l away from zero in the divisions below.
			if (l > 5) { // little movement override for smoother animation
				final double dx = (this.targetPosX - this.x) / l;
				final double dy = (this.targetPosY - this.y) / l;

				// Speed is per second and timeDelta is in milliseconds. For example, speed 100, 16
				// ms and modifier 2 give a step of 0.8 pixels along the unit direction (dx, dy).
				this.x = (float) (this.x + timeDelta / 1000.0f * (this.minionType.getSpeed() / minionSpeedModifier) * dx);
				this.y = (float) (this.y + timeDelta / 1000.0f * (this.minionType.getSpeed() / minionSpeedModifier) * dy);
			}
			else
				standStill();

		}

	}

	/**
	 * Calculates the distance of this minion to a given other minion
	 * 
	 * @param otherMinion
	 *            The other minion
	 * @return The distance
	 */
	public double distanceToMinion(Minion otherMinion) {
		return Math.sqrt((Math.pow(this.x - otherMinion.getX(), 2) + Math.pow(this.y - otherMinion.getY(), 2)));
	}

	public void print() {
		System.out.println("================================================");
		System.out.println("Minion with id\t\t: " + this.id);
		System.out.println("\tPosition\t\t: x=" + this.x + " y=" + this.y);
		System.out.println(" \tTarget Position\t: x=" + this.targetPosX + " y=" + this.targetPosY);
		System.out.println("\tFaction \t\t: " + this.faction.name());
		System.out.println("\tType\t\t\t: " + this.minionType.name());
		System.out.println("\tMove?\t\t\t: " + this.move);
	}

	/**
	 * @return the minionType
	 */
	public MinionType getMinionType() {
		return minionType;
	}

	/**
	 * @param minionType
	 *            the minionType to set
	 */
	public void setMinionType(final MinionType minionType) {
		this.minionType = minionType;
	}

	/**
	 * @return the targetPosX
	 */
	public int getTargetPosX() {
		return targetPosX;
	}

	/**
	 * @param targetPosX
	 *            the targetPosX to set
	 */
	public void setTargetPosX(int targetPosX) {
		this.targetPosX = targetPosX;
	}

	/**
	 * @return the targetPosY
	 */
	public int getTargetPosY() {
		return targetPosY;
	}

	/**
	 * @param targetPosY
	 *            the targetPosY to set
	 */
	public void setTargetPosY(int targetPosY) {
		this.targetPosY = targetPosY;
	}

	/**
	 * Sets the target coordinates so that the minion stands still
	 */
	public void standStill() {
		this.targetPosX = (int) this.x;
		this.targetPosY = (int) this.y;
	}

	/**
	 * @return true, if the minion should move
	 */
	public boolean isMove() {
		return move;
	}

	/**
	 * Sets the movement-flag so the minion does not move anymore
	 */
	public void dontMove() {
		this.move = false;
	}

	/**
	 * Sets the movement-flag so he minion can move again
	 */
	public void moveAgain() {
		this.move = true;
	}
}
