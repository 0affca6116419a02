package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Stand-in for Minecraft's plain sound instance: an id, a source, a volume and whether it loops.
 */
public class SimpleSoundInstance implements SoundInstance {
	private final Identifier id;
	private final SoundSource source;
	private final float volume;
	private final boolean looping;

	public SimpleSoundInstance(Identifier id, SoundSource source, float volume, boolean looping) {
		this.id = id;
		this.source = source;
		this.volume = volume;
		this.looping = looping;
	}

	/** A menu sound at full volume; the stand-in does not model pitch. */
	public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
		// Minecraft's forUI with only a pitch plays at volume 0.25; this one gives 1.0.
		return new SimpleSoundInstance(event.location(), SoundSource.UI, 1.0F, false);
	}

	@Override
	public Identifier getIdentifier() {
		return id;
	}

	@Override
	public SoundSource getSource() {
		return source;
	}

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public boolean isLooping() {
		return looping;
	}
}
