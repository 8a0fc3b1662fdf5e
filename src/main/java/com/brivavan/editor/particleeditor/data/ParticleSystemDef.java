/*
 * Holds the settings of a particle trail and fills them from a .par stream. createParticleSystem
 * hands this same object to each CatParticleSystem, which reads its fields on every update and
 * paint, so changing a def later changes every system made from it.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.CatParticleSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A particle trail read from a .par file: plain text, "KEY VALUE..." a line, '#' starts a comment.
 * <pre>
 * spacing D        one particle every D pixels the emitter moves
 * emit N           at most N particles an update; a longer move is a jump and lays none
 * life T           updates a particle lives
 * size A B         square size at birth and at death (pixels)
 * color A B        colour (hex ARGB) at birth and at death
 * speed V          random drift speed (pixels an update)
 * gravity G        added to the drift's y each update
 * </pre>
 */
public class ParticleSystemDef {
	/**
	 * Defaults hold for keys a file leaves out; with speed and gravity 0, particles stay where
	 * they were laid.
	 */
	public float spacing = 4, speed, gravity;
	public int emit = 4, life = 20;
	public float[] size = {6, 2};
	public int[] color = {0xffffffff, 0x00ffffff};

	public void read(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			int c = line.indexOf('#');
			// A blank or comment-only line splits to one empty token and matches no key; unknown
			// keys are skipped too, and a repeated key keeps its last value.
			String[] t = (c < 0 ? line : line.substring(0, c)).trim().split("\\s+");
			if (t[0].equals("spacing")) {
				spacing = Float.parseFloat(t[1]);
			} else if (t[0].equals("emit")) {
				emit = Integer.parseInt(t[1]);
			} else if (t[0].equals("life")) {
				life = Integer.parseInt(t[1]);
			} else if (t[0].equals("size")) {
				size = new float[] {Float.parseFloat(t[1]), Float.parseFloat(t[2])};
			} else if (t[0].equals("color")) {
				// Parsed as a long then cast, so an eight-digit value such as ff00ff00 keeps its
				// top bit instead of overflowing int parsing.
				color = new int[] {(int) Long.parseLong(t[1], 16), (int) Long.parseLong(t[2], 16)};
			} else if (t[0].equals("speed")) {
				speed = Float.parseFloat(t[1]);
			} else if (t[0].equals("gravity")) {
				gravity = Float.parseFloat(t[1]);
			}
		}
		reader.close();
	}

	/** A system of this kind; a started one emits from its first move on. */
	public CatParticleSystem createParticleSystem(boolean start) {
		return new CatParticleSystem(this, start);
	}
}
