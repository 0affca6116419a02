package com.mojang.blaze3d.platform;

import java.util.Map;

/**
 * Stand-in for Minecraft's input constants: the GLFW key codes by name.
 */
public final class InputConstants {
	public static final int KEY_N = 78;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_ENTER = 257;
	public static final int KEY_BACKSPACE = 259;
	public static final int KEY_RIGHT = 262;
	public static final int KEY_LEFT = 263;
	public static final int KEY_LALT = 342;

	/** The keys that the console's {@code key} command names; letters and digits are their ASCII codes. */
	public static final Map<String, Integer> KEYS_BY_NAME = Map.of(
		"ESCAPE", KEY_ESCAPE, "ENTER", KEY_ENTER, "BACKSPACE", KEY_BACKSPACE,
		"RIGHT", KEY_RIGHT, "LEFT", KEY_LEFT, "LALT", KEY_LALT);

	private InputConstants() {}

	public enum Type {
		KEYSYM
	}
}
