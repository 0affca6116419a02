package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

/**
 * Stand-in for the Fabric API's key mapping registration; the stand-in game takes every mapping
 * that is made, so this hands it back.
 */
public final class KeyMappingHelper {
	private KeyMappingHelper() {}

	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		return mapping;
	}
}
