package net.hypixel.data.type;

/**
 * Replacement for the Hypixel Mod API's games.
 */
public enum GameType implements ServerType {
	/**
	 * Only SkyBlock here, unlike the Mod API's many games.
	 */
	SKYBLOCK
}
