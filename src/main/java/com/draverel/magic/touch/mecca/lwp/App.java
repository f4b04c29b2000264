/*
 * Drives the live wallpaper through libGDX. create loads the ring texture, the drop sound and the
 * background whose index sits under "spkeysaved" in prefs "gridsp", then installs this object as
 * the input processor. Touches and drags add Ripple entries in GL coordinates; render ages them,
 * drops expired ones, stretches the background over the screen and draws one or two fading rings
 * for each entry. The static flags that Wallpaper.loadPrefs sets are read on every frame and
 * touch. resume reloads those flags and, if it changed, the background. create must run before
 * resize, render or dispose.
 */
package com.draverel.magic.touch.mecca.lwp;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * The wallpaper itself: the background chosen in the settings' grid, and a
 * ripple wherever the screen is touched.
 */
public class App extends InputAdapter implements ApplicationListener {

	/** 1: one ring a touch; 2: a second ring follows the first. */
	public static int animationType = 1;

	// The backgrounds' assets, in the order of the grid's drawables.
	static final String[] BACKGROUNDS = { "bg1.png", "bg2.png", "bg3.png" };
	// Seconds a ring takes to grow to RIPPLE_SIZE and fade out.
	static final float RIPPLE_LIFE = 1.5f;
	static final float RIPPLE_SIZE = 300;
	// How far a dragging finger moves before it leaves the next ripple.
	static final float TAIL_SPACING = 40;

	private final Wallpaper wallpaper;
	private SpriteBatch batch;
	Texture background;
	/**
	 * -1 is never a valid index, so the first loadBackground always loads a texture.
	 */
	private int backgroundIndex = -1;
	private Texture ring;
	Sound dropSound;
	final Array<Ripple> ripples = new Array<Ripple>();
	private final Vector2 lastTail = new Vector2();

	public App(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		ring = new Texture(Gdx.files.internal("ripple.png"));
		dropSound = Gdx.audio.newSound(Gdx.files.internal("drop.wav"));
		loadBackground();
		Gdx.input.setInputProcessor(this);
	}

	private void loadBackground() {
		int index = wallpaper.getSharedPreferences("gridsp", Context.MODE_PRIVATE)
				.getInt("spkeysaved", 0);
		// A texture is only reloaded when the saved index changes, and the old one is disposed
		// first to free its GPU memory. The index must lie between 0 and 2, or the BACKGROUNDS
		// lookup throws.
		if (index != backgroundIndex) {
			if (background != null) {
				background.dispose();
			}
			background = new Texture(Gdx.files.internal(BACKGROUNDS[index]));
			backgroundIndex = index;
		}
	}

	@Override
	public void resize(int width, int height) {
		// Maps batch coordinates one to one onto pixels, with the origin at the bottom left.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// The second ring of animation 2 starts a third of a life later.
		float life = animationType == 2 ? RIPPLE_LIFE * 4 / 3 : RIPPLE_LIFE;
		// The loop walks backwards so that removeIndex does not skip the entry that shifts down
		// into the freed slot.
		for (int i = ripples.size - 1; i >= 0; i--) {
			Ripple ripple = ripples.get(i);
			ripple.age += delta;
			if (ripple.age >= life) {
				ripples.removeIndex(i);
			}
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// The tint is reset because drawRing leaves the batch's alpha lowered.
		batch.setColor(1, 1, 1, 1);
		batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		for (Ripple ripple : ripples) {
			drawRing(ripple, ripple.age);
			if (animationType == 2) {
				// The second ring's age is negative for its first 0.5 s, so drawRing skips it
				// until then.
				drawRing(ripple, ripple.age - RIPPLE_LIFE / 3);
			}
		}
		batch.end();
	}

	// A ring grows from nothing to RIPPLE_SIZE while it fades out.
	private void drawRing(Ripple at, float age) {
		// Skips a ring that has not started yet or has already finished.
		if (age < 0 || age >= RIPPLE_LIFE) {
			return;
		}
		// For example, age 0.75 gives progress 0.5, a 150-pixel ring drawn at alpha 0.25 and
		// centred on the ripple.
		float progress = age / RIPPLE_LIFE;
		float size = RIPPLE_SIZE * progress;
		batch.setColor(1, 1, 1, (1 - progress) / 2);
		batch.draw(ring, at.x - size / 2, at.y - size / 2, size, size);
	}

	private void addRipple(int screenX, int screenY) {
		// The y value is flipped because touch input counts from the top and GL counts from the
		// bottom: a touch at y 300 on an 800-pixel screen lands at 500. lastTail keeps the
		// unflipped screen coordinates, so it can be compared with later drag positions.
		ripples.add(new Ripple(screenX, Gdx.graphics.getHeight() - screenY));
		lastTail.set(screenX, screenY);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// touchPoint is static state in Wallpaper and holds raw screen coordinates.
		Wallpaper.touchPoint.set(screenX, screenY);
		addRipple(screenX, screenY);
		if (Wallpaper.checkBoxPrefsWaterSound) {
			dropSound.play();
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// With the tail turned off, returning false leaves the drag unhandled and adds no ripple.
		if (!Wallpaper.waterTailSettings) {
			return false;
		}
		Wallpaper.touchPoint.set(screenX, screenY);
		// For example, with lastTail at (0,0), a drag to (30,0) is under 40 and adds nothing; a
		// drag to (100,0) adds a ripple and moves lastTail there.
		if (lastTail.dst(screenX, screenY) >= TAIL_SPACING) {
			addRipple(screenX, screenY);
		}
		return true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// The preference flags are refreshed first, then the background is reloaded from its own
		// prefs file.
		wallpaper.loadPrefs();
		loadBackground();
	}

	@Override
	public void dispose() {
		batch.dispose();
		background.dispose();
		ring.dispose();
		dropSound.dispose();
	}

	/**
	 * Holds one ripple's fixed position in GL coordinates, plus the age that render advances each
	 * frame.
	 */
	static class Ripple {
		final float x, y;
		float age;

		Ripple(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
