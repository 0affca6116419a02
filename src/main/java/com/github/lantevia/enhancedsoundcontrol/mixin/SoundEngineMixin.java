/*
 * Applies sound tweaks inside the engine's volume calculation. Before `play` runs, a tweaked sound
 * whose frequency is below 100 gets a random roll stored per instance. The wrapped volume call, in
 * both `play` and the per-instance `calculateVolume`, reads that stored roll: a failed roll gives
 * zero volume, and otherwise the vanilla volume is scaled by the tweak's volume percent. The HEAD
 * injection runs before the wrapped call inside `play`, so a play's volume sees that play's roll.
 */
package com.github.lantevia.enhancedsoundcontrol.mixin;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies volume and frequency tweaks where the engine computes a sound's volume.
 *
 * <p>Frequency is a probability: the roll is made when a sound is played and cached per instance,
 * and a failed roll plays the sound at zero volume.
 */
@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {
	/**
	 * Weak keys let an entry go once its sound instance is otherwise unreachable, and the
	 * synchronized wrapper guards the unsynchronized WeakHashMap.
	 */
	@Unique
	private static final Map<SoundInstance, Boolean> enhancedsoundcontrol$ROLL_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

	@Unique
	private static boolean enhancedsoundcontrol$roll(int frequencyPercent) {
		if (frequencyPercent >= 100) return true;
		if (frequencyPercent <= 0) return false;
		// nextInt(100) yields 0 to 99, so 30 passes for 0 to 29, which is 30 chances in 100.
		return ThreadLocalRandom.current().nextInt(100) < frequencyPercent;
	}

	@Inject(method = "play", at = @At("HEAD"))
	private void enhancedsoundcontrol$rollFrequency(SoundInstance instance, CallbackInfoReturnable<SoundEngine.PlayResult> cir) {
		// Preview sounds are never rolled.
		if (!EnhancedSoundControlConfig.modEnabled) return;
		if (SoundTweaks.isPreview(instance)) return;
		SoundTweaks.Tweak tweak = SoundTweaks.getEffective(instance.getIdentifier());
		if (tweak != null && tweak.frequency() < SoundTweaks.MAX_FREQUENCY) {
			if (instance.isLooping() && !EnhancedSoundControlConfig.reRollLoopingSounds) {
				// Looping instances keep their first roll.
				enhancedsoundcontrol$ROLL_CACHE.computeIfAbsent(instance, key -> enhancedsoundcontrol$roll(tweak.frequency()));
			} else {
				// Each new play of a non-looping sound, or any sound when re-rolling is on,
				// replaces the earlier result.
				enhancedsoundcontrol$ROLL_CACHE.put(instance, enhancedsoundcontrol$roll(tweak.frequency()));
			}
		}
	}

	@WrapOperation(
		method = {"play", "calculateVolume(Lnet/minecraft/client/resources/sounds/SoundInstance;)F"},
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/sounds/SoundEngine;calculateVolume(FLnet/minecraft/sounds/SoundSource;)F")
	)
	private float enhancedsoundcontrol$scaleVolume(SoundEngine engine, float volume, SoundSource source, Operation<Float> original, SoundInstance instance) {
		float vanilla = original.call(engine, volume, source);
		if (!EnhancedSoundControlConfig.modEnabled) return vanilla;

		// The preview overrides every tweak, including a failed frequency roll.
		if (SoundTweaks.isPreview(instance)) {
			return vanilla * (SoundTweaks.previewVolume() / 100f);
		}

		SoundTweaks.Tweak tweak = SoundTweaks.getEffective(instance.getIdentifier());
		if (tweak == null) return vanilla;

		// An instance with no cached roll reads as null, not FALSE, so it plays rather than being
		// silenced.
		if (tweak.frequency() < SoundTweaks.MAX_FREQUENCY && Boolean.FALSE.equals(enhancedsoundcontrol$ROLL_CACHE.get(instance))) {
			return 0f;
		}
		if (tweak.volume() == SoundTweaks.DEFAULT_VOLUME) return vanilla;
		// For example, a volume of 150 turns a vanilla 0.6 into 0.9.
		return vanilla * (tweak.volume() / 100f);
	}
}
