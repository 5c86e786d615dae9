package de.dorrevex.wap.common.datamodel;

/**
 * Dimensions of a game field element.
 */
public enum GameFieldElementExpansion {

	/**
	 * Width of a game field element in px.
	 */
	WIDTH(180),
	/**
	 * Height of a game field element in px.
	 */
	HEIGHT(180);

	/**
	 * Pixels.
	 */
	private int value;

	/**
	 * Constructor.
	 * 
	 * @param value
	 *            dimension
	 */
	private GameFieldElementExpansion(int value) {
		// GameFieldElement uses these as its grid step. Row 2, column 3 starts at x 540, y 360.
		this.value = value;
	}

	/**
	 * Returns the dimension.
	 * 
	 * @return dimension
	 */
	public int getValue() {
		return value;
	}
}
