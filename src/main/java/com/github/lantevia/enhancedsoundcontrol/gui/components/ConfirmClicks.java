package com.github.lantevia.enhancedsoundcontrol.gui.components;

/**
 * Multi-click arm/confirm state machine for buttons. The first click arms
 * the button, enough further clicks within the window confirm. Arming times
 * out after the window, and disarm resets it explicitly.
 */
public final class ConfirmClicks {

    private final int requiredClicks;
    private final long windowMillis;
    private final Runnable onStateChanged;
    private int clicksLeft;
    private long lastClickMillis;

    /**
     * @param requiredClicks clicks needed to confirm (2 = one arming click
     *                       plus one confirming click)
     * @param windowMillis   how long a click keeps a button armed
     * @param onStateChanged runs on every click and whenever the armed state
     *                       is reset, so the owner can update the button
     */
    public ConfirmClicks(int requiredClicks, long windowMillis, Runnable onStateChanged) {
        this.requiredClicks = requiredClicks;
        this.windowMillis = windowMillis;
        this.onStateChanged = onStateChanged;
        // Starting at requiredClicks makes isArmed false until the first click.
        this.clicksLeft = requiredClicks;
    }

    /** Call from the button's onPress. Returns true when confirmed. */
    public boolean click() {
        long now = System.currentTimeMillis();
        // lastClickMillis starts at 0, so the first click always resets and begins a fresh count.
        if (now - lastClickMillis > windowMillis) clicksLeft = this.requiredClicks;
        lastClickMillis = now;
        clicksLeft--;
        // With requiredClicks of 1 or less every click confirms immediately.
        boolean confirmed = clicksLeft <= 0;
        // Resetting after confirming lets the same instance be reused without calling disarm.
        if (confirmed) clicksLeft = this.requiredClicks;
        onStateChanged.run();
        return confirmed;
    }

    /** Disarms the button if the window lapsed. */
    public void tickTimeout() {
        // The isArmed check keeps this from firing onStateChanged on every tick while idle.
        if (isArmed() && System.currentTimeMillis() - lastClickMillis > windowMillis) {
            clicksLeft = this.requiredClicks;
            onStateChanged.run();
        }
    }

    /** Forces the button back to its idle state. */
    public void disarm() {
        if (isArmed()) {
            clicksLeft = this.requiredClicks;
            onStateChanged.run();
        }
    }

    /** True once at least one click has been counted towards confirming. */
    public boolean isArmed() {
        return clicksLeft < this.requiredClicks;
    }

    /** Clicks still needed to confirm. */
    public int clicksLeft() {
        return clicksLeft;
    }
}
