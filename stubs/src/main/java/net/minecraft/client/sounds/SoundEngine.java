package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Stand-in for Minecraft's sound engine. Nothing is heard: each sound that starts, each volume
 * update of a looping sound and each sound that does not start is printed on standard output.
 * Every source's option volume is 1.0.
 */
public class SoundEngine {
	private final SoundManager soundManager;
	private final List<SoundEventListener> listeners = new ArrayList<>();
	private final List<SoundInstance> playing = new ArrayList<>();

	public SoundEngine(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	public void addEventListener(SoundEventListener listener) {
		listeners.add(listener);
	}

	public PlayResult play(SoundInstance instance) {
		WeighedSoundEvents events = soundManager.getSoundEvent(instance.getIdentifier());
		if (events == null) {
			System.out.println("[sound] " + instance.getIdentifier() + " unknown");
			return PlayResult.NOT_STARTED;
		}
		float volume = calculateVolume(instance.getVolume(), instance.getSource());
		// The range is fixed at 16 blocks per unit of volume here; Minecraft multiplies by the
		// sound's attenuation distance, which is 16 only by default.
		float range = Math.max(instance.getVolume(), 1.0F) * 16.0F;
		for (SoundEventListener listener : List.copyOf(listeners)) {
			listener.onPlaySound(instance, events, range);
		}
		// A sound is skipped at zero volume even if it may start silent, which Minecraft allows.
		if (volume <= 0.0F) {
			System.out.println("[sound] " + instance.getIdentifier() + " skipped (volume 0)");
			return PlayResult.NOT_STARTED;
		}
		System.out.println("[sound] " + instance.getIdentifier() + " " + instance.getSource() + " volume=" + volume);
		if (instance.isLooping()) playing.add(instance);
		return PlayResult.STARTED;
	}

	private float calculateVolume(SoundInstance instance) {
		return calculateVolume(instance.getVolume(), instance.getSource());
	}

	private float calculateVolume(float volume, SoundSource source) {
		return Math.clamp(volume, 0.0F, 1.0F);
	}

	void tick() {
		for (SoundInstance instance : playing) {
			System.out.println("[sound] " + instance.getIdentifier() + " " + instance.getSource()
				+ " volume=" + calculateVolume(instance) + " (update)");
		}
	}

	public enum PlayResult {
		STARTED, NOT_STARTED
	}
}
