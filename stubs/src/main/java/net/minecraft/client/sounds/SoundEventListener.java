package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Stand-in for Minecraft's listener that the sound engine tells of every sound it plays.
 */
@FunctionalInterface
public interface SoundEventListener {
	void onPlaySound(SoundInstance sound, WeighedSoundEvents events, float range);
}
