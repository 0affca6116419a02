/*
 * Draws a tab-bar button by choosing one of four sprites from the selected flag and the hover
 * state, then centring the label over it and underlining the label while selected. The selected
 * flag is only changed through setSelected by the owner; clicking runs the press action without
 * touching it.
 */
package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.widget.ButtonWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A tab-bar button drawn with vanilla's tab sprites ({@code widget/tab},
 * {@code widget/tab_selected} and their highlighted variants), with an underline under the
 * label while selected.
 */
public class TabButtonWidget extends ButtonWidget {
    /**
     * The order matters: the index is selected times two plus hovered, so the entries are plain,
     * hovered, selected, then selected and hovered.
     */
    private static final Identifier[] SPRITES = new Identifier[] {
        Identifier.withDefaultNamespace("widget/tab"),
        Identifier.withDefaultNamespace("widget/tab_highlighted"),
        Identifier.withDefaultNamespace("widget/tab_selected"),
        Identifier.withDefaultNamespace("widget/tab_selected_highlighted")
    };

    private boolean selected;

    public TabButtonWidget(int x, int y, int width, int height, Component text, Button.OnPress action) {
        super(x, y, width, height, text, action);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
        // For example, selected and hovered gives 2 + 1 = 3, the last sprite.
        int spriteIndex = (selected ? 2 : 0) + (isHovered() ? 1 : 0);
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITES[spriteIndex], getX(), getY(), getWidth(), getHeight());
        Font font = Minecraft.getInstance().font;
        int textX = getX() + getWidth() / 2;
        // Unselected labels sit 2 pixels lower; with height 20 and lineHeight 9 the text starts at
        // y + 5 when selected, y + 7 otherwise.
        int textY = getY() + (getHeight() - font.lineHeight) / 2 + (selected ? 0 : 2);
        guiGraphics.centeredText(font, getMessage(), textX, textY, selected ? 0xFFFFFFFF : 0xFFDDDDDD);
        if (selected) {
            int width = font.width(getMessage());
            // A one-pixel line, one pixel below the text, spanning the label width plus one pixel
            // on each side.
            guiGraphics.fill(textX - width / 2 - 1, textY + font.lineHeight + 1, textX + width / 2 + 1, textY + font.lineHeight + 2, 0xFFFFFFFF);
        }
    }
}
