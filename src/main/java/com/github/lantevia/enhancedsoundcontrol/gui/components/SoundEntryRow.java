package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.component.AbstractComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlState;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundNames;
import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A single row in one of the list panels: display name + dimmed sound id on the left, an
 * edited dot and a right-aligned meta label on the right, and an optional reset button.
 * Selecting a row loads it in the editor panel.
 *
 * <p>A single invisible {@link RowHitBox} covers the row (minus the reset button area), so
 * clicking anywhere on it selects the sound.
 */
public class SoundEntryRow extends AbstractComponent {

    public static final int ROW_HEIGHT = 22;

    private final Identifier id;
    private final SoundControlState state;
    /** Extra text shown right-aligned on the row, next to the edited marker. */
    private final Supplier<String> metaSupplier;
    /** Right edge held free for the reset button (0 when there is none to show). */
    private final int rightInset;

    private final RowHitBox hitBox;
    private final String displayName;

    public SoundEntryRow(int width, Identifier id, SoundControlState state,
                         Supplier<String> metaSupplier, boolean showResetButton) {
        super(0, 0, width, ROW_HEIGHT);
        this.id = id;
        this.state = state;
        this.metaSupplier = metaSupplier;
        // Only rows with a reset button reserve space for it on the right
        this.rightInset = showResetButton ? 50 : 0;
        displayName = SoundNames.displayName(id);

        // One invisible hit box across the row instead of per-column widgets
        hitBox = new RowHitBox(0, 0, width - rightInset, ROW_HEIGHT,
                button -> state.select(id));
        hitBox.setTooltip(Tooltip.create(Component.literal(id.toString())));
        addWidget(hitBox);

        if (showResetButton) {
            addWidget(new ButtonWidget(width - 46, 2, 44, 18, Lang.text("panel.reset"),
                    button -> SoundTweaks.reset(id)));
        }
    }


    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                   float partialTick, int parentWidth, int parentHeight) {
        Font font = Minecraft.getInstance().font;
        int x = getTotalX();
        int y = getTotalY();
        int width = getWidth();
        // Vertically centres one text line in the 22px row.
        int textY = y + (ROW_HEIGHT - font.lineHeight) / 2;

        // Selection wins over hover: a white outline filled black inside, one pixel in from each
        // edge.
        if (id.equals(state.getSelectedId())) {
            guiGraphics.fill(x, y, x + width, y + ROW_HEIGHT, 0xFFFFFFFF);
            guiGraphics.fill(x + 1, y + 1, x + width - 1, y + ROW_HEIGHT - 1, 0xFF000000);
        } else if (hitBox.isHovered()) {
            guiGraphics.fill(x, y, x + width, y + ROW_HEIGHT, UiColors.HOVER);
        }

        // Right-aligned meta label + edited dot; the name column gets whatever space is left
        String meta = metaSupplier.get();
        int metaWidth = font.width(meta);
        boolean edited = SoundTweaks.isEdited(id);
        int editedDotWidth = edited ? 10 : 0;
        // Right-aligned content ends 5px before the reset inset.
        int rightEdge = x + width - 5 - rightInset;
        guiGraphics.text(font, meta, rightEdge - metaWidth, textY, UiColors.MUTED, false);
        if (edited) {
            // The dot is 4px wide inside the 10px slot reserved before the meta label.
            int dotX = rightEdge - metaWidth - editedDotWidth + 2;
            guiGraphics.fill(dotX, textY + 2, dotX + 4, textY + 6, UiColors.ACCENT); // orange: edited
        }

        // Name column: display name + dimmed technical id on the same line, truncated to
        // whatever width is left over from the meta label
        int nameMaxWidth = rightEdge - metaWidth - editedDotWidth - 6 - (x + 5);
        // A very long meta label can leave no room; then the name and id are skipped entirely.
        if (nameMaxWidth > 0) {
            String trimmedName = font.plainSubstrByWidth(displayName, nameMaxWidth);
            guiGraphics.text(font, trimmedName, x + 5, textY, UiColors.TITLE, false);
            int nameEndX = x + 5 + font.width(trimmedName);
            // The id gets only what the name left unused, so it may be cut or vanish when the name
            // fills the column.
            int remaining = Math.max(0, nameMaxWidth - font.width(trimmedName));
            String trimmedId = font.plainSubstrByWidth(" · " + SoundNames.idForDisplay(id), remaining);
            guiGraphics.text(font, trimmedId, nameEndX, textY, UiColors.ID_GRAY, false);
        }
    }
}
