/*
 * Helpers for Robolectric tests that drive libGDX code. await polls a condition while draining the
 * main looper. startGdx builds a headless application and then installs its own globals: a proxy
 * GL in Gdx.gl and Gdx.gl20, and a graphics object fixed at 480x800 whose frame time is the shared
 * delta field. Call startGdx before any code that reads Gdx.gl or Gdx.graphics.
 */
package com.draverel.magic.touch.mecca.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class TestSupport {

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Checks at most 300 times, 50 ms apart (about 15 seconds), and idles the main looper
		// after each sleep so callbacks that background threads posted actually run.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * Returned by every getDeltaTime call on the graphics that startGdx installs; it is 0 until
	 * assigned.
	 */
	public static float delta;

	/**
	 * libGDX's headless backend, with a GL that draws nothing in place of the
	 * device's GPU: it hands out ids and reports shaders compiled and programs linked.
	 */
	public static void startGdx() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		final AtomicInteger ids = new AtomicInteger(1);
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { GL20.class }, (proxy, method, args) -> {
					String name = method.getName();
					// For a compile or link status query, writing 1 into the result buffer reports
					// success, so any shader program built on this GL counts as compiled and
					// linked.
					if (name.equals("glGetShaderiv") && (int) args[1] == GL20.GL_COMPILE_STATUS
							|| name.equals("glGetProgramiv") && (int) args[1] == GL20.GL_LINK_STATUS) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						// glGen* and glCreate* calls return 1, 2, 3 and so on from one counter, so
						// every buffer, texture, shader or program id is distinct and non-zero;
						// every other int query returns 0.
						return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.getAndIncrement() : 0;
					}
					// Boolean queries return false, string queries an empty string, and void or
					// object methods null.
					return type == boolean.class ? false : type == String.class ? "" : null;
				});
		// This runs after the headless application is created, so the proxy takes the place of
		// whatever GL that application set.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return delta;
			}

			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 800;
			}
		};
	}
}
