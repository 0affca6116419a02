/*
 * Tests how SoundTweaks chooses and stores tweaks. Location packets pushed through the Hypixel mod
 * API set the current island, and the silent-mode config flag picks the profile and its baseline.
 * Each test leaves both stores empty, silent mode off and the player in a lobby, since all three
 * are shared static state.
 */
package com.github.lantevia.enhancedsoundcontrol.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.hypixel.data.type.GameType;
import net.hypixel.data.type.ServerType;
import net.hypixel.modapi.HypixelModAPI;
import net.hypixel.modapi.packet.impl.clientbound.event.ClientboundLocationPacket;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SoundTweaksTest {
	private static final Identifier CAVE = Identifier.parse("minecraft:ambient.cave");

	@BeforeAll
	static void listenForLocations() {
		// Registers the location listener so packets sent by location() reach HypixelLocation.
		HypixelLocation.init();
	}

	/**
	 * Hands the mod API a location packet as the server would; a null mode goes out as empty.
	 */
	static void location(String type, String mode) {
		HypixelModAPI.getInstance().handle(new ClientboundLocationPacket(Optional.of(ServerType.valueOf(type)),
			Optional.ofNullable(mode), Optional.empty()));
	}

	@AfterEach
	void clear() {
		SoundTweaks.NORMAL_TWEAKS.clear();
		SoundTweaks.SILENT_TWEAKS.clear();
		EnhancedSoundControlConfig.silentMode = false;
		location("LOBBY", null);
	}

	@Test
	void effectiveTweakPrefersTheCurrentIslandsOverride() {
		SoundTweaks.setScoped(CAVE, null, new SoundTweaks.Tweak(50, 100));
		SoundTweaks.setScoped(CAVE, "hub", SoundTweaks.DEFAULT);
		// Outside SkyBlock the hub override does not apply, so the base volume of 50 holds.
		assertEquals(new SoundTweaks.Tweak(50, 100), SoundTweaks.getEffective(CAVE));
		location(GameType.SKYBLOCK.name(), "hub");
		assertEquals(SoundTweaks.DEFAULT, SoundTweaks.getEffective(CAVE));
		location(GameType.SKYBLOCK.name(), "garden");
		assertEquals(new SoundTweaks.Tweak(50, 100), SoundTweaks.getEffective(CAVE));
		// garden has no override: getScoped reports DEFAULT, while resolveForTarget falls back to
		// the base.
		assertEquals(SoundTweaks.DEFAULT, SoundTweaks.getScoped(CAVE, "garden"));
		assertEquals(new SoundTweaks.Tweak(50, 100), SoundTweaks.resolveForTarget(CAVE, "garden"));
	}

	@Test
	void baselineDependsOnTheProfile() {
		// In normal mode a sound with no entry has no tweak; in silent mode it is MUTED.
		assertNull(SoundTweaks.getEffective(CAVE));
		EnhancedSoundControlConfig.silentMode = true;
		assertEquals(SoundTweaks.MUTED, SoundTweaks.getEffective(CAVE));
		assertTrue(SoundTweaks.MUTED.isBaseline());
		SoundTweaks.setScoped(CAVE, null, SoundTweaks.DEFAULT);
		assertEquals(SoundTweaks.DEFAULT, SoundTweaks.getEffective(CAVE));
		EnhancedSoundControlConfig.silentMode = false;
		// The DEFAULT set while silent does not leave cave counted as edited in normal mode.
		assertFalse(SoundTweaks.isEdited(CAVE));
	}

	@Test
	void resetsPruneEntriesLeftAtTheBaseline() {
		SoundTweaks.setScoped(CAVE, "hub", SoundTweaks.MUTED);
		SoundTweaks.setScoped(CAVE, null, new SoundTweaks.Tweak(150, 100));
		SoundTweaks.setScoped(CAVE, null, SoundTweaks.DEFAULT);
		// The hub override keeps cave edited even though its base went back to DEFAULT.
		assertTrue(SoundTweaks.isEdited(CAVE));
		SoundTweaks.resetScoped(CAVE, "hub");
		// With hub reset only baseline values remain, so the entry is pruned.
		assertFalse(SoundTweaks.isEdited(CAVE));

		SoundTweaks.setScoped(CAVE, null, new SoundTweaks.Tweak(150, 100));
		SoundTweaks.setScoped(CAVE, "hub", SoundTweaks.MUTED);
		SoundTweaks.resetAllIslands(CAVE);
		assertEquals(0, SoundTweaks.islandOverrideCount(CAVE));
		// Island overrides are gone and the base volume of 150 stays.
		assertEquals(new SoundTweaks.Tweak(150, 100), SoundTweaks.get(CAVE));
		SoundTweaks.resetAll();
		assertEquals(0, SoundTweaks.editedCount());
	}

	@Test
	void tweaksClampAndSummarize() {
		assertEquals(new SoundTweaks.Tweak(200, 0), new SoundTweaks.Tweak(250, -5));
		assertEquals("", SoundTweaks.DEFAULT.summarize());
		assertEquals("Muted", new SoundTweaks.Tweak(100, 0).summarize());
		assertEquals("Volume 150%, Plays 50%", new SoundTweaks.Tweak(150, 50).summarize());
		// Silent summaries are measured against MUTED: the baseline prints nothing and DEFAULT
		// reads Allowed, with any volume change added.
		EnhancedSoundControlConfig.silentMode = true;
		assertEquals("", SoundTweaks.MUTED.summarize());
		assertEquals("Allowed", SoundTweaks.DEFAULT.summarize());
		assertEquals("Allowed, Volume 40%", new SoundTweaks.Tweak(40, 100).summarize());
	}

	@Test
	void editsAreWrittenOnceSettledOrAtOnceWhenFlushed() throws Exception {
		Path file = FabricLoader.getInstance().getConfigDir().resolve("enhancedsoundcontrol.tweaks.json");
		Files.deleteIfExists(file);
		SoundTweaks.setScoped(CAVE, null, new SoundTweaks.Tweak(30, 100));
		SoundTweaks.tick();
		assertFalse(Files.exists(file));
		// Waits past the settle delay so the next tick writes; the first tick came too soon.
		Thread.sleep(1600);
		SoundTweaks.tick();
		assertTrue(Files.readString(file).contains("\"volume\": 30"));

		SoundTweaks.setScoped(CAVE, null, new SoundTweaks.Tweak(40, 100));
		// Flushing writes at once without waiting.
		SoundTweaks.saveIfDirty();
		assertTrue(Files.readString(file).contains("\"volume\": 40"));
	}
}
