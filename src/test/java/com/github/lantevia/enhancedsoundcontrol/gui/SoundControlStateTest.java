/*
 * Tests the menu state and two components directly in the test JVM, without starting a game
 * process. The state is one shared object, so restore() puts back the category, search, tab,
 * silent flag and tweaks after each test.
 */
package com.github.lantevia.enhancedsoundcontrol.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.gui.components.ListTabComponent;
import com.github.lantevia.enhancedsoundcontrol.gui.components.SoundEditPanel;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SoundControlStateTest {
	private final SoundControlState state = SoundControlState.shared();

	@AfterEach
	void restore() {
		while (!state.getCategory().equals("all")) state.cycleCategory();
		state.setSearchQuery(null);
		state.setTab(SoundControlState.Tab.RECENT);
		EnhancedSoundControlConfig.silentMode = false;
		SoundTweaks.resetAll();
	}

	@Test
	void categoryCyclesInOrderAndFiltersWithTheSearch() {
		state.cycleCategory();
		state.cycleCategory();
		state.cycleCategory();
		state.cycleCategory();
		// Four steps from all reach music, and four more below come back to all, so the cycle has
		// eight stops.
		assertEquals("music", state.getCategory());
		assertEquals(List.of("minecraft:music.game", "minecraft:music.menu", "minecraft:music_disc.cat"),
			state.allFiltered().stream().map(Identifier::toString).toList());
		// Spaces and capitals in the query do not matter; an Identifier parsed without a namespace
		// gets minecraft, so it equals the full id.
		state.setSearchQuery(" MENU ");
		assertEquals(List.of(Identifier.parse("music.menu")), state.allFiltered());
		for (int i = 0; i < 4; i++) state.cycleCategory();
		assertEquals("all", state.getCategory());
	}

	@Test
	void editedListFollowsTheProfileAndTheSearch() {
		// A null island makes the tweak global; once silent mode is on, the edited list follows
		// the other profile, which has no entries here, so the list is empty.
		SoundTweaks.setScoped(Identifier.parse("ambient.cave"), null, SoundTweaks.MUTED);
		SoundTweaks.setScoped(Identifier.parse("weather.rain"), null, SoundTweaks.MUTED);
		state.setSearchQuery("rain");
		assertEquals(List.of(Identifier.parse("weather.rain")), state.editedFiltered());
		EnhancedSoundControlConfig.silentMode = true;
		assertTrue(state.editedFiltered().isEmpty());
	}

	@Test
	void emptyListsSayWhyForEachTabModeAndSearch() {
		// The empty message depends on the tab, on whether a search is set and on silent mode.
		state.setTab(SoundControlState.Tab.EDITED);
		assertTrue(emptyMessage().contains("\"No edited sounds yet\""));
		state.setSearchQuery("zzz");
		assertTrue(emptyMessage().contains("\"No edited sound matches your search\""));
		EnhancedSoundControlConfig.silentMode = true;
		assertTrue(emptyMessage().contains("\"No allowed sound matches your search\""));
		state.setSearchQuery("");
		assertTrue(emptyMessage().contains("\"No allowed sounds yet: every sound is muted\""));
		state.setTab(SoundControlState.Tab.ALL);
		state.setSearchQuery("zzz");
		assertTrue(emptyMessage().contains("\"No sound matches your search\""));
	}

	@Test
	void editPanelShortensTheNameSoItsLabelsStopBeforeTheButtons() {
		Identifier harp = Identifier.parse("block.note_block.harp");
		SoundTweaks.setScoped(harp, null, SoundTweaks.MUTED);
		SoundTweaks.setScoped(harp, "hub", SoundTweaks.MUTED);
		state.select(harp);
		GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
		// A 300-pixel-wide panel is drawn into a fresh frame whose dump lists each text it drew,
		// with position and colour; the name is cut to Note so that the edited-on label fits at x
		// 90.
		new SoundEditPanel(300, state, () -> { }).extractRenderStateBase(frame, 0, 0, 0, 640, 360);
		List<String> texts = frame.dump();
		assertTrue(texts.contains("text 0 7 #FFFFFFFF \"Note\""), texts::toString);
		assertTrue(texts.contains("text 90 7 #FFFFB020 \" Edited on Hub\""), texts::toString);
	}

	/**
	 * Draws the list tab at 540 by 260 and joins what it drew into one string for the contains
	 * checks.
	 */
	private String emptyMessage() {
		GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
		new ListTabComponent(540, 260, state).extractRenderStateBase(frame, 0, 0, 0, 640, 360);
		return String.join("\n", frame.dump());
	}
}
