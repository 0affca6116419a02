package net.minecraft.client.sounds;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's sound definition: the stand-in keeps only its subtitle.
 */
public class WeighedSoundEvents {
	private final @Nullable String subtitle;

	public WeighedSoundEvents(@Nullable String subtitle) {
		this.subtitle = subtitle;
	}

	public @Nullable Component getSubtitle() {
		return subtitle == null ? null : Component.literal(subtitle);
	}
}
