package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Drawing helpers for island list rows. */
final class IslandRows {
    private IslandRows() {
    }

    /** Draws the island name flush-left at (textX, textY), followed by the "here" marker for the current island. */
    static void drawName(GuiGraphicsExtractor guiGraphics, Font font, int textX, int textY, String mode, boolean here) {
        String name = SkyBlockIslands.displayName(mode);
        // Names use no shadow, unlike the pane titles.
        guiGraphics.text(font, name, textX, textY, UiColors.TITLE, false);
        if (here) {
            guiGraphics.text(font, Lang.get("island.here"),
                    textX + font.width(name), textY, UiColors.HERE, false);
        }
    }

    /**
     * Draws the right-aligned summary of what an island does to the sound — nothing when there is nothing to say. An override with no tweak fields reads "muted" in silent mode and "vanilla" in normal mode.
     */
    static void drawSummary(GuiGraphicsExtractor guiGraphics, Font font, @Nullable Identifier id, String mode, int x, int width, int textY) {
        if (id == null) {
            return;
        }
        String summary = SoundTweaks.getScoped(id, mode).summarize();
        // An override with no tweak fields has an empty summary but still changes the sound, so it
        // gets a word of its own.
        if (summary.isEmpty() && SoundTweaks.hasIslandOverride(id, mode)) {
            summary = Lang.get(SoundTweaks.isSilentMode() ? "island.muted" : "island.vanilla");
        }
        // Islands without an override and without a summary draw nothing.
        if (summary.isEmpty()) {
            return;
        }
        guiGraphics.text(font, summary,
                x + width - 5 - font.width(summary), textY, UiColors.MUTED, false);
    }
}
