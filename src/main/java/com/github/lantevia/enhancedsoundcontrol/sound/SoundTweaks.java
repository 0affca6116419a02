package com.github.lantevia.enhancedsoundcontrol.sound;

import com.github.lantevia.enhancedsoundcontrol.EnhancedSoundControl;
import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import eu.midnightdust.lib.config.MidnightConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * The tweak model: volume (0-200%) and frequency/play-rate (0-100%) overrides per sound event.
 *
 * <p>Overrides can be scoped per Hypixel SkyBlock island: a per-island override replaces the base
 * tweak while the player is on that island (see {@link #getEffective}).
 *
 * <p>This class is the in-memory store and the live preview; disk I/O lives in {@link SoundTweaksIo}.
 * Two independent stores exist — one for Normal Mode, one for Silent Mode — so each profile
 * remembers its own overrides.
 */
public final class SoundTweaks {
	private SoundTweaks() {}

	public static final int MAX_VOLUME = 200;
	public static final int DEFAULT_VOLUME = 100;
	public static final int MAX_FREQUENCY = 100;
	public static final int DEFAULT_FREQUENCY = 100;

	/**
	 * @param volume    percent of vanilla volume, 0-200.
	 * @param frequency probability (percent) that the event is allowed to actually sound. 100 means
	 *                  always, 0 means never.
	 */
	public record Tweak(int volume, int frequency) {
		public Tweak {
			// The constructor clamps out-of-range input, so Tweak(250, -5) becomes volume 200,
			// frequency 0.
			volume = Mth.clamp(volume, 0, MAX_VOLUME);
			frequency = Mth.clamp(frequency, 0, MAX_FREQUENCY);
		}

		/** Full volume and full frequency. */
		public boolean isDefault() {
			return volume == DEFAULT_VOLUME && frequency == DEFAULT_FREQUENCY;
		}

		/**
		 * Means "no tweak" for the <em>current</em> profile: unmuted in Normal Mode, muted in Silent
		 * Mode.
		 */
		public boolean isBaseline() {
			return equals(baseline());
		}

		/** Actively silences the event (volume 0, or frequency 0 so it never sounds). */
		public boolean isMuted() {
			return volume == 0 || frequency == 0;
		}

		/** Short human-readable summary for the results list; empty for the profile's baseline. */
		public String summarize() {
			boolean silent = EnhancedSoundControlConfig.silentMode;
			// Compares against the current profile's baseline directly, matching isBaseline.
			if (this.equals(silent ? MUTED : DEFAULT)) {
				return "";
			}
			if (isMuted()) {
				return Lang.get("summary.muted");
			}

			String vol = volume != DEFAULT_VOLUME ? Lang.get("summary.volume", volume) : "";
			String freq = frequency != DEFAULT_FREQUENCY ? Lang.get("summary.frequency", frequency) : "";
			// Joined only when both parts are set; otherwise concatenation yields whichever one is
			// non-empty, or an empty string.
			String detail = !vol.isEmpty() && !freq.isEmpty() ? Lang.get("summary.join", vol, freq) : vol + freq;

			// Under Silent Mode, say explicitly that the sound is allowed to play.
			if (!silent) return detail;
			String allowed = Lang.get("summary.allowed");
			// In Silent Mode even an unchanged-volume tweak reads as allowed, since its baseline
			// there is muted.
			return detail.isEmpty() ? allowed : Lang.get("summary.join", allowed, detail);
		}
	}

	public static final Tweak DEFAULT = new Tweak(DEFAULT_VOLUME, DEFAULT_FREQUENCY);

	/** Silent Mode's baseline: volume 0%, frequency 100%. */
	public static final Tweak MUTED = new Tweak(0, DEFAULT_FREQUENCY);

	/**
	 * Two stores, one per profile: an edit is kept in the store for the profile it was made under
	 * and survives switching to the other profile and back. Islands live inside each {@link Config}.
	 */
	static final Map<Identifier, Config> NORMAL_TWEAKS = new ConcurrentHashMap<>();
	/** The "allowed list" store, used while {@link EnhancedSoundControlConfig#silentMode} is on. */
	static final Map<Identifier, Config> SILENT_TWEAKS = new ConcurrentHashMap<>();

	public static boolean isSilentMode() {
		return EnhancedSoundControlConfig.silentMode;
	}

	/**
	 * Neutral state under the current profile: no tweak in Normal Mode, fully muted in Silent Mode.
	 */
	public static Tweak baseline() {
		return EnhancedSoundControlConfig.silentMode ? MUTED : DEFAULT;
	}

	/** The store the current profile edits and reads. */
	static Map<Identifier, Config> store() {
		return EnhancedSoundControlConfig.silentMode ? SILENT_TWEAKS : NORMAL_TWEAKS;
	}

	/**
	 * Switches profile. The config flag is written immediately.
	 */
	public static void setSilentMode(boolean silent) {
		// Switching to the current mode is a no-op, so the config file is not rewritten and no
		// change is signalled.
		if (EnhancedSoundControlConfig.silentMode == silent) return;
		EnhancedSoundControlConfig.silentMode = silent;
		MidnightConfig.write(EnhancedSoundControl.MOD_ID);
		changed();
	}

	/** @param id sound
	 * @return the global tweak
	 */
	public static Tweak get(Identifier id) {
		Config config = store().get(id);
		// An absent entry means the sound sits at the profile baseline.
		return config == null ? baseline() : config.base;
	}

	/**
	 * GUI variant of {@link #get}: {@code mode == null} reads the global tweak (the "All islands" row),
	 * otherwise the override stored for that island, falling back to the baseline when there is none.
	 */
	public static Tweak getScoped(Identifier id, @Nullable String mode) {
		Config config = store().get(id);
		if (config == null) return baseline();
		if (mode == null) return config.base;
		// Island rows without their own override show the baseline, not the inherited global
		// tweak; resolveForTarget gives the inherited value.
		return config.islands.getOrDefault(mode, baseline());
	}

	/**
	 * The tweak to apply to a live sound event: the override for {@link HypixelLocation#currentMode()}
	 * if one exists, else the global one if it differs from the baseline — otherwise {@link #MUTED}
	 * in Silent Mode and {@code null} in Normal Mode (leave the sound untouched).
	 */
	public static @Nullable Tweak getEffective(Identifier id) {
		boolean silent = EnhancedSoundControlConfig.silentMode;
		// Reads the flag once so the store and baseline below come from the same profile, even if
		// the mode flips mid-call.
		Config config = (silent ? SILENT_TWEAKS : NORMAL_TWEAKS).get(id);
		if (config != null) {
			String mode = HypixelLocation.currentMode();
			if (mode != null) {
				Tweak island = config.islands.get(mode);
				// An island override wins even when it equals the baseline, so an island can undo
				// a global tweak.
				if (island != null) return island;
			}
			// A base equal to the baseline carries no tweak of its own.
			if (!config.base.equals(silent ? MUTED : DEFAULT)) {
				return config.base;
			}
		}
		// Silent Mode's default for an unlisted event is "block it".
		return silent ? MUTED : null;
	}

	/**
	 * The island's override when {@code mode} has one, otherwise the global tweak.
	 * @param id sound
	 * @return resolved tweak
	 */
	public static Tweak resolveForTarget(Identifier id, @Nullable String mode) {
		if (mode != null && hasIslandOverride(id, mode)) {
			return getScoped(id, mode);
		}
		return get(id);
	}

	/** True when this exact event has an override saved for that island (not inherited). */
	public static boolean hasIslandOverride(Identifier id, String mode) {
		Config config = store().get(id);
		return config != null && config.islands.containsKey(mode);
	}

	/** Whether anything about the event is tweaked — globally or for any island. */
	public static boolean isEdited(Identifier id) {
		return store().containsKey(id);
	}

	/** Every sound with an override under the current profile, sorted by id. */
	public static List<Identifier> editedIds() {
		List<Identifier> ids = new ArrayList<>(store().keySet());
		ids.sort(null);
		return ids;
	}

	public static int editedCount() {
		return store().size();
	}

	/**
	 * The island overrides stored for one sound, for the island popup's list.
	 */
	public static Set<String> islandModes(Identifier id) {
		Config config = store().get(id);
		return config == null ? Set.of() : new LinkedHashSet<>(config.islands.keySet());
	}

	public static int islandOverrideCount(Identifier id) {
		Config config = store().get(id);
		return config == null ? 0 : config.islands.size();
	}

	/**
	 * Every island key referenced by any saved tweak under the current profile.
	 */
	public static Set<String> allReferencedIslandModes() {
		Set<String> modes = new LinkedHashSet<>();
		store().values().forEach(config -> modes.addAll(config.islands.keySet()));
		return modes;
	}

	/**
	 * A compact human-readable summary of an event's overrides for the search-list rows: the global
	 * tweak plus the configured island, or the number of islands when there are several.
	 */
	public static String summaryFor(Identifier id) {
		Config config = store().get(id);
		if (config == null) return "";
		String base = config.base.summarize();
		if (config.islands.isEmpty()) return base;
		String islands = config.islands.size() == 1
				? SkyBlockIslands.displayName(config.islands.keySet().iterator().next())
				: Lang.get("island.count", config.islands.size());
		return base.isEmpty() ? islands : Lang.get("summary.join", base, islands);
	}

	// ===== Mutations =====

	/** Bumped on every effective change — the GUI watches this to rebuild its rows after an edit. */
	private static int revision;

	public static int revision() {
		return revision;
	}

	/** Sets one tweak; {@code mode == null} targets the global entry. Setting the baseline globally resets it. */
	public static void setScoped(Identifier id, @Nullable String mode, Tweak tweak) {
		Tweak baseline = baseline();
		// Setting the global tweak to the baseline is a reset, which also prunes an entry left
		// with no overrides.
		if (mode == null && tweak.equals(baseline)) {
			resetScoped(id, null);
			return;
		}
		// A new entry starts at the baseline, so an island-only edit leaves the global tweak
		// neutral.
		Config config = store().computeIfAbsent(id, key -> new Config(baseline));
		if (mode == null) {
			if (!tweak.equals(config.base)) {
				config.base = tweak;
				changed();
			}
		} else if (!tweak.equals(config.islands.put(mode, tweak))) {
			changed();
		}
	}

	/**
	 * Removes one tweak. {@code mode == null} resets the global tweak to the baseline; otherwise only
	 * that island's override is removed. The entry is pruned once nothing but the baseline remains.
	 */
	public static void resetScoped(Identifier id, @Nullable String mode) {
		Map<Identifier, Config> store = store();
		Config config = store.get(id);
		if (config == null) return;
		Tweak baseline = baseline();
		boolean removed;
		if (mode == null) {
			// Only a non-baseline base counts as a change; the base is reset regardless.
			removed = !config.base.equals(baseline);
			config.base = baseline;
		} else {
			removed = config.islands.remove(mode) != null;
		}
		// Pruning keeps store keys equal to the set of edited sounds, which isEdited and
		// editedCount depend on.
		if (config.isEmpty(baseline)) {
			store.remove(id);
		}
		if (removed) changed();
	}

	/**
	 * Removes every tweak for the event, under the current profile.
	 */
	public static void reset(Identifier id) {
		if (store().remove(id) != null) changed();
	}

	public static void resetAll() {
		Map<Identifier, Config> store = store();
		if (!store.isEmpty()) {
			store.clear();
			changed();
		}
	}

	/** Deletes every island override for an event under the current profile, keeping the global one. */
	public static void resetAllIslands(Identifier id) {
		Map<Identifier, Config> store = store();
		Config config = store.get(id);
		if (config == null || config.islands.isEmpty()) return;
		config.islands.clear();
		if (config.isEmpty(baseline())) store.remove(id);
		// Signals a change whenever islands were cleared, even if the base alone keeps the entry.
		changed();
	}

	/**
	 * Stores a tweak loaded from disk — straight into the store for the profile the file came from,
	 * bypassing scoping and persistence. Values are clamped by the record.
	 */
	static void putLoaded(boolean silentProfile, Identifier id, @Nullable String mode, Tweak tweak) {
		Tweak baseline = silentProfile ? MUTED : DEFAULT;
		// Uses the file's profile rather than the current one, so loading fills both stores
		// correctly; changed is not called, so loading does not mark the data dirty.
		Config config = (silentProfile ? SILENT_TWEAKS : NORMAL_TWEAKS).computeIfAbsent(id, key -> new Config(baseline));
		if (mode == null) {
			config.base = tweak;
		} else {
			config.islands.put(mode, tweak);
		}
	}

	/** Drops config entries carrying nothing but their profile's baseline. */
	static void pruneLoaded() {
		// Each store is pruned against its own baseline; a loaded entry holding only its baseline
		// would otherwise count as edited.
		NORMAL_TWEAKS.values().removeIf(config -> config.isEmpty(DEFAULT));
		SILENT_TWEAKS.values().removeIf(config -> config.isEmpty(MUTED));
	}

	/**
	 * One tweak entry: the global tweak plus any number of island overrides keyed by island mode
	 * ("foraging_1", "combat_1", ...).
	 */
	static final class Config {
		/**
		 * Concurrent because live sound lookups read island overrides while the GUI edits them.
		 */
		final Map<String, Tweak> islands = new ConcurrentHashMap<>();
		/** Never {@code null} once the entry is stored. */
		volatile Tweak base;

		Config(Tweak baseline) {
			this.base = baseline;
		}

		boolean isEmpty(Tweak baseline) {
			return base.equals(baseline) && islands.isEmpty();
		}
	}

	// ===== Persistence signal =====

	private static final long SETTLE_MILLIS = 1500;

	private static volatile boolean dirty;
	private static volatile long lastChangeMillis;

	/**
	 * Records an island-naming change — folded into the same debounce as tweak edits, without
	 * bumping the revision.
	 */
	public static void islandNamesChanged() {
		dirty = true;
		// Only restarts the settle window; revision stays unchanged because no tweak rows change.
		lastChangeMillis = System.currentTimeMillis();
	}

	/**
	 * Marks an in-memory change not yet written to disk. Writes wait out a short settle window so
	 * dragging a slider writes once.
	 */
	private static void changed() {
		// Every mutation restarts the settle window. Example: edits at 0 ms and 1000 ms save on
		// the first tick at or after 2500 ms.
		revision++;
		dirty = true;
		lastChangeMillis = System.currentTimeMillis();
	}

	/** Loads the tweaks from disk, see {@link SoundTweaksIo#load}. */
	public static void load() {
		SoundTweaksIo.load();
	}

	/** Call every client tick; writes the file once edits have settled. */
	public static void tick() {
		// Stays dirty until the save path calls markClean, so each tick retries while the flag is
		// set.
		if (dirty && System.currentTimeMillis() - lastChangeMillis >= SETTLE_MILLIS) {
			SoundTweaksIo.save();
		}
	}

	/** Writes immediately when dirty. */
	public static void saveIfDirty() {
		if (dirty) SoundTweaksIo.save();
	}

	/** Called once the in-memory change is persisted. */
	static void markClean() {
		dirty = false;
	}

	// ===== Live preview =====
	// The last preview instance and its volume percent; the engine hook scales that instance by it
	// instead of applying any tweak.

	private static volatile @Nullable SoundInstance previewInstance;
	private static volatile int previewVolume = DEFAULT_VOLUME;

	/** Plays a one-shot preview of the event at the given volume percent (frequency is ignored). */
	public static void preview(Identifier id, int volumePercent) {
		SoundEvent event = BuiltInRegistries.SOUND_EVENT.getValue(id);
		// Unknown ids play nothing and leave the previous preview state untouched.
		if (event == null) return;
		previewVolume = volumePercent;
		// A new instance replaces the old one, so only the most recent preview bypasses tweaks;
		// earlier preview instances get normal treatment.
		previewInstance = SimpleSoundInstance.forUI(event, 1f);
		Minecraft.getInstance().getSoundManager().play(previewInstance);
	}

	/** Whether {@code instance} is the live preview sound (so it bypasses every tweak). */
	public static boolean isPreview(SoundInstance instance) {
		// Identity comparison, so only this exact instance matches, not another one playing the
		// same sound.
		return instance == previewInstance;
	}

	public static int previewVolume() {
		return previewVolume;
	}
}
