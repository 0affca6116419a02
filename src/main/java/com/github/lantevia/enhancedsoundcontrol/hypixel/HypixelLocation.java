package com.github.lantevia.enhancedsoundcontrol.hypixel;

import net.hypixel.data.type.GameType;
import net.hypixel.modapi.HypixelModAPI;
import net.hypixel.modapi.packet.impl.clientbound.event.ClientboundLocationPacket;

import org.jspecify.annotations.Nullable;

/**
 * Where the client is on Hypixel, from the Mod API's location event: whether the server is
 * SkyBlock and, there, the current mode (the island key).
 */
public final class HypixelLocation {
	/**
	 * Volatile so a read on any thread sees the last packet's values. The two fields are written
	 * one after the other, not as a pair.
	 */
	private static volatile boolean onSkyBlock;
	private static volatile @Nullable String mode;

	private HypixelLocation() {}

	/** Subscribes to the location event packet and handles each one the server sends. */
	public static void init() {
		HypixelModAPI api = HypixelModAPI.getInstance();
		api.subscribeToEventPacket(ClientboundLocationPacket.class);
		api.createHandler(ClientboundLocationPacket.class, HypixelLocation::onLocation);
	}

	private static void onLocation(ClientboundLocationPacket packet) {
		// Any server type but SkyBlock, or none at all, also clears the mode, so an island key
		// never outlives leaving SkyBlock.
		onSkyBlock = packet.getServerType().filter(type -> type == GameType.SKYBLOCK).isPresent();
		mode = onSkyBlock ? packet.getMode().orElse(null) : null;
		// The map name is the island's real name, learned for keys without a built-in one.
		if (mode != null && packet.getMap().isPresent()) {
			SkyBlockIslands.learn(mode, packet.getMap().get());
		}
	}

	public static boolean isOnSkyBlock() {
		return onSkyBlock;
	}

	/** The island key, or null off SkyBlock or without a mode. */
	public static @Nullable String currentMode() {
		return mode;
	}
}
