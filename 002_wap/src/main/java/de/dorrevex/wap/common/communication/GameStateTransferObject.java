package de.dorrevex.wap.common.communication;

import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.MinionType;

import java.util.List;

/**
 * A game state as plain data, as GET /gamestate/{id} sends it in JSON: the map's size, each minion
 * and each field.
 */
public record GameStateTransferObject(int rows, int columns, List<MinionData> minions, List<FieldData> fields) {

	/**
	 * A minion: id, type, faction, position, target and whether it moves.
	 */
	public record MinionData(int id, MinionType type, Faction faction, float x, float y, int targetX, int targetY,
			boolean move) {
	}

	/**
	 * A field: its row and column, faction and domination state.
	 */
	public record FieldData(int row, int column, Faction faction, float dominationState) {
	}
}
