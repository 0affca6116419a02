package com.github.lantevia.enhancedsoundcontrol.hypixel;

import com.github.lantevia.enhancedsoundcontrol.util.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/**
 * Known SkyBlock locations (island keys) with display names.
 *
 * <p>Keys not in the built-in map still work: they display by title-casing the key, unless a real
 * name has been learned for them.
 */
public final class SkyBlockIslands {
	/**
	 * Filled once in the static block and only read afterwards; insertion order is the fixed order
	 * allModes returns.
	 */
	private static final Map<String, String> BUILT_IN = new LinkedHashMap<>();
	/**
	 * Concurrent because learn may run on a different thread from the GUI that reads display names
	 * and snapshots.
	 */
	private static final Map<String, String> LEARNED = new ConcurrentHashMap<>();

	static {
		BUILT_IN.put("dynamic", "Private Island");
		BUILT_IN.put("garden", "Garden");
		BUILT_IN.put("hub", "Hub");
		BUILT_IN.put("dark_auction", "Dark Auction");
		BUILT_IN.put("farming_1", "The Farming Islands");
		BUILT_IN.put("foraging_1", "The Park");
		BUILT_IN.put("foraging_2", "Galatea");
		BUILT_IN.put("mining_1", "Gold Mine");
		BUILT_IN.put("mining_2", "Deep Caverns");
		BUILT_IN.put("mining_3", "Dwarven Mines");
		BUILT_IN.put("crystal_hollows", "Crystal Hollows");
		BUILT_IN.put("mineshaft", "Glacite Mineshaft");
		BUILT_IN.put("combat_1", "Spider's Den");
		BUILT_IN.put("combat_3", "The End");
		BUILT_IN.put("crimson_isle", "Crimson Isle");
		BUILT_IN.put("fishing_1", "Backwater Bayou");
		BUILT_IN.put("winter", "Jerry's Workshop");
		BUILT_IN.put("rift", "The Rift");
		BUILT_IN.put("dungeon_hub", "Dungeon Hub");
		BUILT_IN.put("dungeon", "Dungeon");
		BUILT_IN.put("instanced", "Kuudra");
	}

	/** Invoked whenever a new or changed (mode → real name) pair is learned. */
	private static volatile Runnable onLearned = () -> {};

	private SkyBlockIslands() {}

	public static void setOnLearned(Runnable listener) {
		onLearned = listener;
	}

	/**
	 * Remember the real in-game name for an unlisted island.
	 * Built-in modes are ignored; the listener only runs when the stored name changes.
	 */
	public static void learn(String mode, String mapName) {
		// A learned name never shadows a built-in one, so displayName's built-in-first lookup
		// stays authoritative.
		if (BUILT_IN.containsKey(mode)) return;
		// put returns the previous name (or null), so the listener fires for a new key or a
		// changed name but not for a repeat of the same pair.
		if (!mapName.equals(LEARNED.put(mode, mapName))) onLearned.run();
	}

	/**
	 * The human-readable name for an island key: built-in names first, then learned names, then the
	 * title-cased key as a last resort.
	 */
	public static String displayName(String mode) {
		String name = BUILT_IN.get(mode);
		if (name == null) name = LEARNED.get(mode);
		return name != null ? name : prettify(mode);
	}

	/**
	 * Built-in islands first (fixed order), then learned islands that are not built-in, then any
	 * island keys referenced only by saved tweaks.
	 */
	public static List<String> allModes(Collection<String> referencedModes) {
		// Seeding from BUILT_IN puts built-in keys first; later addAll calls skip keys already
		// present, so each key appears once at its first position.
		LinkedHashSet<String> modes = new LinkedHashSet<>(BUILT_IN.keySet());
		modes.addAll(LEARNED.keySet());
		modes.addAll(referencedModes);
		return new ArrayList<>(modes);
	}

	/** Snapshot of learned (island key → real name) pairs, for persistence. */
	public static Map<String, String> learnedSnapshot() {
		return new LinkedHashMap<>(LEARNED);
	}

	/** Restore previously learned pairs. Built-in keys are never overridden. */
	public static void loadLearned(@Nullable Map<String, String> names) {
		if (names != null) {
			names.forEach((mode, name) -> {
				// Same rule as learn: entries for built-in keys in saved data are dropped, and the
				// listener is not run while loading.
				if (!BUILT_IN.containsKey(mode)) LEARNED.put(mode, name);
			});
		}
	}

	private static String prettify(String mode) {
		String pretty = TextUtil.titleCaseWords(mode, "_");
		// Falls back to the raw key when title-casing yields nothing, so the display name is never
		// blank for a non-empty key.
		return pretty.isEmpty() ? mode : pretty;
	}
}
