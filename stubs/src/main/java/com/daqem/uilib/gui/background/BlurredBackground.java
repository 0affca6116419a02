package com.daqem.uilib.gui.background;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Replacement for UILib's blurred backdrop: the stand-in draws no pixels, so it is a dark fill.
 */
public class BlurredBackground {
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int width, int height) {
		guiGraphics.fill(0, 0, width, height, 0x80000000);
	}
}
