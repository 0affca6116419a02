package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.widget.ButtonWidget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The invisible, clickable box over a list row: it draws nothing, since the row draws itself
 * beneath it, but it knows when it is hovered and carries the row's tooltip.
 */
class RowHitBox extends ButtonWidget {

    RowHitBox(int x, int y, int width, int height, Button.OnPress onPress) {
        // The message stays empty because the row beneath draws its own label; a text here would
        // show on top of it.
        super(x, y, width, height, Component.empty(), onPress);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
        // Nothing: the row beneath draws the hover and selection fills.
    }
}
