/*
 * Builds a rows by columns grid of field elements, each stored under its own position in one hash
 * map, and hands that map out to callers; a 4 by 6 field gives 24 entries.
 */
package de.dorrevex.wap.common.gamefield;

import com.carrotsearch.hppc.ObjectObjectOpenHashMap;

import de.dorrevex.wap.common.datamodel.GameFieldElementPosition;

/**
 * The map: one GameFieldElement for each row and column.
 */
public class GameField {

	private final ObjectObjectOpenHashMap<GameFieldElementPosition, GameFieldElement> gameFieldMap = new ObjectObjectOpenHashMap<GameFieldElementPosition, GameFieldElement>();

	public GameField(int rows, int columns) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				gameFieldMap.put(new GameFieldElementPosition(row, col), new GameFieldElement(row, col));
			}
		}
	}

	/**
	 * Returns the map itself rather than a copy, so changes made through it change this field.
	 */
	public ObjectObjectOpenHashMap<GameFieldElementPosition, GameFieldElement> getGameFieldMap() {
		return gameFieldMap;
	}
}
