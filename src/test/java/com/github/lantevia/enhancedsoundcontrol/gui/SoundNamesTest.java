/*
 * Checks how sound ids map to menu categories by the first part of their path, and how a
 * normalised search query is matched.
 */
package com.github.lantevia.enhancedsoundcontrol.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class SoundNamesTest {
	@Test
	void categoriesFollowThePathPrefix() {
		assertEquals("blocks", SoundNames.categoryOf(Identifier.parse("block.chest.open")));
		assertEquals("entities", SoundNames.categoryOf(Identifier.parse("entity.cow.ambient")));
		assertEquals("items", SoundNames.categoryOf(Identifier.parse("item.totem.use")));
		// music_disc counts as music, gui as ui and event as ambient; a prefix with no category of
		// its own, such as particle, gives other.
		assertEquals("music", SoundNames.categoryOf(Identifier.parse("music_disc.cat")));
		assertEquals("ui", SoundNames.categoryOf(Identifier.parse("gui.open")));
		assertEquals("ambient", SoundNames.categoryOf(Identifier.parse("event.raid.horn")));
		assertEquals("other", SoundNames.categoryOf(Identifier.parse("particle.soul_escape")));
		assertEquals("Ambient", SoundNames.categoryLabel("ambient"));
	}

	@Test
	void searchMatchesTheIdOrTheNameIgnoringCase() {
		String query = SoundNames.normalizeQuery("  COW MOOS ");
		// The query matches the cow's display name, Cow moos, though its id holds no moos; a raw
		// prefix of the full id with namespace also matches, and a blank query matches everything.
		assertTrue(SoundNames.matchesNormalized(Identifier.parse("entity.cow.ambient"), query));
		assertTrue(SoundNames.matchesNormalized(Identifier.parse("block.stone.break"), SoundNames.normalizeQuery("Stone Break")));
		assertTrue(SoundNames.matchesNormalized(Identifier.parse("block.stone.break"), "minecraft:block.st"));
		assertFalse(SoundNames.matchesNormalized(Identifier.parse("block.stone.break"), query));
		assertTrue(SoundNames.matchesNormalized(Identifier.parse("block.stone.break"), SoundNames.normalizeQuery(" ")));
	}
}
