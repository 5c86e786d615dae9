package de.dorrevex.wap.common.datamodel;

/**
 * The sides of the game. GREY means nobody.
 */
public enum Faction {
	GREY, PLAYER1, PLAYER2
}
