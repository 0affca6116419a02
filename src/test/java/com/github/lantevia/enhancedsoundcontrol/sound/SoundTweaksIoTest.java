/*
 * Writes tweak files to the Fabric config directory and reloads them with SoundTweaks.load. Checks
 * how the profiles, sounds and root layouts fill the normal and silent stores, that out-of-range
 * values clamp and that bad entries are skipped. The stores are static maps, so each test empties
 * them afterwards.
 */
package com.github.lantevia.enhancedsoundcontrol.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SoundTweaksIoTest {
	private static final Identifier CAVE = Identifier.parse("minecraft:ambient.cave");
	private static final Identifier RAIN = Identifier.parse("minecraft:weather.rain");

	/**
	 * Replaces the one tweaks file, creating the config directory first, then loads it.
	 */
	private static void load(String json) throws Exception {
		Files.createDirectories(FabricLoader.getInstance().getConfigDir());
		Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("enhancedsoundcontrol.tweaks.json"), json);
		SoundTweaks.load();
	}

	@AfterEach
	void clear() {
		SoundTweaks.NORMAL_TWEAKS.clear();
		SoundTweaks.SILENT_TWEAKS.clear();
	}

	@Test
	void profilesLayoutFillsBothStoresWithIslands() throws Exception {
		load("""
			{"islandNames": {"io_test_isle": "Test Isle"}, "profiles": {
			 "normal": {"minecraft:ambient.cave": {"volume": 50, "islands": {"hub": {"frequency": 20}}}},
			 "silent": {"minecraft:weather.rain": {"volume": 100}, "minecraft:ambient.cave": {"volume": 0}}}}""");
		// A frequency left out reads as 100; the hub override leaves volume at 100 and sets
		// frequency to 20.
		assertEquals(new SoundTweaks.Tweak(50, 100), SoundTweaks.NORMAL_TWEAKS.get(CAVE).base);
		assertEquals(new SoundTweaks.Tweak(100, 20), SoundTweaks.NORMAL_TWEAKS.get(CAVE).islands.get("hub"));
		// Volume 100 equals DEFAULT and is kept in silent, whose baseline is MUTED.
		assertEquals(SoundTweaks.DEFAULT, SoundTweaks.SILENT_TWEAKS.get(RAIN).base);
		// An entry holding only its profile's baseline is pruned.
		assertFalse(SoundTweaks.SILENT_TWEAKS.containsKey(CAVE));
		assertEquals("Test Isle", SkyBlockIslands.displayName("io_test_isle"));
	}

	@Test
	void soundsLayoutReadsIslandsAndTheRootLayoutDoesNot() throws Exception {
		load("{\"sounds\": {\"minecraft:ambient.cave\": {\"volume\": 250, \"islands\": {\"hub\": {\"volume\": 0}}}}}");
		// 250 clamps to 200.
		assertEquals(new SoundTweaks.Tweak(200, 100), SoundTweaks.NORMAL_TWEAKS.get(CAVE).base);
		assertEquals(1, SoundTweaks.NORMAL_TWEAKS.get(CAVE).islands.size());
		// Clears between the two loads so the root layout starts from empty stores.
		clear();

		// At the root, sound ids are the keys and their islands object is not read.
		load("{\"minecraft:ambient.cave\": {\"frequency\": 10, \"islands\": {\"hub\": {\"volume\": 0}}}}");
		assertEquals(new SoundTweaks.Tweak(100, 10), SoundTweaks.NORMAL_TWEAKS.get(CAVE).base);
		assertTrue(SoundTweaks.NORMAL_TWEAKS.get(CAVE).islands.isEmpty());
	}

	@Test
	void badEntriesAreSkippedAndTheRestLoads() throws Exception {
		load("""
			{"sounds": {"Not An Id!": {"volume": 10}, "minecraft:ambient.cave": {"volume": 30, "islands": {"hub": {"volume": "loud"}}},
			 "minecraft:weather.rain": {"volume": 60}}}""");
		// The bad id and the hub override with a string volume are dropped; cave's own volume and
		// rain still load.
		assertFalse(SoundTweaks.NORMAL_TWEAKS.containsKey(Identifier.withDefaultNamespace("not")));
		assertEquals(new SoundTweaks.Tweak(30, 100), SoundTweaks.NORMAL_TWEAKS.get(CAVE).base);
		assertTrue(SoundTweaks.NORMAL_TWEAKS.get(CAVE).islands.isEmpty());
		assertEquals(new SoundTweaks.Tweak(60, 100), SoundTweaks.NORMAL_TWEAKS.get(RAIN).base);
		clear();

		// A sound whose value is not an object ends that profile, and what came before it stays.
		load("{\"sounds\": {\"minecraft:ambient.cave\": {\"volume\": 30}, \"minecraft:weather.rain\": 5, \"minecraft:ui.toast.in\": {}}}");
		// Only cave loads: rain's bare number ends the profile before the toast entry is reached.
		assertEquals(1, SoundTweaks.NORMAL_TWEAKS.size());
	}
}
