/*
 * Drives the per-island editor and the copy sheet by clicking fixed coordinates, then checks the
 * drawn text frames and the volumes printed for later plays. Most tests start from with(), which
 * sends a location line first so that the island is known before the menu opens, and then selects
 * the cow. frames() splits the output into one string for each screen line that drew text.
 */
package com.github.lantevia.enhancedsoundcontrol.gui;

import static com.github.lantevia.enhancedsoundcontrol.Game.frames;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantevia.enhancedsoundcontrol.Game;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SkyBlock island sheets in the stand-in game. After selecting the cow (OPEN_COW), Per island
 * is at (410, 314). In the editor: island rows at y 64, 87, 110; the island's volume slider from
 * x 301 to 590 at y 98 (375 sets 50%); its action button at (460, 146); Remove all (390, 42), Copy
 * (490, 42), Done (560, 42). In the copy sheet: rows at y 64, 87; Copy (490, 42), Cancel (560, 42).
 * Silent mode's banner moves all but the panel 12 pixels down.
 */
class IslandTest {
	private static final String COW = "minecraft:entity.cow.ambient";
	/**
	 * Opens the menu, switches to the All tab, clicks the search box, types cow and clicks the
	 * first row, which leaves the cow selected.
	 */
	private static final String[] OPEN_COW = {"key N", "click 320 12", "click 200 42", "type cow", "click 100 64"};

	@TempDir
	Path dir;

	/** The location packet, the cow selected in the menu, then the lines. */
	private static String[] with(String location, String... lines) {
		// One slot holds the location, five hold OPEN_COW and the rest hold the given lines:
		// with("location LOBBY", "screen", "play x") gives eight lines.
		String[] all = new String[1 + OPEN_COW.length + lines.length];
		all[0] = location;
		System.arraycopy(OPEN_COW, 0, all, 1, OPEN_COW.length);
		System.arraycopy(lines, 0, all, 1 + OPEN_COW.length, lines.length);
		return all;
	}

	@Test
	void editorListsTheCurrentIslandFirstThenBuiltInLearnedAndSavedOnes() {
		Game game = new Game(dir).tweaks("""
			{"islandNames": {"learned_isle": "Learned Isle"},
			 "sounds": {"minecraft:ambient.cave": {"islands": {"saved_isle": {"volume": 20}}}}}""");
		List<String> frames = frames(game.run(with("location SKYBLOCK foraging_1 The Park", "screen", "click 410 314",
			"screen", "scroll 100 150 -100", "screen", "click 560 42", "screen")));
		assertTrue(frames.get(0).contains("\"Per island\""), frames.get(0));
		String top = frames.get(1);
		// The current island comes first, under its map name and with a here marker; Private
		// Island follows, and the panel asks for a selection because no row has been clicked yet.
		assertTrue(top.contains("text 55 64 #FFFFFFFF \"The Park\"") && top.contains("\" (here)\""), top);
		assertTrue(top.contains("text 55 87 #FFFFFFFF \"Private Island\"") && top.contains("\"Select an island\""), top);
		String bottom = frames.get(2);
		assertTrue(bottom.indexOf("\"Kuudra\"") < bottom.indexOf("\"Learned Isle\""), bottom);
		// Built-in names come first, then learned ones, then islands known only from a saved
		// override, even an override on a different sound.
		assertTrue(bottom.indexOf("\"Learned Isle\"") < bottom.indexOf("\"Saved Isle\""), bottom);
		assertTrue(frames.get(3).contains("\"Category: All\"") && !frames.get(3).contains("Islands:"), frames.get(3));
	}

	@Test
	void islandOverrideAppliesOnlyOnThatIslandUntilRemoved() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"volume\": 80}}}");
		// A click at 375 on the island slider sets 50% for The Park only, so the cow plays at 0.5
		// there and at the global 0.8 on hub. After Done and the Edited tab at (450, 12), Per
		// island is opened again and the action button removes the override, so the last play is
		// 0.8.
		String out = game.run(with("location SKYBLOCK foraging_1", "click 410 314", "click 100 64", "click 375 98",
			"screen", "play " + COW, "location SKYBLOCK hub", "play " + COW, "location SKYBLOCK foraging_1",
			"click 560 42", "click 450 12", "screen", "click 410 314", "click 100 64", "click 460 146", "play " + COW));
		List<String> frames = frames(out);
		String edited = frames.get(0);
		assertTrue(edited.contains("\"Own setting on this island\"") && edited.contains("\"Remove\""), edited);
		assertTrue(edited.contains("\" Edited on The Park\"") && edited.contains("\"Per island (1)\""), edited);
		assertTrue(out.contains("[sound] " + COW + " MASTER volume=0.5\n[sound] " + COW + " MASTER volume=0.8\n"), out);
		assertTrue(frames.get(1).contains("\"Volume 80%, The Park\""), frames.get(1));
		assertTrue(out.endsWith("[sound] " + COW + " MASTER volume=0.8\n"), out);
	}

	@Test
	void removeAllClearsEveryOverrideOnTheThirdClick() {
		Game game = new Game(dir).tweaks("""
			{"sounds": {"%s": {"islands": {"hub": {"volume": 10}, "garden": {"volume": 20}}}}}""".formatted(COW));
		// Remove all needs three clicks: after two, the button reads Click 1 more and both islands
		// still count as edited; the third click clears them.
		List<String> frames = frames(game.run(with("location SKYBLOCK hub", "click 410 314", "click 390 42",
			"click 390 42", "screen", "click 390 42", "screen")));
		assertTrue(frames.get(0).contains("\"Click 1 more\"") && frames.get(0).contains("\" Edited on 2 islands\""), frames.get(0));
		assertFalse(frames.get(1).contains("Edited on"), frames.get(1));
		assertTrue(frames.get(1).contains("\"Per island\""), frames.get(1));
	}

	@Test
	void silentModeIslandButtonAllowsAndMutes() {
		String[] hubCow = {"location SKYBLOCK hub", "key N", "click 320 12", "click 200 54", "type cow", "click 100 80",
			"click 410 314", "click 100 76", "screen", "click 460 158", "play " + COW, "location SKYBLOCK garden", "play " + COW};
		Game game = new Game(dir).config("{\"silentMode\": true}");
		String out = game.run(hubCow);
		// In silent mode the cow is muted everywhere, so the island button allows it on hub only:
		// it plays at full volume there and is skipped on garden.
		assertTrue(frames(out).get(0).contains("\"Allow\"") && frames(out).get(0).contains("\"Muted, as everywhere\""), out);
		assertTrue(out.endsWith("[sound] " + COW + " MASTER volume=1.0\n[sound] " + COW + " skipped (volume 0)\n"), out);

		// tweaks() replaces the whole file, so whatever the first run saved is gone; listing the
		// cow in the silent profile allows it everywhere, and the button now mutes it on hub.
		out = game.tweaks("{\"profiles\": {\"silent\": {\"" + COW + "\": {}}}}").run(hubCow);
		assertTrue(frames(out).get(0).contains("\"Mute\"") && frames(out).get(0).contains("\"Allowed everywhere\""), out);
		assertTrue(out.endsWith("[sound] " + COW + " skipped (volume 0)\n[sound] " + COW + " MASTER volume=1.0\n"), out);
	}

	@Test
	void copyGivesTheTickedIslandsTheSameTweakAndCancelGivesNone() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"islands\": {\"hub\": {\"volume\": 30}}}}}");
		// The first copy sheet ticks two rows and is cancelled; the second ticks only row 87 and
		// copies, so of the three islands played, only garden gets hub's 30%.
		String out = game.run(with("location SKYBLOCK hub", "click 410 314", "click 100 64", "click 490 42", "screen",
			"click 100 64", "click 100 87", "screen", "click 560 42", "click 490 42", "click 100 87", "click 490 42",
			"location SKYBLOCK dynamic", "play " + COW, "location SKYBLOCK garden", "play " + COW,
			"location SKYBLOCK dark_auction", "play " + COW));
		List<String> frames = frames(out);
		// The Copy button is drawn grey while no island is ticked and white once one is.
		assertTrue(frames.get(0).contains("\"Copy from Hub to:\"") && frames.get(0).contains("#FFA0A0A0 \"Copy\""), frames.get(0));
		assertTrue(frames.get(1).contains("#FFFFFFFF \"Copy\""), frames.get(1));
		assertTrue(out.endsWith("[sound] " + COW + " MASTER volume=1.0\n[sound] " + COW + " MASTER volume=0.3\n"
			+ "[sound] " + COW + " MASTER volume=1.0\n"), out);
	}

	@Test
	void learnedNamesShowInBothSheetsAndSurviveARestart() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"islands\": {\"hub\": {\"volume\": 30}}}}}");
		// Clicking the fourth editor row, at y 133, and then Copy opens the copy sheet, where the
		// learned island is on the first row.
		List<String> frames = frames(game.run(with("location SKYBLOCK some_new_mode Some Name", "click 410 314",
			"screen", "click 100 133", "click 490 42", "screen")));
		assertTrue(frames.get(0).contains("\"Some Name\"") && frames.get(0).contains("\" (here)\""), frames.get(0));
		assertTrue(frames.get(1).contains("text 68 64 #FFFFFFFF \"Some Name\""), frames.get(1));
		assertTrue(game.tweaksFile().contains("\"some_new_mode\": \"Some Name\""), game.tweaksFile());

		// A new process on hub still lists Some Name, which is read back from the islandNames
		// saved in the tweaks file.
		frames = frames(game.run(with("location SKYBLOCK hub", "click 410 314", "scroll 100 150 -100", "screen")));
		assertTrue(frames.get(0).contains("\"Some Name\""), frames.get(0));
	}

	@Test
	void offSkyBlockThereIsNoPerIslandButtonAndGlobalTweaksPlay() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"" + COW + "\": {\"volume\": 40, \"islands\": {\"hub\": {\"volume\": 10}}}}}");
		// Off SkyBlock the panel has no Per island button and the hub override is ignored, so the
		// cow plays at the global 0.4.
		String out = game.run(with("location LOBBY", "screen", "play " + COW));
		assertFalse(frames(out).get(0).contains("Per island"), out);
		assertTrue(out.endsWith("[sound] " + COW + " MASTER volume=0.4\n"), out);
	}
}
