package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's slider: a value from 0 to 1, set from the mouse x on a click or moved
 * one step by LEFT and RIGHT while focused.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected void setValue(double value) {
		double old = this.value;
		this.value = Math.clamp(value, 0.0, 1.0);
		if (old != this.value) applyValue();
		updateMessage();
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	/**
	 * Only a click sets it; Minecraft's slider also follows a drag.
	 */
	@Override
	public void onClick(double mouseX, double mouseY) {
		setValue((mouseX - (getX() + 4)) / (width - 8));
	}

	@Override
	public boolean keyPressed(int keyCode) {
		if (keyCode != InputConstants.KEY_LEFT && keyCode != InputConstants.KEY_RIGHT) return false;
		setValue(value + (keyCode == InputConstants.KEY_LEFT ? -1.0 : 1.0) / (width - 8));
		return true;
	}

	/**
	 * Only the centred message; no track or handle.
	 */
	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
			active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}
}
