/*
 * Draws the minions of a game state with per-faction sprite animations, a particle aura, a
 * selection highlight and conversation bubbles. The constructor loads every image and creates one
 * aura per minion already in the state; update then advances the shared animations and feeds the
 * auras each tick, and show draws everything. Animations are shared by faction and minion type, so
 * all minions of the same faction and type show the same frame.
 */
package de.dorrevex.wap.frontend;

import com.carrotsearch.hppc.IntObjectOpenHashMap;

import de.dorrevex.wap.common.datamodel.Conversation;
import de.dorrevex.wap.common.datamodel.Faction;
import de.dorrevex.wap.common.datamodel.GameState;
import de.dorrevex.wap.common.datamodel.MinionType;
import de.dorrevex.wap.common.gamefield.objects.Minion;

import java.util.Random;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class MinionAnimationManager {

	/**
	 * Holds one animation per faction and minion type, indexed by the two enum ordinals.
	 */
	private class MinionGraphic {
		Animation[][] animations;

		public void loadData() throws SlickException {
			this.animations = new Animation[Faction.values().length][MinionType.values().length];

			for (MinionType miniType : MinionType.values()) {
				SpriteSheet ssG = new SpriteSheet(new Image(miniType.getGreyFile()),
						miniType.getWidth(), miniType.getHeight());
				SpriteSheet ss1 = new SpriteSheet(new Image(miniType.getorangeFile()),
						miniType.getWidth(), miniType.getHeight());
				SpriteSheet ss2 = new SpriteSheet(new Image(miniType.getblueFile()),
						miniType.getWidth(), miniType.getHeight());

				// One random start offset is used for all three colour variants of a type, so they
				// stay in step while different types start at different frames.
				int as = rnd.nextInt(350);
				this.animations[Faction.GREY.ordinal()][miniType.ordinal()] = new Animation(ssG,
						350);
				this.animations[Faction.GREY.ordinal()][miniType.ordinal()].update(as);
				this.animations[Faction.PLAYER1.ordinal()][miniType.ordinal()] = new Animation(ss1,
						350);
				this.animations[Faction.PLAYER1.ordinal()][miniType.ordinal()].update(as);
				this.animations[Faction.PLAYER2.ordinal()][miniType.ordinal()] = new Animation(ss2,
						350);
				this.animations[Faction.PLAYER2.ordinal()][miniType.ordinal()].update(as);
			}
		}

		/**
		 * Every pair of faction and type is advanced, whether or not a minion uses it.
		 */
		public void update(int delta) {
			for (MinionType m : MinionType.values()) {
				for (Faction f : Faction.values()) {
					this.animations[f.ordinal()][m.ordinal()].update(delta);
				}
			}
		}

		public void drawMinion(Minion m) {
			// The sprite is centred on the minion position: a 32 by 32 sprite at (100, 80) is
			// drawn at (84, 64).
			this.animations[m.getFaction().ordinal()][m.getMinionType().ordinal()].draw(
					m.getX() - m.getMinionType().getWidth() / 2,
					m.getY() - m.getMinionType().getHeight() / 2);
		}

	}

	MinionGraphic mg;
	IntObjectOpenHashMap<Aura> auraMap;
	Color selectColor = new Color(66, 255, 122, 150);
	Color auraColor1 = new Color(255, 141, 12, 255);
	Color auraColor2 = new Color(0, 114, 243, 255);
	/**
	 * Must be set before the minion graphic loads, because loadData reads it for the start
	 * offsets.
	 */
	Random rnd;
	Image bubbles[] = new Image[10];

	/**
	 * Only minions present in the given state get an aura here; update and show look the aura up
	 * by id, so they rely on this set of minions.
	 */
	public MinionAnimationManager(GameState gs) throws SlickException {
		bubbles[0] = new Image("bubble/bubble_alert.png");
		bubbles[1] = new Image("bubble/bubble_burger.png");
		bubbles[2] = new Image("bubble/bubble_happy.png");
		bubbles[3] = new Image("bubble/bubble_love.png");
		bubbles[4] = new Image("bubble/bubble_positive.png");
		bubbles[5] = new Image("bubble/bubble_sad.png");
		bubbles[6] = new Image("bubble/bubble_scream.png");
		bubbles[7] = new Image("bubble/bubble_silent.png");
		bubbles[8] = new Image("bubble/bubble_sing.png");
		bubbles[9] = new Image("bubble/bubble_sword.png");
		rnd = new Random(System.currentTimeMillis());
		mg = new MinionGraphic();
		mg.loadData();
		// Each aura is keyed by the minion id it follows.
		auraMap = new IntObjectOpenHashMap<Aura>();
		for (Minion mini : gs.getMinions().values()) {
			auraMap.put(mini.getId(), new Aura());
		}
	}

	public void update(int delta, GameState gs) {
		mg.update(delta);
		for (Minion mini : gs.getMinions().values()) {
			Aura aura = auraMap.get(mini.getId());
			aura.update(delta, mini.getX(), mini.getY());
			// Grey minions still move their aura but add no particles; only the two player
			// factions spawn coloured ones, five pixels below the minion.
			if (aura.maySpawn()) {
				aura.resetSpawnCd();
				if (mini.getFaction().equals(Faction.PLAYER1)) {
					aura.addParticle((int) mini.getX(), (int) mini.getY() + 5, auraColor1);
				} else if (mini.getFaction().equals(Faction.PLAYER2)) {
					aura.addParticle((int) mini.getX(), (int) mini.getY() + 5, auraColor2);
				}

			}
		}
	}

	/**
	 * Drawing order puts the aura behind, then the translucent selection box, the sprite, and the
	 * bubble on top.
	 */
	public void show(GameState gs, int selectedMinion, Graphics g) {
		for (Minion mini : gs.getMinions().values()) {
			auraMap.get(mini.getId()).render(g);
			if(selectedMinion==mini.getId()){
				g.setColor(selectColor);
				g.fillRect(mini.getX() - mini.getMinionType().getWidth() / 2,
						mini.getY() - mini.getMinionType().getHeight() / 2,
						mini.getMinionType().getWidth(), mini.getMinionType().getHeight());
			}
			mg.drawMinion(mini);
			if(gs.getMinionIDConversationMap().containsKey(mini.getId())){
				Conversation conv = gs.getMinionIDConversationMap().get(mini.getId());
				// The conversation id picks one of the ten bubbles, so id 23 shows bubbles[3].
				bubbles[conv.getId()%10].draw(mini.getX()+4, mini.getY() - mini.getMinionType().getHeight()/3);
				
				
			}
		}
	}
}
