/*
 * Sets the recent list to two entries and records four plays, to check that a replayed sound moves
 * to the front with its count raised and that the eldest entry is dropped.
 */
package com.github.lantevia.enhancedsoundcontrol.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;

class RecentSoundsTest {
	@Test
	void repeatsMoveToTheFrontAndTheEldestAreTrimmed() {
		EnhancedSoundControlConfig.recentListSize = 2;
		Identifier a = Identifier.parse("recent:a");
		Identifier b = Identifier.parse("recent:b");
		Identifier c = Identifier.parse("recent:c");
		RecentSounds.record(a, SoundSource.MASTER);
		RecentSounds.record(b, SoundSource.MASTER);
		RecentSounds.record(a, SoundSource.MASTER);
		RecentSounds.record(c, SoundSource.MASTER);
		List<RecentSounds.Entry> entries = RecentSounds.snapshot();
		// Trace: [a], then [b, a], then [a, b] with a counted twice, then c pushes b out, leaving
		// [c, a].
		assertEquals(List.of(c, a), entries.stream().map(RecentSounds.Entry::id).toList());
		assertEquals(2, entries.get(1).playCount());
		EnhancedSoundControlConfig.recentListSize = 20;
	}
}
