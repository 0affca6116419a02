package com.github.lantevia.enhancedsoundcontrol.sound;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Rolling record of recently played sounds for the recents browser, plus its pause toggle.
 */
public final class RecentSounds {
	private RecentSounds() {}

	/**
	 * The true flag selects access order, so get in record moves a repeated id to the newest end
	 * and iteration starts at the eldest.
	 */
	private static final LinkedHashMap<Identifier, Entry> ENTRIES = new LinkedHashMap<>(64, 0.75f, true);
	private static volatile boolean paused;
	private static volatile int revision;

	public static final class Entry {
		private final Identifier id;
		private final SoundSource source;
		/**
		 * Mutable and only changed under the ENTRIES lock in record.
		 */
		private long lastPlayedMillis;
		private int playCount;

		private Entry(Identifier id, SoundSource source) {
			this.id = id;
			this.source = source;
			this.lastPlayedMillis = System.currentTimeMillis();
			this.playCount = 1;
		}

		public Identifier id() { return id; }
		public SoundSource source() { return source; }
		public long lastPlayedMillis() { return lastPlayedMillis; }
		public int playCount() { return playCount; }
	}

	/**
	 * Records a played sound. Repeats move the entry to the newest position (access order), and the
	 * list is trimmed to {@link EnhancedSoundControlConfig#recentListSize}.
	 */
	public static void record(Identifier id, SoundSource source) {
		synchronized (ENTRIES) {
			Entry existing = ENTRIES.get(id);
			if (existing != null) {
				existing.lastPlayedMillis = System.currentTimeMillis();
				existing.playCount++;
			} else {
				ENTRIES.put(id, new Entry(id, source));
			}
			// At least one entry is kept even if the configured size is zero or negative.
			int max = Math.max(1, EnhancedSoundControlConfig.recentListSize);
			if (ENTRIES.size() > max) {
				Iterator<Entry> eldestFirst = ENTRIES.values().iterator();
				// Removes eldest entries until the size fits. Example: 12 entries with max 10
				// removes the two least recently played.
				while (ENTRIES.size() > max) {
					eldestFirst.next();
					eldestFirst.remove();
				}
			}
			// Bumped inside the lock on every call, even when only a count changed, so watchers
			// refresh on repeats too.
			revision++;
		}
	}

	/** Snapshot newest-first. */
	public static List<Entry> snapshot() {
		// A copy is returned so callers can iterate without holding the lock; the Entry objects
		// are shared and may still be updated.
		synchronized (ENTRIES) {
			List<Entry> entries = new ArrayList<>(ENTRIES.values());
			Collections.reverse(entries);
			return entries;
		}
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void setPaused(boolean value) {
		paused = value;
	}

	/** Change counter, bumped on every recorded sound. */
	public static int revision() {
		return revision;
	}
}
