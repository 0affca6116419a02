/*
 * Tests the shared island registry: learned names never replace built-in ones, onLearned fires
 * only when a learn adds or changes a name, and allModes lists built-in, then learned, then
 * referenced modes, each once.
 */
package com.github.lantevia.enhancedsoundcontrol.hypixel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SkyBlockIslandsTest {
	@Test
	void learnedNamesNeverShadowBuiltInOnesAndSignalOnlyChanges() {
		AtomicInteger learned = new AtomicInteger();
		SkyBlockIslands.setOnLearned(learned::incrementAndGet);
		SkyBlockIslands.learn("hub", "Not The Hub");
		SkyBlockIslands.learn("learn_test_isle", "Isle One");
		SkyBlockIslands.learn("learn_test_isle", "Isle One");
		SkyBlockIslands.learn("learn_test_isle", "Isle Two");
		// Two signals, one for Isle One and one for Isle Two; the hub attempt and the repeat give
		// none.
		assertEquals(2, learned.get());
		assertEquals("Hub", SkyBlockIslands.displayName("hub"));
		assertEquals("Isle Two", SkyBlockIslands.displayName("learn_test_isle"));
		assertEquals("Glacite Tunnels", SkyBlockIslands.displayName("glacite_tunnels"));
		// The callback stays set on the class, so a no-op replaces it for later tests.
		SkyBlockIslands.setOnLearned(() -> {});
	}

	@Test
	void allModesListBuiltInThenLearnedThenReferencedOnce() {
		SkyBlockIslands.learn("order_test_isle", "Order Isle");
		List<String> modes = SkyBlockIslands.allModes(List.of("order_test_ref", "hub", "order_test_isle"));
		assertEquals("dynamic", modes.getFirst());
		assertEquals("order_test_ref", modes.getLast());
		assertTrue(modes.indexOf("instanced") < modes.indexOf("order_test_isle"));
		assertEquals(modes.lastIndexOf("hub"), modes.indexOf("hub"));
	}
}
