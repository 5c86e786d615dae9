package de.dorrevex.wap.frontend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * The particle aura of one minion: particles that follow the minion, drift upwards and fade, and a
 * cooldown between two spawns.
 */
public class Aura {

	private static final int SPAWN_COOLDOWN = 150;
	private static final int LIFETIME = 1500;

	/**
	 * A particle; its position is kept relative to the minion.
	 */
	private static class Particle {
		float dx;
		float dy;
		float vx;
		int age;
		Color color;
	}

	private final List<Particle> particles = new ArrayList<Particle>();
	private final Random rnd = new Random();
	private float x;
	private float y;
	private int spawnCd;

	/**
	 * Ages, moves and drops the particles, follows the minion to x, y and counts the cooldown down.
	 */
	public void update(int delta, float x, float y) {
		this.x = x;
		this.y = y;
		spawnCd -= delta;
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			Particle p = it.next();
			p.age += delta;
			p.dx += p.vx * delta / 1000f;
			p.dy -= 40f * delta / 1000f;
			if (p.age >= LIFETIME) {
				it.remove();
			}
		}
	}

	public boolean maySpawn() {
		return spawnCd <= 0;
	}

	public void resetSpawnCd() {
		spawnCd = SPAWN_COOLDOWN;
	}

	/**
	 * Adds a particle at x, y (px on the map), scattered a little.
	 */
	public void addParticle(int x, int y, Color color) {
		Particle p = new Particle();
		p.dx = x - this.x + rnd.nextInt(41) - 20;
		p.dy = y - this.y;
		p.vx = rnd.nextFloat() * 30f - 15f;
		p.color = color;
		particles.add(p);
	}

	public void render(Graphics g) {
		for (Particle p : particles) {
			g.setColor(new Color(p.color.r, p.color.g, p.color.b, 1f - (float) p.age / LIFETIME));
			g.fillOval(x + p.dx - 3, y + p.dy - 3, 6, 6);
		}
	}
}
