/*
 * Tests ConfirmClicks, which needs a set number of clicks within a time window and calls back on
 * every change.
 */
package com.github.lantevia.enhancedsoundcontrol.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ConfirmClicksTest {
	@Test
	void confirmsOnTheLastClickWithinTheWindow() {
		AtomicInteger changes = new AtomicInteger();
		// Three clicks, a five-second window and a callback that counts the changes.
		ConfirmClicks confirm = new ConfirmClicks(3, 5_000, changes::incrementAndGet);
		assertFalse(confirm.click());
		assertEquals(2, confirm.clicksLeft());
		assertFalse(confirm.click());
		assertTrue(confirm.click());
		assertFalse(confirm.isArmed());
		// The callback ran once per click, three times in all.
		assertEquals(3, changes.get());
	}

	@Test
	void anUnfinishedCountLapses() throws InterruptedException {
		AtomicInteger changes = new AtomicInteger();
		ConfirmClicks confirm = new ConfirmClicks(3, 50, changes::incrementAndGet);
		confirm.click();
		confirm.click();
		Thread.sleep(80);
		confirm.tickTimeout();
		assertFalse(confirm.isArmed());
		// Two clicks and the lapse make three callbacks, and afterwards a click starts over with
		// two left.
		assertEquals(3, changes.get());
		assertFalse(confirm.click());
		assertEquals(2, confirm.clicksLeft());
	}
}
