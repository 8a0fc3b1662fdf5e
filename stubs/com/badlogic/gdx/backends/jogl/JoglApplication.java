/*
 * Stand-in for libgdx's old JOGL desktop backend, which no registry serves: it hands the game on to
 * the LWJGL3 backend with the title and window size it is given, at 60 frames a second as a
 * synchronised display gives it (the game counts frames).
 */
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class JoglApplication extends Lwjgl3Application {

	/**
	 * useGL20 is ignored here, whereas libgdx's JoglApplication used it to choose whether the game
	 * got GL20.
	 */
	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		super(listener, config(title, width, height));
	}

	private static Lwjgl3ApplicationConfiguration config(String title, int width, int height) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(title);
		config.setWindowedMode(width, height);
		config.setForegroundFPS(60);
		return config;
	}
}
