/*
 * Bridges libgdx's application callbacks to a game's step and render hooks. create sets up a
 * Graphics and an input processor once. After that, each frame clears the screen, runs step, then
 * render(g). Every input event is turned into virtual coordinates through g before it reaches the
 * overridable p* hooks, which by default do nothing and claim the event.
 */
package cat.platform.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * The libgdx listener a game extends: it draws through a Graphics on the virtual screen, calls step() and
 * render(g) each frame and hands input on in virtual coordinates (y down); Escape counts as the back key.
 */
public abstract class StageApplicationAdapter implements ApplicationListener {
	/**
	 * Null until create runs; the input processor and render() both read it, so both depend on
	 * create having come first.
	 */
	public Graphics g;

	public abstract void initGameSettings();

	public abstract void render(Graphics g);

	@Override
	public void create() {
		Tool.textures.clear();
		// Called before the Graphics is built, so a game's initGameSettings must not touch g.
		initGameSettings();
		g = new Graphics();
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// Every key event is claimed, whatever pKeyDown does with it.
				pKeyDown(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
				return true;
			}

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector2 v = g.toVirtual(x, y);
				return pTouchDown(v.x, v.y, pointer);
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				Vector2 v = g.toVirtual(x, y);
				return pTouchUp(v.x, v.y, pointer);
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				Vector2 v = g.toVirtual(x, y);
				return pTouchDragged(v.x, v.y, pointer);
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				Vector2 v = g.toVirtual(x, y);
				return pTouchMoved(v.x, v.y);
			}
		});
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		step();
		render(g);
	}

	@Override
	public void resize(int width, int height) {
		// true centres the camera on the new viewport.
		g.viewport.update(width, height, true);
	}

	public void step() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	public void pKeyDown(int keyCode) {
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return true;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return true;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return true;
	}

	public boolean pTouchMoved(float x, float y) {
		return true;
	}
}
