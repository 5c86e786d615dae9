package de.dorrevex.wap.common.datamodel;

import com.carrotsearch.hppc.cursors.ObjectObjectCursor;

import de.dorrevex.wap.common.communication.GameStateTransferObject;
import de.dorrevex.wap.common.communication.GameStateTransferObject.FieldData;
import de.dorrevex.wap.common.communication.GameStateTransferObject.MinionData;
import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.gamefield.GameField;
import de.dorrevex.wap.common.gamefield.GameFieldElement;
import de.dorrevex.wap.common.gamefield.objects.Minion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The state of one game: the fields of the map, the minions and their conversations.
 */
public class GameState {

	private int rows;
	private int columns;
	/**
	 * Only in the global state do grey minions wander on their own.
	 */
	private boolean isGlobalState;
	private GameField gameField;
	private Map<Integer, Minion> minions = new HashMap<Integer, Minion>();
	/**
	 * The conversation of each minion that is in one.
	 */
	private Map<Integer, Conversation> minionIDConversationMap = new HashMap<Integer, Conversation>();
	private int nextConversationId;

	/**
	 * Creates the fields, minionCount grey minions at random and the prophets of both players in
	 * the centres of opposite corner fields (PLAYER1 top left).
	 */
	public void init(int rows, int columns, int minionCount, boolean isGlobalState) {
		this.rows = rows;
		this.columns = columns;
		this.isGlobalState = isGlobalState;
		gameField = new GameField(rows, columns);
		for (int id = 0; id < minionCount; id++) {
			Minion min = new Minion();
			min.fillMinionRandom(id, rows, columns);
			minions.put(id, min);
		}
		addProphet(minionCount, 0, 0, Faction.PLAYER1);
		addProphet(minionCount + 1, rows - 1, columns - 1, Faction.PLAYER2);
	}

	private void addProphet(int id, int row, int col, Faction faction) {
		int width = GameFieldElementExpansion.WIDTH.getValue();
		int height = GameFieldElementExpansion.HEIGHT.getValue();
		Minion prophet = new Minion(id, col * width + width / 2, row * height + height / 2, MinionType.PROPHET);
		prophet.setFaction(faction);
		prophet.standStill();
		minions.put(id, prophet);
	}

	/**
	 * Moves the minions, lets those that meet talk, and lets every field count the minions in it.
	 */
	public void update(int delta) {
		for (Minion min : minions.values()) {
			min.update(delta, columns, rows, isGlobalState);
		}
		List<Minion> all = new ArrayList<Minion>(minions.values());
		for (int i = 0; i < all.size(); i++) {
			for (int j = i + 1; j < all.size(); j++) {
				if (all.get(i).distanceToMinion(all.get(j)) < all.get(i).getMinionType().getWidth()) {
					meet(all.get(i), all.get(j));
				}
			}
		}
		for (Conversation conv : new HashSet<Conversation>(minionIDConversationMap.values())) {
			if (conv.update(delta)) {
				for (Minion min : conv.getParticipants()) {
					min.moveAgain();
					minionIDConversationMap.remove(min.getId());
				}
			}
		}
		int width = GameFieldElementExpansion.WIDTH.getValue();
		int height = GameFieldElementExpansion.HEIGHT.getValue();
		for (Minion min : minions.values()) {
			GameFieldElement element = gameField.getGameFieldMap().get(
					new GameFieldElementPosition((int) (min.getY() / height), (int) (min.getX() / width)));
			if (element != null) { // off the map
				element.incrementFactionMapElement(min);
			}
		}
		for (ObjectObjectCursor<GameFieldElementPosition, GameFieldElement> field : gameField.getGameFieldMap()) {
			field.value.calculateDominatingFaction(delta);
		}
	}

	/**
	 * Puts two minions that met into one conversation: a new one, the one of either, or both of
	 * theirs merged.
	 */
	private void meet(Minion a, Minion b) {
		Conversation convA = minionIDConversationMap.get(a.getId());
		Conversation convB = minionIDConversationMap.get(b.getId());
		if (convA == null && convB == null) {
			convA = new Conversation(nextConversationId++);
			join(convA, a);
			join(convA, b);
		} else if (convA == null) {
			join(convB, a);
		} else if (convB == null) {
			join(convA, b);
		} else if (convA != convB) {
			convA.addAll(convB);
			for (Minion min : convB.getParticipants()) {
				if (convA.getParticipants().contains(min)) {
					minionIDConversationMap.put(min.getId(), convA);
				} else {
					minionIDConversationMap.remove(min.getId());
				}
			}
		}
	}

	/**
	 * Stops the minion and adds it; a second prophet is turned away and moves on.
	 */
	private void join(Conversation conv, Minion min) {
		min.dontMove();
		conv.addParticipant(min);
		if (conv.getParticipants().contains(min)) {
			minionIDConversationMap.put(min.getId(), conv);
		}
	}

	/**
	 * Sends the action's minion to the action's point.
	 */
	public void applyMoveAction(MoveAction action) {
		Minion min = minions.get(action.getMinionId());
		min.setTargetPosX(action.getX());
		min.setTargetPosY(action.getY());
		min.moveAgain();
	}

	/**
	 * @return GREY while nobody has won, else the faction that holds every field
	 */
	public Faction checkWinningCondition() {
		Faction winner = Faction.GREY;
		for (ObjectObjectCursor<GameFieldElementPosition, GameFieldElement> field : gameField.getGameFieldMap()) {
			Faction faction = field.value.getFieldFaction();
			if (faction == Faction.GREY || winner != Faction.GREY && faction != winner) {
				return Faction.GREY;
			}
			winner = faction;
		}
		return winner;
	}

	public Map<Integer, Minion> getMinions() {
		return minions;
	}

	public Map<Integer, Conversation> getMinionIDConversationMap() {
		return minionIDConversationMap;
	}

	public GameField getGameField() {
		return gameField;
	}

	/**
	 * The state as plain data, to be sent as JSON.
	 */
	public GameStateTransferObject toGameStateTransferObject() {
		List<MinionData> minionData = new ArrayList<MinionData>();
		for (Minion min : minions.values()) {
			minionData.add(new MinionData(min.getId(), min.getMinionType(), min.getFaction(), min.getX(), min.getY(),
					min.getTargetPosX(), min.getTargetPosY(), min.isMove()));
		}
		List<FieldData> fieldData = new ArrayList<FieldData>();
		for (ObjectObjectCursor<GameFieldElementPosition, GameFieldElement> field : gameField.getGameFieldMap()) {
			fieldData.add(new FieldData(field.key.row(), field.key.column(), field.value.getFieldFaction(),
					field.value.getDominationState()));
		}
		return new GameStateTransferObject(rows, columns, minionData, fieldData);
	}

	/**
	 * A state built from the transferred data; it is no global state, so its grey minions don't
	 * wander on their own.
	 */
	public static GameState fromGameStateTransferObject(GameStateTransferObject transfer) {
		GameState state = new GameState();
		state.rows = transfer.rows();
		state.columns = transfer.columns();
		state.gameField = new GameField(state.rows, state.columns);
		for (MinionData data : transfer.minions()) {
			Minion min = new Minion(data.id(), data.x(), data.y(), data.type());
			min.setFaction(data.faction());
			min.setTargetPosX(data.targetX());
			min.setTargetPosY(data.targetY());
			if (!data.move()) {
				min.dontMove();
			}
			state.minions.put(data.id(), min);
		}
		for (FieldData data : transfer.fields()) {
			GameFieldElement element = state.gameField.getGameFieldMap()
					.get(new GameFieldElementPosition(data.row(), data.column()));
			element.setFieldFaction(data.faction());
			element.setDominationState(data.dominationState());
		}
		return state;
	}
}
