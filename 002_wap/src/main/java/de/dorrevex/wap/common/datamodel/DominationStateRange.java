package de.dorrevex.wap.common.datamodel;

/**
 * The range of a field's domination state: PLAYER1 pushes it up to MAX, PLAYER2 down to -MAX, and a
 * state of THRESHOLD or less in magnitude belongs to nobody.
 */
public final class DominationStateRange {

	public static final float MAX = 20f;
	public static final float THRESHOLD = 5f;

	private DominationStateRange() {
	}

	/**
	 * Keeps the state within -MAX and MAX.
	 */
	public static float normalize(float state) {
		return Math.max(-MAX, Math.min(MAX, state));
	}

	/**
	 * The faction that a field of the given state belongs to.
	 */
	public static Faction getFaction(float state) {
		if (state > THRESHOLD) {
			return Faction.PLAYER1;
		}
		if (state < -THRESHOLD) {
			return Faction.PLAYER2;
		}
		return Faction.GREY;
	}
}
