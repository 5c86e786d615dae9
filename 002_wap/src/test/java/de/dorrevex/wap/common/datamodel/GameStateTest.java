/*
 * Drives GameState in 100 ms ticks to check three rules: a grey minion in a conversation is
 * converted, the strongest persuasion wins, and a prophet keeps its side; a field also turns
 * towards the faction standing in it.
 */
package de.dorrevex.wap.common.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrevex.wap.common.gamefield.GameFieldElement;
import de.dorrevex.wap.common.gamefield.objects.Minion;

import org.junit.jupiter.api.Test;

/**
 * A game with the two prophets only (PLAYER1's in field 0/0 at 90/90) and minions put in by hand;
 * it is no global state, so grey minions stand still.
 */
class GameStateTest {

	/**
	 * JUnit builds a new instance for each test method, so every test starts from an unchanged
	 * game.
	 */
	private final GameState game = new GameState();

	GameStateTest() {
		game.init(4, 6, 0, false);
	}

	/**
	 * Places a minion by hand; standStill keeps it from walking off, so its place stays fixed for
	 * the meeting and field checks.
	 */
	private Minion put(int id, float x, float y, MinionType type, Faction faction) {
		Minion min = new Minion(id, x, y, type);
		min.setFaction(faction);
		min.standStill();
		game.getMinions().put(id, min);
		return min;
	}

	/**
	 * Ten ticks of 100 ms make one second; run(16), for example, makes 160 updates.
	 */
	private void run(int seconds) {
		for (int t = 0; t < seconds * 10; t++) {
			game.update(100);
		}
	}

	@Test
	void minionsThatMeetTalkUntilTheGreyOneIsConverted() {
		Minion prophet = game.getMinions().get(0);
		Minion grey = put(5, 110, 90, MinionType.OLD_MAN, Faction.GREY);
		game.update(100);
		assertSame(game.getMinionIDConversationMap().get(0), game.getMinionIDConversationMap().get(5));
		assertFalse(grey.isMove());
		assertFalse(prophet.isMove());

		run(16); // grey willpower 30 / 2 against persuasion 1 a second
		assertEquals(Faction.PLAYER1, grey.getFaction());
		assertTrue(game.getMinionIDConversationMap().isEmpty());
		assertTrue(prophet.isMove());
	}

	@Test
	void persuasionDecidesAndAProphetProtectsItsSide() {
		Conversation conv = new Conversation(1);
		Minion child = put(5, 0, 0, MinionType.CHILD, Faction.GREY);
		Minion youngMan = put(6, 0, 0, MinionType.YOUNG_MAN, Faction.PLAYER1);
		conv.addParticipant(child);
		conv.addParticipant(youngMan);
		conv.addParticipant(put(7, 0, 0, MinionType.GOSPEL_WOMAN, Faction.PLAYER2));
		// 25 ticks make 2.5 s: PLAYER2 gains 3 × 2.5 = 7.5, which beats the child's willpower of
		// 7, while PLAYER1 reaches only 5; update returns false throughout.
		for (int t = 0; t < 25; t++) {
			assertFalse(conv.update(100));
		}
		// grey willpower 7 is lost first to PLAYER2's persuasion 3 (PLAYER1: 2 a second)
		assertEquals(Faction.PLAYER2, child.getFaction());
		assertEquals(Faction.PLAYER1, youngMan.getFaction());

		Conversation guarded = new Conversation(2);
		Minion prophet = game.getMinions().get(0);
		Minion woman = put(8, 0, 0, MinionType.GOSPEL_WOMAN, Faction.PLAYER2);
		guarded.addParticipant(prophet);
		guarded.addParticipant(put(9, 0, 0, MinionType.CHILD, Faction.PLAYER1));
		guarded.addParticipant(woman);
		guarded.addParticipant(game.getMinions().get(1)); // a second prophet is turned away
		// 50 000 s: PLAYER2's persuasion 3 would beat even the prophet's willpower unguarded
		assertTrue(guarded.update(50_000_000));
		assertEquals(Faction.PLAYER1, prophet.getFaction());
		assertEquals(Faction.PLAYER1, woman.getFaction());
		// Three participants remain because the second prophet was not added.
		assertEquals(3, guarded.getParticipants().size());
	}

	@Test
	void aFieldTurnsToTheFactionStandingInItWithinTheRange() {
		GameFieldElement field = game.getGameField().getGameFieldMap().get(new GameFieldElementPosition(0, 0));
		// Six seconds with only the prophet in field 0/0 turn it to PLAYER1; the field next to it,
		// with no one inside, stays GREY.
		run(6);
		assertEquals(Faction.PLAYER1, field.getFieldFaction());
		assertEquals(Faction.GREY, game.getGameField().getGameFieldMap()
				.get(new GameFieldElementPosition(0, 1)).getFieldFaction());
		run(30);
		// After 30 more seconds the state stops at the range maximum, within 0.01.
		assertEquals(DominationStateRange.MAX, field.getDominationState(), 0.01);

		// PLAYER2's persuasion 6 against the prophet's 1: -5 a second
		put(5, 20, 20, MinionType.GOSPEL_WOMAN, Faction.PLAYER2);
		// Two gospel women at 3 each make up the 6.
		put(6, 160, 160, MinionType.GOSPEL_WOMAN, Faction.PLAYER2);
		// The first four seconds at -5 are expected to take the field back to GREY, and the next
		// four to turn it to PLAYER2.
		run(4);
		assertEquals(Faction.GREY, field.getFieldFaction());
		run(4);
		assertEquals(Faction.PLAYER2, field.getFieldFaction());
	}
}
