package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's button: a click runs its action; what it draws is left to extractContents.
 */
public abstract class Button extends AbstractWidget {
	private final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	/**
	 * Enter or Space on a focused button does nothing here; Minecraft's buttons press on them.
	 */
	@Override
	public void onClick(double mouseX, double mouseY) {
		onPress.onPress(this);
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		extractContents(guiGraphics, mouseX, mouseY, partialTick);
	}

	protected abstract void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks);

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}
}
