/*
 * Opens the sound menu with key N and drives its tabs, search box, list rows and edit panel by
 * clicking fixed coordinates, then checks the drawn frames and the volumes of later plays. Tweaks
 * written before a run are what the menu starts from.
 */
package com.github.lantevia.enhancedsoundcontrol.gui;

import static com.github.lantevia.enhancedsoundcontrol.Game.frames;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantevia.enhancedsoundcontrol.Game;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sound menu's jobs in the stand-in game. Normal mode's layout: tabs at y 12 (Recent x 186, All
 * 320, Edited 450), the search box and action button at y 42, list rows at y 64, 87, 110; the panel's
 * Test at (500, 314), Reset at (560, 314), the volume slider from x 50 to 318 at y 340. Silent mode's
 * banner moves the search box and rows 12 pixels down.
 */
class MenuTest {
	private static final String HARP = "minecraft:block.note_block.harp";
	private static final String COW = "minecraft:entity.cow.ambient";

	@TempDir
	Path dir;

	@Test
	void recentTabIsFrozenUntilResumedAndSearchable() {
		// Frame 0 is the empty Recent tab; sounds played while it is open stay hidden in frame 1
		// until the action button at (570, 42) resumes the list, which then shows them newest
		// first, with a Pause button.
		List<String> frames = frames(new Game(dir).run("key N", "screen", "play " + HARP, "play " + COW, "screen",
			"click 570 42", "screen", "click 200 42", "type cow", "screen", "type xyz", "screen"));
		assertTrue(frames.get(0).contains("\"No sounds played yet\""), frames.get(0));
		assertFalse(frames.get(1).contains("Note Block plays"), frames.get(1));
		String resumed = frames.get(2);
		assertTrue(resumed.indexOf("\"Cow moos\"") < resumed.indexOf("\"Note Block plays\""), resumed);
		assertTrue(resumed.contains("\"just now\"") && resumed.contains("\"Pause\""), resumed);
		// Typing cow narrows the resumed list to the cow; once xyz is typed, nothing matches and
		// the tab says so.
		assertTrue(frames.get(3).contains("\"Cow moos\"") && !frames.get(3).contains("Note Block"), frames.get(3));
		assertTrue(frames.get(4).contains("\"No recent sound matches your search\""), frames.get(4));
	}

	@Test
	void allTabSearchesByNameAndCyclesCategories() {
		// The six BACKSPACE keys remove the six letters of hisses, so both category clicks at
		// (560, 42) run on an empty search: the first gives Blocks, the second Entities.
		List<String> frames = frames(new Game(dir).run("key N", "click 320 12", "screen", "click 200 42", "type hisses",
			"screen", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
			"click 560 42", "screen", "click 560 42", "screen"));
		String all = frames.get(0);
		assertTrue(all.contains("\"Search 21 sounds...\"") && all.contains("\"Blocks\"") && all.contains("\"Entities\""), all);
		assertTrue(frames.get(1).contains("\"Creeper hisses\"") && !frames.get(1).contains("\"Cow moos\""), frames.get(1));
		String blocks = frames.get(2);
		assertTrue(blocks.contains("\"Category: Blocks\"") && blocks.contains("\"Chest opens\"") && !blocks.contains("\"Cow moos\""), blocks);
		String entities = frames.get(3);
		assertTrue(entities.contains("\"Category: Entities\"") && entities.contains("\"Cow moos\"") && !entities.contains("\"Chest opens\""), entities);
	}

	@Test
	void editPanelStoresTestsAndResetsATweak() {
		String out = new Game(dir).run("key N", "click 320 12", "click 200 42", "type cow", "click 100 64", "screen",
			"click 119 340", "play " + COW, "click 500 314", "click 560 314", "play " + COW);
		String panel = frames(out).get(0);
		assertTrue(panel.contains("\"Cow moos\"") && panel.contains("\"entity.cow.ambient · Entities\""), panel);
		assertTrue(panel.contains("\"Volume: 100%\"") && panel.contains("\"Frequency: 100%\""), panel);
		// Test replays the cow in the UI category at the edited 0.5, and no click sound is printed
		// with it; only Reset prints a button click, and after it the cow plays at 1.0 again.
		assertTrue(out.endsWith("""
			[sound] minecraft:entity.cow.ambient MASTER volume=0.5
			[sound] minecraft:entity.cow.ambient UI volume=0.5
			[sound] minecraft:ui.button.click UI volume=1.0
			[sound] minecraft:entity.cow.ambient MASTER volume=1.0
			"""), out);
	}

	@Test
	void editedTabListsSummariesAndResetsAllOnTheThirdClick() {
		Game game = new Game(dir).tweaks("""
			{"sounds": {"%s": {"volume": 50}, "minecraft:ambient.cave": {"volume": 150, "frequency": 30},
			 "minecraft:weather.rain": {"volume": 0}}}""".formatted(COW));
		// The click at (555, 66) lands on the first row, and in the next frame Cave is gone while
		// Cow moos is still listed; three clicks on Reset all then empty the tab.
		List<String> frames = frames(game.run("key N", "click 450 12", "screen", "click 555 66", "click 560 42",
			"click 560 42", "screen", "click 560 42", "screen"));
		String edited = frames.get(0);
		// Volume 0 is summed up as Muted, and a tweak that sets both fields lists both, with
		// frequency shown as Plays.
		assertTrue(edited.contains("\"Volume 150%, Plays 30%\"") && edited.contains("\"Volume 50%\"") && edited.contains("\"Muted\""), edited);
		assertTrue(edited.contains("\"Reset all (3)\""), edited);
		String armed = frames.get(1);
		assertTrue(armed.contains("\"Click 1 more\"") && armed.contains("\"Cow moos\"") && !armed.contains("\"Cave\""), armed);
		assertTrue(frames.get(2).contains("\"No edited sounds yet\"") && frames.get(2).contains("\"Reset all (0)\""), frames.get(2));
	}

	@Test
	void unfinishedResetAllLapses() {
		List<String> frames = frames(new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"volume\": 50}}}")
			.run("key N", "click 450 12", "click 560 42", "click 560 42", "wait 5100", "screen", "click 560 42", "screen"));
		assertTrue(frames.get(0).contains("\"Reset all (1)\""), frames.get(0));
		assertTrue(frames.get(1).contains("\"Click 2 more\"") && frames.get(1).contains("\"Cow moos\""), frames.get(1));
	}

	@Test
	void silentModeMutesAllButAllowedSoundsAndSwitchesBack() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"volume\": 50}}}");
		// Three clicks at (50, 12) turn silent mode on and three more turn it off; while it is on,
		// the cave is allowed from the All tab and muted again from the Edited tab, both times
		// through the panel button at (560, 314).
		String out = game.run("join", "key N", "click 50 12", "click 50 12", "screen", "click 50 12", "screen",
			"play " + COW, "click 320 12", "click 200 54", "type cave", "click 100 80", "screen", "click 560 314",
			"play minecraft:ambient.cave", "click 450 12", "screen", "click 560 314", "play minecraft:ambient.cave",
			"click 50 12", "click 50 12", "click 50 12", "play " + COW);
		List<String> frames = frames(out);
		assertTrue(frames.get(0).contains("\"Click 1 more\""), frames.get(0));
		assertTrue(out.contains("[chat] Sound Control: Silent mode on, only allowed sounds play"), out);
		String silent = frames.get(1);
		assertTrue(silent.contains("\"Silent mode is on: every sound is muted\"") && silent.contains("\"Allowed\""), silent);
		// The cow's saved 50% tweak does not let it play in silent mode: it is skipped.
		assertTrue(out.contains("[sound] " + COW + " skipped (volume 0)"), out);
		assertTrue(frames.get(2).contains("\"Allow\"") && frames.get(2).contains("\"Volume: 0%\""), frames.get(2));
		assertTrue(out.contains("[sound] minecraft:ambient.cave MASTER volume=1.0\n"), out);
		assertTrue(frames.get(3).contains("\"Mute\"") && frames.get(3).contains("\"Clear all (1)\""), frames.get(3));
		assertTrue(out.contains("[sound] minecraft:ambient.cave skipped (volume 0)\n"), out);
		assertTrue(out.contains("[chat] Sound Control: Normal mode on, every sound plays"), out);
		// Back in normal mode, the cow's tweak of 50 still holds.
		assertTrue(out.endsWith("[sound] " + COW + " MASTER volume=0.5\n"), out);
	}

	@Test
	void settingsScreenSavesTheConfigAndReturnsToTheMenu() {
		String out = new Game(dir).run("play minecraft:ambient.cave", "key N", "click 560 12", "screen", "click 300 85",
			"click 300 109", "click 300 340", "key ESCAPE", "key N", "play " + COW, "screen");
		List<String> frames = frames(out);
		assertTrue(frames.get(0).contains("\"Live recent list: OFF\"") && frames.get(0).contains("\"Done\""), frames.get(0));
		assertTrue(out.contains("[screen] MidnightConfigScreen opened\n"), out);
		// The output must show the menu opening again after the settings screen, followed by a
		// close.
		assertTrue(out.contains("\n[screen] SoundControlScreen opened\n[screen] closed"), out);
		// Frame 1 lists the cow that was played while the menu was open, with its full id and a
		// Pause button.
		assertTrue(frames.get(1).contains("\" · minecraft:entity.cow.ambient\"") && frames.get(1).contains("\"Pause\""), frames.get(1));
	}

	@Test
	void closingSavesAtOnceAndReopeningKeepsTabSelectionAndSearch() {
		Game game = new Game(dir);
		// The button at (626, 12) closes the menu; the file check after quit finds the slider's 50
		// saved.
		String out = game.run("key N", "click 320 12", "click 200 42", "type cow", "click 100 64", "click 119 340",
			"click 626 12", "key N", "screen", "quit", "wait 2000");
		assertTrue(game.tweaksFile().contains("\"volume\": 50"), game.tweaksFile());
		assertTrue(out.contains("[screen] closed\n[screen] SoundControlScreen opened"), out);
		String reopened = frames(out).get(0);
		// The reopened menu keeps the cow search, the All category and the selected cow's 50%
		// volume, and it is the only frame drawn.
		assertTrue(reopened.contains("\"cow\"") && reopened.contains("\"Category: All\"") && reopened.contains("\"Volume: 50%\""), reopened);
		assertEquals(1, frames(out).size());
	}
}
