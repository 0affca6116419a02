package com.daqem.uilib.gui.widget;

import com.daqem.uilib.api.widget.IWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Replacement for UILib's button: vanilla's button sprite with its label centred, grey while
 * inactive.
 */
public class ButtonWidget extends Button implements IWidget {
	private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");

	public ButtonWidget(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
		super(x, y, width, height, message, onPress);
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
		guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITE, getX(), getY(), getWidth(), getHeight());
		guiGraphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
			getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}
}
