package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's key mapping: a name bound to a key, which counts the clicks of that key
 * and knows whether it is held.
 */
public class KeyMapping {
	private static final List<KeyMapping> ALL = new ArrayList<>();

	private final int key;
	private int clickCount;
	private boolean down;

	/**
	 * Unlike Minecraft's, the name, type and category are not kept.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
		ALL.add(this);
	}

	/** The game's key handling: every mapping bound to the key is pressed or released. */
	public static void set(int key, boolean down) {
		for (KeyMapping mapping : ALL) {
			if (mapping.key != key) continue;
			mapping.down = down;
			if (down) mapping.clickCount++;
		}
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public boolean isDown() {
		return down;
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
