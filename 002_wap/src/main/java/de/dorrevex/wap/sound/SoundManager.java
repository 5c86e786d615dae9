/*
 * Starts background music and preloads one sound effect per enum constant, so later calls can play
 * effects by constant; init must run before playSound.
 */
package de.dorrevex.wap.sound;

import java.util.HashMap;
import java.util.Map;

import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

public class SoundManager {
	public static enum Sounds {
		MOVE_MINION("sounds/minionBewegen.wav"),
		SELECT_MINION("sounds/minionAnwaehlen.wav"),
		DESELECT_MINION("sounds/minionAbwaehlen.wav");
		
		/**
		 * Path passed to Slick's Sound constructor when init preloads this effect.
		 */
		private String file;
		private Sounds(String file) { this.file = file; }
		public String getSoundFileName() {return file;}
	}
	private Map<Sounds, Sound> sounds = new HashMap<>();
	
	private Music music;
	
	
	public void init() throws SlickException {
		music = new Music("sounds/bu-offensive-birds.ogg");
		if (!music.playing()) {
			music.play();
		}
		for (Sounds sound : Sounds.values()) {
			sounds.put(sound, new Sound(sound.getSoundFileName()));
		}
	}
	
	public void playSound(Sounds sound) {
        // Looks up the preloaded Sound, so each call replays it without reading the file again.
        sounds.get(sound).play();
    }
	
}
