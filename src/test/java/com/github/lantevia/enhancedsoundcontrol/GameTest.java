/*
 * Each test launches the game as its own process through Game, in a fresh temporary directory,
 * sends it console lines and checks the printed [sound] and [screen] lines or the files left in
 * the config folder. One Game object can run several times, but the runs share nothing except the
 * files in its directory, so a later run sees only what an earlier one wrote to disk.
 */
package com.github.lantevia.enhancedsoundcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs in the stand-in game, started and driven as the README does. */
class GameTest {
	private static final String HARP = "minecraft:block.note_block.harp";

	/**
	 * JUnit gives each test its own empty directory, so no config or tweaks file carries over
	 * between tests.
	 */
	@TempDir
	Path dir;

	@Test
	void startAppliesTheMixinAndPlaysSounds() {
		// With no tweaks written, the harp plays at volume 1.0, and starting the game is enough to
		// create the main config file.
		String out = new Game(dir).run("play " + HARP + " BLOCKS");
		assertTrue(out.contains("[sound] " + HARP + " BLOCKS volume=1.0"), out);
		assertTrue(Files.exists(dir.resolve("config/enhancedsoundcontrol.json")));
	}

	@Test
	void tweaksFileChangesLiveSoundsUnlessTheModIsOff() {
		Game game = new Game(dir).tweaks("""
			{"profiles": {"normal": {"%s": {"volume": 50}, "minecraft:ambient.cave": {"frequency": 0}}}}""".formatted(HARP));
		String out = game.run("play " + HARP + " BLOCKS", "play minecraft:ambient.cave");
		// The normal profile's volume 50 prints as 0.5, and frequency 0 makes the cave sound be
		// skipped as volume 0.
		assertTrue(out.contains("[sound] " + HARP + " BLOCKS volume=0.5"), out);
		assertTrue(out.contains("[sound] minecraft:ambient.cave skipped (volume 0)"), out);

		// config() writes the main config into the same directory while the tweaks file stays, so
		// full volume here shows that the switch alone undoes the tweak.
		out = game.config("{\"modEnabled\": false}").run("play " + HARP + " BLOCKS");
		assertTrue(out.contains("[sound] " + HARP + " BLOCKS volume=1.0"), out);
	}

	@Test
	void loopingSoundsKeepTheirFirstRollOnVolumeUpdates() {
		Game game = new Game(dir).tweaks("{\"sounds\": {\"minecraft:weather.rain\": {\"frequency\": 50}}}");
		// run adds one newline per argument, so this joined string sends twenty play lines; with
		// frequency 50, the asserts need an update at full volume and no update that dropped to
		// zero.
		String out = game.run(String.join("\n", Collections.nCopies(20, "play minecraft:weather.rain WEATHER loop")), "tick 3");
		assertTrue(out.contains("minecraft:weather.rain WEATHER volume=1.0 (update)"), out);
		assertFalse(out.contains("volume=0.0 (update)"), out);
	}

	@Test
	void menuOpensByKeyWithTheRequiredModifierAndByCommand() {
		Game game = new Game(dir);
		assertTrue(game.run("key N").contains("[screen] SoundControlScreen opened"));
		assertTrue(game.run("command soundcontrol").contains("[screen] SoundControlScreen opened"));

		String out = game.config("{\"requireModifierKey\": true}").run("key N", "screen", "key LALT+N");
		// With the modifier required, plain N opens nothing: screen prints no screen, the
		// frame:end sound that run appends is reported as unknown, and only LALT+N opens the menu.
		assertTrue(out.startsWith("no screen\n[sound] frame:end unknown\n[screen] SoundControlScreen opened"), out);
	}

	@Test
	void recentSoundsAreListedNewestFirstAndTrimmed() {
		String out = new Game(dir).config("{\"recentListSize\": 2}")
			.run("play " + HARP, "play minecraft:ambient.cave", "play minecraft:weather.rain", "key N", "screen");
		assertTrue(out.indexOf("\"Rain\"") < out.indexOf("\"Cave\""), out);
		assertFalse(out.contains("Note Block plays"), out);
	}

	@Test
	void editsAreSavedAtStopAndReadBackAtTheNextStart() {
		Game game = new Game(dir).tweaks("""
			{"islandNames": {"some_new_mode": "Some Name"},
			 "sounds": {"minecraft:ambient.cave": {"islands": {"foraging_1": {"volume": 20}}}}}""");
		// The volume slider spans x 50 to 318: a click at 119 sets 50%.
		game.run("play " + HARP, "key N", "click 100 64", "click 119 340");
		assertTrue(game.tweaksFile().contains("\"profiles\""));

		String out = game.run("play " + HARP, "location SKYBLOCK foraging_1", "play minecraft:ambient.cave");
		// The second run reads back both the slider edit, 0.5 for the harp, and the cave's island
		// volume on foraging_1, 0.2; a play line without a category prints MASTER.
		assertTrue(out.contains("[sound] " + HARP + " MASTER volume=0.5"), out);
		assertTrue(out.contains("[sound] minecraft:ambient.cave MASTER volume=0.2"), out);
		assertTrue(game.tweaksFile().contains("\"some_new_mode\": \"Some Name\""), game.tweaksFile());
	}

	@Test
	void locationPacketsSetTheIslandAndLearnItsName() {
		Game game = new Game(dir).tweaks("""
			{"sounds": {"%s": {"volume": 50, "islands": {"foraging_1": {"volume": 10}}}}}""".formatted(HARP));
		// The words after the mode are the map name; the LOBBY packet clears the island, so the
		// second harp falls back to the global 50.
		String out = game.run("location SKYBLOCK foraging_1 The Park", "play " + HARP, "location LOBBY", "play " + HARP,
			"location SKYBLOCK some_new_mode Some Name");
		List<String> volumes = out.lines().filter(line -> line.startsWith("[sound] " + HARP)).toList();
		assertEquals(List.of("[sound] " + HARP + " MASTER volume=0.1", "[sound] " + HARP + " MASTER volume=0.5"), volumes);
		assertTrue(game.tweaksFile().contains("\"some_new_mode\": \"Some Name\""), game.tweaksFile());
	}
}
