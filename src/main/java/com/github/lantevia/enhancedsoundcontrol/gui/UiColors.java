/*
 * Holds ARGB colors shared by the sound control screens; the high byte is alpha, so HOVER's 0x1A
 * draws a faint, mostly transparent white overlay.
 */
package com.github.lantevia.enhancedsoundcontrol.gui;

/** Shared ARGB colors for the sound control screens. */
public final class UiColors {

    public static final int TITLE = 0xFFFFFFFF;
    public static final int SUBTITLE = 0xFF999999;
    public static final int MUTED = 0xFFAAAAAA;
    public static final int ACCENT = 0xFFFFB020;
    public static final int HOVER = 0x1AFFFFFF;
    public static final int HERE = 0xFF55FF55;
    public static final int ID_GRAY = 0xFF888888;

    private UiColors() {
    }
}
