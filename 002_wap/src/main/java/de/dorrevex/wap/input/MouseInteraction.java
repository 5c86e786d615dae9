/*
 * Turns mouse clicks into selection of the player's own minions and into move orders. update is
 * polled once per frame. It changes the stored selection through checkSelectMinion and plays the
 * matching sound. It returns a MoveAction only when a left click with a selection does not pick a
 * different own minion, otherwise null.
 */
package de.dorrevex.wap.input;

import de.dorrevex.wap.common.communication.MoveAction;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.gamefield.objects.Minion;
import de.dorrevex.wap.sound.SoundManager;

import org.newdawn.slick.Input;

public class MouseInteraction {
	private int selectedMinionId = -1;
	private Faction myFaction;

	public int getSelectedMinionId() {
		return selectedMinionId;
	}

	public MouseInteraction(Faction faction) {
		myFaction = faction;
	}

	public MoveAction update(GameState game, Input input, SoundManager sound) {
		int mouseX = input.getMouseX();
		int mouseY = input.getMouseY();
		if (input.isMousePressed(Input.MOUSE_RIGHT_BUTTON)) {
			selectedMinionId = -1;
			sound.playSound(SoundManager.Sounds.DESELECT_MINION);
		}
		else if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON)) {
			if (selectedMinionId != -1) {
				int oldId = selectedMinionId;
				// Hitting another own minion switches the selection. Hitting the selected one or
				// empty ground returns the old id, which becomes a move order.
				selectedMinionId = checkSelectMinion(game, mouseX, mouseY);
				if (selectedMinionId != oldId) {
					sound.playSound(SoundManager.Sounds.SELECT_MINION);
				} else {
					MoveAction ma = new MoveAction(selectedMinionId, mouseX, mouseY, null);
					sound.playSound(SoundManager.Sounds.MOVE_MINION);
					return ma;
				}
			}
			else if (selectedMinionId == -1) {
				// Stays -1 when no own minion is hit, though the select sound still plays.
				selectedMinionId = checkSelectMinion(game, mouseX, mouseY);
				sound.playSound(SoundManager.Sounds.SELECT_MINION);
			}
		}
		return null;
	}

	int checkSelectMinion(GameState game, int mouseX, int mouseY) {
		for (Minion minion: game.getMinions().values()) {
			if (minion.getFaction().equals(myFaction)) {
				// The half-size offset treats x and y as the minion's centre: with width 20 and x
				// 100, a mouseX from 91 to 109 hits.
				if (isMouseOverMinion(minion, mouseX+minion.getMinionType().getWidth()/2,
						mouseY+minion.getMinionType().getHeight()/2)) {
						return minion.getId();

				}
			}					
		}
		// no own minion under the cursor: keep the current selection
		return selectedMinionId;
	}

	private boolean isMouseOverMinion(Minion minion, int mouseX, int mouseY) {
		if(minion.getX() < mouseX && (minion.getX() + minion.getMinionType().getWidth() > mouseX)) {
			if(minion.getY() < mouseY && (minion.getY() +  minion.getMinionType().getHeight() > mouseY)) {
				return true;
			}
		}
		return false;
	}

	public void deselectMinion() {
		selectedMinionId = -1;
	}
}
