package net.minecraft.util;

/**
 * Stand-in for Minecraft's math helpers.
 */
public final class Mth {
	private Mth() {}

	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}
}
