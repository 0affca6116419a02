package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Stand-in for Minecraft's built-in registries: a short list of the game's sound events, a few in
 * each of the mod's categories.
 */
public final class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

	static {
		for (String path : List.of(
				"block.note_block.harp", "block.chest.open", "block.stone.break", "block.lever.click",
				"entity.cow.ambient", "entity.creeper.primed", "entity.player.levelup", "entity.generic.explode",
				"item.totem.use", "item.bucket.fill", "item.trident.throw",
				"music.game", "music.menu", "music_disc.cat",
				"ui.button.click", "ui.toast.in",
				"ambient.cave", "weather.rain", "event.raid.horn",
				"enchant.thorns.hit", "particle.soul_escape")) {
			Identifier id = Identifier.withDefaultNamespace(path);
			SOUND_EVENT.register(id, new SoundEvent(id));
		}
	}

	private BuiltInRegistries() {}
}
