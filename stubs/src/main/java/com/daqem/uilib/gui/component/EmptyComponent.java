package com.daqem.uilib.gui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Replacement for UILib's empty component: a box that draws nothing of its own, only its children.
 */
public class EmptyComponent extends AbstractComponent {
	public EmptyComponent(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight) {
	}
}
