/*
 * Tracks which faction controls one square tile of the field. Callers add each minion's persuasion
 * under its faction through incrementFactionMapElement. calculateDominatingFaction then moves a
 * float domination state up for PLAYER1 and down for PLAYER2, in proportion to those sums and the
 * elapsed time. The new state goes through DominationStateRange to set the tile's faction, and the
 * sums are cleared. Increments must therefore come before each calculation.
 */
package de.dorrevex.wap.common.gamefield;

import com.carrotsearch.hppc.ObjectIntOpenHashMap;

import de.dorrevex.wap.common.datamodel.DominationStateRange;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameFieldElementExpansion;
import de.dorrevex.wap.common.gamefield.objects.Minion;

import java.awt.Rectangle;

public class GameFieldElement {

	private Faction fieldFaction;
	private Rectangle field;
	private float dominationState;
	/**
	 * Transient, so it can be null after deserialization or the no-arg constructor;
	 * getFactionCountMap creates it on demand, which is why this class reads it through the
	 * getter.
	 */
	private transient ObjectIntOpenHashMap<Faction> factionCountMap;

	/**
	 * Leaves fieldFaction and field null until their setters run.
	 */
	public GameFieldElement() {
	}

	public GameFieldElement(int row, int col) {
		fieldFaction = Faction.GREY; // default faction
		int height = GameFieldElementExpansion.HEIGHT.getValue();
		int width = GameFieldElementExpansion.WIDTH.getValue();
		// With 180 px tiles, row 2, col 3 gives a rectangle at x 540, y 360, sized 180 by 180.
		field = new Rectangle(col * width, row * height, width, height);
		factionCountMap = new ObjectIntOpenHashMap<Faction>();
	}

	public Faction getFieldFaction() {
		return fieldFaction;
	}

	public void resetFactionCountMap() {
		getFactionCountMap().clear();
	}

	public void incrementFactionMapElement(Minion min) {
		// The first minion of a faction stores its persuasion and later ones add to it, e.g. a
		// YOUNG_MAN (2) then a GOSPEL_WOMAN (3) sum to 5.
		getFactionCountMap().putOrAdd(min.getFaction(),
				min.getMinionType().getPersuasion(),
				min.getMinionType().getPersuasion());
	}

	public void calculateDominatingFaction(int timeDelta) {
		// An empty map leaves the state and faction unchanged, so a tile nobody stands on keeps
		// its owner.
		if (getFactionCountMap().size()!=0){
			int play1Count = 0;
			int play2Count = 0;
			// lget() returns the value of the key found by the preceding containsKey()
			if (getFactionCountMap().containsKey(Faction.PLAYER1)){
				play1Count = getFactionCountMap().lget();
			}
			if (getFactionCountMap().containsKey(Faction.PLAYER2)){
				// PLAYER2's sum is negated to pull the state down, e.g. sums 5 and 3 with a delta
				// of 100 give +0.5 and -0.3, a net +0.2.
				play2Count = -1 * getFactionCountMap().lget();
			}
			dominationState += (play1Count / 1000d) * timeDelta;
			dominationState += (play2Count / 1000d) * timeDelta;
			dominationState = DominationStateRange.normalize(dominationState);
			fieldFaction = DominationStateRange.getFaction(dominationState);
	        // Clearing here makes the next calculation see only persuasion added after this one.
	        resetFactionCountMap();
	    }
	}

	public Rectangle getField() {
		return field;
	}

	public void setField(Rectangle field) {
		this.field = field;
	}

	public ObjectIntOpenHashMap<Faction> getFactionCountMap() {
		if (factionCountMap == null) {
			factionCountMap = new ObjectIntOpenHashMap<Faction>();
		}
		return factionCountMap;
	}
	
	public float getDominationState(){
		return dominationState;
	}

	public void setDominationState(float dominationState) {
		this.dominationState = dominationState;
	}


	public void setFactionCountMap(
			ObjectIntOpenHashMap<Faction> factionCountMap) {
		this.factionCountMap = factionCountMap;
	}

	public void setFieldFaction(Faction fieldFaction) {
		this.fieldFaction = fieldFaction;
	}
}
