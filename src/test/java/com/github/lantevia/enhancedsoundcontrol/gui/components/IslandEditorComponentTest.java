/*
 * Checks the island picker's ordering. A null current island gives allModes unchanged. A known one
 * such as hub comes first with the list length kept. An unknown name is not added.
 */
package com.github.lantevia.enhancedsoundcontrol.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;

import java.util.List;

import org.junit.jupiter.api.Test;

class IslandEditorComponentTest {
	@Test
	void orderedModesMoveOnlyAKnownCurrentIslandToTheTop() {
		List<String> all = SkyBlockIslands.allModes(List.of());
		assertEquals(all, IslandEditorComponent.orderedModes(null));
		List<String> fromHub = IslandEditorComponent.orderedModes("hub");
		assertEquals("hub", fromHub.getFirst());
		// Equal length shows hub was moved up, not added twice.
		assertEquals(all.size(), fromHub.size());
		assertFalse(IslandEditorComponent.orderedModes("nowhere_known").contains("nowhere_known"));
	}
}
