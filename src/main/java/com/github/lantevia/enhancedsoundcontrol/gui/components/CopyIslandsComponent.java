/*
 * Lets the user tick target islands and copy the selected sound's tweak, as resolved for the
 * editor's island, onto each of them. The constructor places Copy and Cancel in the header and
 * fills a scrolling list with one CopyRow per island except the one being edited. Rows toggle
 * their island in the shared chosen set, which drawing and confirmCopy both read. Both buttons
 * close the dialog; only Copy writes anything.
 */
package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.component.AbstractComponent;
import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlState;
import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Overlay for copying the selected sound's tweaks from the island chosen in
 * the editor to other islands. A SoundListComponent hosts the island
 * checkboxes (CopyRow); nothing is copied until Copy is pressed with a
 * non-empty selection.
 */
public class CopyIslandsComponent extends EmptyComponent {

    private final SoundControlState state;
    /**
     * Keeps insertion order, so islands are written in the order they were ticked.
     */
    private final Set<String> chosen = new LinkedHashSet<>();
    private final ButtonWidget copyButton;
    /** plainSubstrByWidth runs per extract, so the clipped title is cached. */
    private @Nullable String cachedTitle;

    public CopyIslandsComponent(int width, int height, SoundControlState state, Runnable onClose) {
        super(0, 0, width, height);
        this.state = state;

        // Sits 4 px left of the 60 px Cancel button at width - 60; onClose runs even when
        // confirmCopy returns early.
        this.copyButton = new ButtonWidget(width - 124, 0, 60, 20, Lang.text("copy.confirm"), btn -> {
            confirmCopy();
            onClose.run();
        });
        addWidget(copyButton);
        addWidget(new ButtonWidget(width - 60, 0, 60, 20, Lang.text("copy.cancel"), btn -> onClose.run()));

        SoundListComponent list = new SoundListComponent(width, height - IslandEditorComponent.HEADER_HEIGHT);
        list.setY(IslandEditorComponent.HEADER_HEIGHT);
        addComponent(list);

        String here = HypixelLocation.currentMode();
        List<CopyRow> rows = new ArrayList<>();
        for (String mode : IslandEditorComponent.orderedModes(here)) {
            // The island being edited is the copy source, so it gets no row.
            if (mode.equals(state.getEditorIsland())) continue;
            rows.add(new CopyRow(list.rowWidth(), mode, mode.equals(here)));
        }
        list.setRows(rows);
    }

    private void confirmCopy() {
        Identifier sound = state.getSelectedId();
        if (sound == null || chosen.isEmpty()) return;
        // Resolved once for the source island; the same values are then stored under every chosen
        // island.
        SoundTweaks.Tweak values = SoundTweaks.resolveForTarget(sound, state.getEditorIsland());
        for (String mode : chosen) SoundTweaks.setScoped(sound, mode, values);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
            float partialTick, int parentWidth, int parentHeight) {
        // Re-evaluated every frame, so Copy greys out as soon as the last box is cleared.
        copyButton.active = !chosen.isEmpty();
        Font font = Minecraft.getInstance().font;
        if (cachedTitle == null) {
            // Leaves 134 px for the buttons: Copy starts 124 px from the right edge, plus a 10 px
            // gap. The label is read only on the first frame.
            cachedTitle = font.plainSubstrByWidth(
                    Lang.get("copy.title", state.editorIslandLabel()), getWidth() - 134);
        }
        guiGraphics.text(font, cachedTitle, getTotalX(), getTotalY() + 6, UiColors.TITLE, true);
    }

    /** Checkbox-style rows; clicking toggles the island in the copy set. */
    private final class CopyRow extends AbstractComponent {
        private static final int ROW_HEIGHT = 22;
        private static final int COLOR_BOX = 0xFF888888;

        private final String mode;
        private final boolean here;
        private final RowHitBox hitBox;

        CopyRow(int width, String mode, boolean here) {
            super(0, 0, width, ROW_HEIGHT);
            this.mode = mode;
            this.here = here;
            this.hitBox = new RowHitBox(0, 0, width, ROW_HEIGHT, btn -> {
                // Set.remove returns false when the island was not selected, so one click adds it
                // and the next removes it.
                if (!chosen.remove(mode)) chosen.add(mode);
            });
            addWidget(hitBox);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                float partialTick, int parentWidth, int parentHeight) {
            Font font = Minecraft.getInstance().font;
            int x = getTotalX();
            int y = getTotalY();
            int width = getWidth();
            // Centers text vertically; with a 9 px line height, (22 - 9) / 2 gives a 6 px offset.
            int textY = y + (ROW_HEIGHT - font.lineHeight) / 2;

            if (hitBox.isHovered()) guiGraphics.fill(x, y, x + width, y + ROW_HEIGHT, UiColors.HOVER);

            int boxX = x + 5;
            // A 7 px offset centers the 8 px box in the 22 px row; the tick is a 4 px square inset
            // 2 px inside it.
            int boxY = y + 7;
            guiGraphics.outline(boxX, boxY, 8, 8, COLOR_BOX);
            if (chosen.contains(mode)) guiGraphics.fill(boxX + 2, boxY + 2, boxX + 6, boxY + 6, UiColors.ACCENT);

            // Text starts 13 px right of the box: its 8 px width plus a 5 px gap.
            IslandRows.drawName(guiGraphics, font, boxX + 13, textY, mode, here);
            IslandRows.drawSummary(guiGraphics, font, state.getSelectedId(), mode, x, width, textY);
        }
    }
}
