package com.github.lantevia.enhancedsoundcontrol.gui;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.sound.RecentSounds;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Shared menu state, kept across screen instances: one screen, tabs as navigation, an editor docked
 * at the bottom. All navigation is pure state and the screen rebuilds its content host in place.
 */
public final class SoundControlState {

	/**
	 * A single instance lives for the whole client session.
	 */
	private static final SoundControlState INSTANCE = new SoundControlState();

	private Tab tab = Tab.RECENT;
	private @Nullable Identifier selectedId;
	private String searchQuery = "";
	private String category = SoundNames.CATEGORY_ALL;
	private @Nullable String editorIsland; // null = Everywhere
	private Sheet sheet = Sheet.NONE;

	private SoundControlState() {
	}

	public static SoundControlState shared() {
		return INSTANCE;
	}

	/**
	 * Called when the menu is (re)constructed: editors always start closed and the recent list picks
	 * up the current freeze/live preference.
	 */
	public void onScreenOpened() {
		sheet = Sheet.NONE;
		// Clearing the island here means every opening starts on "Everywhere".
		editorIsland = null;
		// The recent list is frozen unless the live-update option is on.
		RecentSounds.setPaused(!EnhancedSoundControlConfig.liveUpdateRecentList);
	}

	public Tab getTab() {
		return tab;
	}

	public void setTab(Tab tab) {
		this.tab = tab;
		// Switching tabs always closes the sheet and its island choice.
		setSheet(Sheet.NONE);
	}

	public @Nullable Identifier getSelectedId() {
		return selectedId;
	}

	public void select(Identifier id) {
		// A different sound closes any open editor; re-clicking the current sound is a no-op.
		if (id.equals(selectedId)) return;
		selectedId = id;
		setSheet(Sheet.NONE);
	}

	public @Nullable String getEditorIsland() {
		return editorIsland;
	}

	public void setEditorIsland(@Nullable String island) {
		this.editorIsland = island;
	}

	public String editorIslandLabel() {
		return editorIsland == null ? Lang.get("island.everywhere")
			: SkyBlockIslands.displayName(editorIsland);
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
		// Closing the sheet always resets the island, so the editor never reopens on a stale one.
		if (sheet == Sheet.NONE) editorIsland = null;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	/** A null query is stored as empty. */
	public void setSearchQuery(@Nullable String query) {
		searchQuery = query == null ? "" : query;
	}

	public String getCategory() {
		return category;
	}

	public void cycleCategory() {
		// An unknown category gives -1, which wraps to index 0.
		int index = SoundNames.CATEGORIES.indexOf(category);
		category = SoundNames.CATEGORIES.get((index + 1) % SoundNames.CATEGORIES.size());
	}

	public List<RecentSounds.Entry> recentFiltered() {
		String query = SoundNames.normalizeQuery(searchQuery);
		// Filtering works on a snapshot, so the returned list does not change as sounds play.
		return RecentSounds.snapshot().stream()
			.filter(entry -> SoundNames.matchesNormalized(entry.id(), query))
			.toList();
	}

	public List<Identifier> allFiltered() {
		String query = SoundNames.normalizeQuery(searchQuery);
		// "all" skips the category filter; any other value must equal the sound's category.
		boolean allCategories = SoundNames.CATEGORY_ALL.equals(category);
		return SoundNames.allSoundIds().stream()
			.filter(id -> allCategories || SoundNames.categoryOf(id).equals(category))
			.filter(id -> SoundNames.matchesNormalized(id, query))
			.toList();
	}

	public List<Identifier> editedFiltered() {
		String query = SoundNames.normalizeQuery(searchQuery);
		return SoundTweaks.editedIds().stream()
			.filter(id -> SoundNames.matchesNormalized(id, query))
			.toList();
	}

	/** Which full-screen overlay is active; NONE = the sound list. */
	public enum Sheet { NONE, ISLAND_EDITOR, COPY_PICKER }

	public enum Tab {
		RECENT("tab.recent"),
		ALL("tab.all"),
		EDITED("tab.edited");

		private final String translationKey;

		Tab(String translationKey) {
			this.translationKey = translationKey;
		}

		/**
		 * In silent mode the Edited tab is labelled as the list of allowed sounds.
		 */
		public Component label() {
			if (this == EDITED && SoundTweaks.isSilentMode()) {
				return Lang.text("tab.allowed");
			}
			return Lang.text(translationKey);
		}
	}
}
