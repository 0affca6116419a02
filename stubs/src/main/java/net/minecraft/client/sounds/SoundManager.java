package net.minecraft.client.sounds;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's sound manager: the registered sounds' definitions, a few with a
 * subtitle, in front of the {@link SoundEngine}.
 */
public class SoundManager {
	private static final Map<String, String> SUBTITLES = Map.of(
		"block.note_block.harp", "Note Block plays",
		"block.chest.open", "Chest opens",
		"entity.cow.ambient", "Cow moos",
		"entity.creeper.primed", "Creeper hisses",
		"item.totem.use", "Totem activates");

	private final SoundEngine soundEngine = new SoundEngine(this);

	public void play(SoundInstance instance) {
		soundEngine.play(instance);
	}

	public void addListener(SoundEventListener listener) {
		soundEngine.addEventListener(listener);
	}

	public @Nullable WeighedSoundEvents getSoundEvent(Identifier id) {
		if (BuiltInRegistries.SOUND_EVENT.getValue(id) == null) return null;
		// New on each call, with a literal subtitle; Minecraft keeps one per sound with a
		// translatable subtitle.
		return new WeighedSoundEvents("minecraft".equals(id.getNamespace()) ? SUBTITLES.get(id.getPath()) : null);
	}

	/** A client tick: the volumes of the looping sounds still playing are worked out again. */
	public void tick() {
		soundEngine.tick();
	}
}
