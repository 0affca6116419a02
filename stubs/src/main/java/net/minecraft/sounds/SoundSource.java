package net.minecraft.sounds;

/**
 * Stand-in for Minecraft's sound categories.
 */
public enum SoundSource {
	MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI
}
