/*
 * Draws the map background and, for each game field, coloured fence strips whose thickness and
 * opacity grow with how strongly the field is dominated. init must run before render. It loads one
 * of three background images at random and fills the faction colour map and the two four-entry
 * tier tables that render indexes.
 */
package de.dorrevex.wap.map;

import com.carrotsearch.hppc.cursors.ObjectObjectCursor;

import de.dorrevex.wap.common.datamodel.DominationStateRange;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameFieldElementPosition;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.gamefield.GameFieldElement;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

public class MapDrawer {
	/**
	 * Indexed by domination tier: 0 to 2 for rising strength, and 3 for the fallback when no range
	 * matches. fenceWidth uses the same index.
	 */
	float[] fenceAlpha; 
	/**
	 * Offset in pixels from a field's origin to its bottom and right fences; it does not use the
	 * field rectangle's width or height.
	 */
	private static final int FENCE_POS_RIGHT = 180; 
	int[] fenceWidth;
	Map<Faction, Color> factionColors;
	Image background;
	
	public void init(GameState gs, GameContainer container) throws SlickException {
		factionColors = new HashMap<Faction, Color>();
		initColors();
		Random rnd = new Random(System.currentTimeMillis());
		// nextInt(3)+1 gives 1, 2 or 3, so the file is map/level1.png, map/level2.png or
		// map/level3.png.
		int levelIndex = rnd.nextInt(3)+1;
		String filename = "map/level"+levelIndex+".png";
		background = new Image(filename);
		fenceAlpha = new float[4];
		fenceAlpha[0] = 0.2f;
		fenceAlpha[1] = 0.35f;
		fenceAlpha[2] = 0.5f;
		fenceAlpha[3] = 0.2f;
		fenceWidth = new int[4];
		fenceWidth[0] = 4;
		fenceWidth[1] = 7;
		fenceWidth[2] = 10;
		fenceWidth[3] = 2;
	}
	private void initColors() {
	// pick colors
	            for (Faction f : Faction.values()) {
	                  switch (f) {
	                  case GREY:
	                        factionColors.put(Faction.GREY, new Color(0,0,0,0));
	                        break;
	                  case PLAYER1:
	                        factionColors.put(Faction.PLAYER1, new Color(255,141,12,188));
	                        break;
	                  case PLAYER2:
	                        factionColors.put(Faction.PLAYER2, new Color(12,126,255,188));
	                        break;
	                  default:
	                        factionColors.put(Faction.GREY, new Color(0,0,0,0));
	                  }
	            }

	}
	public void render(GameState gs, GameContainer container, Graphics g) {
		// draw levelbackground
		// draw domination state
		// draw faction2color (ingame)
		background.draw(0, 0);
		for (ObjectObjectCursor<GameFieldElementPosition, GameFieldElement> gf : gs.getGameField().getGameFieldMap()) {
			Rectangle rectangle = gf.value.getField();
			float domState = gf.value.getDominationState();
			Color color = factionColors.get(gf.value.getFieldFaction());
			// Index 3 stays for values outside all the ranges below. The checks compare magnitude
			// on both signs, so 12 and -12 both give tier 1: width 7, alpha 0.35.
			int currentIndex = 3;
			if ((domState > DominationStateRange.THRESHOLD && domState <= 10f)|| domState < -DominationStateRange.THRESHOLD && domState >= -10f) {
				currentIndex = 0;
			} 
			if ((domState > 10f && domState <= 15f) || domState < -10f && domState >= -15f) {
				currentIndex = 1;
			}
			if ((domState > 15f && domState <= DominationStateRange.MAX) || domState < -15f && domState >= -DominationStateRange.MAX) {
				currentIndex = 2;
			}
			// This writes alpha into the Color stored in factionColors, so every field of the
			// same faction shares the last value set.
			color.a = fenceAlpha[currentIndex];
			g.setColor(color);
			// Bottom and right strips end 180 pixels from the origin: with tier 2, width 10, the
			// right strip covers x+170 to x+180.
			g.fillRect(rectangle.x, rectangle.y + FENCE_POS_RIGHT - fenceWidth[currentIndex], rectangle.width, fenceWidth[currentIndex]);
			g.fillRect(rectangle.x + FENCE_POS_RIGHT - fenceWidth[currentIndex], rectangle.y, fenceWidth[currentIndex], rectangle.height);

			// Top and left strips start at the field origin with the same thickness.
			g.fillRect(rectangle.x, rectangle.y, rectangle.width, fenceWidth[currentIndex]);
			g.fillRect(rectangle.x, rectangle.y, fenceWidth[currentIndex], rectangle.height);
		}
		g.flush();
	}
}
