/*
 * Particles are float arrays in a list that onUpdate ages, moves and extends, and that paint draws
 * as squares whose size and colour follow their age, all read from the shared def. setPosition
 * only records the emitter; the next onUpdate lays particles from the last recorded point to it.
 */
package com.brivavan.particle;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A trail: while its emitter runs, each update lays particles along the way the position moved since the last
 * update, one every spacing pixels; they drift, shrink and fade for their life. The emitter runs for its life
 * cycle (updates).
 */
public class CatParticleSystem {
	private ParticleSystemDef def;
	private boolean started;
	private int lifeCycle = Integer.MAX_VALUE;
	private float x, y, lastX, lastY;
	private boolean placed;
	/** x, y, vx, vy, age for each particle. */
	private ArrayList<float[]> particles = new ArrayList<float[]>();

	public CatParticleSystem(ParticleSystemDef def, boolean start) {
		this.def = def;
		started = start;
	}

	public void setLifeCycle(int updates) {
		lifeCycle = updates;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void onUpdate() {
		for (int i = particles.size() - 1; i >= 0; i--) {
			float[] p = particles.get(i);
			// Age goes up before the check, so with life 20 a particle is painted at ages 0 to 19
			// and never quite reaches the end size or colour.
			if (++p[4] >= def.life) {
				particles.remove(i);
				continue;
			}
			p[0] += p[2];
			p[1] += p[3];
			p[3] += def.gravity;
		}
		if (started && lifeCycle > 0) {
			lifeCycle--;
			if (placed) {
				float dx = x - lastX, dy = y - lastY;
				int n = (int) (Math.sqrt(dx * dx + dy * dy) / def.spacing);
				// a move longer than emit particles' spacing is a jump (a gate, a new shot): it lays nothing
				n = n > def.emit ? 0 : n;
				for (int i = 1; i <= n; i++) {
					float a = MathUtils.random(MathUtils.PI2), v = MathUtils.random(def.speed);
					// With spacing 4 and a 10 pixel move, n is 2: one particle at the midpoint and
					// one at the new position, none at the old.
					particles.add(new float[] {lastX + dx * i / n, lastY + dy * i / n, MathUtils.cos(a) * v, MathUtils.sin(a) * v, 0});
				}
			}
			// The first running update only records the position, so nothing is laid from an unset
			// start point.
			placed = true;
			lastX = x;
			lastY = y;
		}
	}

	/** Paints the particles moved by x, y. */
	public void paint(Graphics g, float x, float y) {
		for (float[] p : particles) {
			float t = p[4] / def.life;
			float s = def.size[0] + (def.size[1] - def.size[0]) * t;
			g.setColor2D(mix(def.color[0], def.color[1], t));
			g.fillRect(p[0] + x - s / 2, p[1] + y - s / 2, s, s);
		}
	}

	private static int mix(int a, int b, float t) {
		int c = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int ca = a >>> shift & 255, cb = b >>> shift & 255;
			// Each byte is mixed on its own: mix(0xffffffff, 0x00ffffff, 0.5) gives 0x7fffffff.
			c |= (int) (ca + (cb - ca) * t) << shift;
		}
		return c;
	}
}
