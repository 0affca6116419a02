package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Stand-in for Minecraft's playing-sound instance.
 */
public interface SoundInstance {
	/**
	 * The real interface also has pitch, position and attenuation getters, which this one lacks.
	 */
	Identifier getIdentifier();

	SoundSource getSource();

	float getVolume();

	boolean isLooping();
}
