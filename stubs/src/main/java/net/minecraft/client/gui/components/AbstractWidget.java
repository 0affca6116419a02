package net.minecraft.client.gui.components;

import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's widget: a box with a message, a tooltip, active and visible flags and
 * focus. Its position is relative to an origin that a container may set (the screen's corner
 * otherwise), so getX and getY always give where it is on the screen.
 */
public abstract class AbstractWidget {
	private final int x;
	private final int y;
	protected int width;
	protected int height;
	private IntSupplier originX = () -> 0;
	private IntSupplier originY = () -> 0;
	private Component message;
	private @Nullable Tooltip tooltip;
	public boolean active = true;
	public boolean visible = true;
	protected boolean isHovered;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	/**
	 * Minecraft's widget has absolute positions set by setX and setY; here x and y are fixed and
	 * the origin shifts them.
	 */
	public void setOrigin(IntSupplier originX, IntSupplier originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public int getX() {
		return originX.getAsInt() + x;
	}

	public int getY() {
		return originY.getAsInt() + y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public @Nullable Tooltip getTooltip() {
		return tooltip;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isHovered() {
		return isHovered;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Only visible is checked; in Minecraft an inactive widget is not under the mouse either.
	 */
	public boolean isMouseOver(double mouseX, double mouseY) {
		return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getX() + width && mouseY < getY() + height;
	}

	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		isHovered = isMouseOver(mouseX, mouseY);
		extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick);

	/** A left click on the widget, which the screen sends only to an active, visible one. */
	public void mouseClicked(double mouseX, double mouseY) {
		// No bounds or button check and no result, unlike Minecraft's.
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(mouseX, mouseY);
	}

	public void onClick(double mouseX, double mouseY) {
	}

	public void playDownSound(SoundManager soundManager) {
		soundManager.play(SimpleSoundInstance.forUI(
			BuiltInRegistries.SOUND_EVENT.getValue(Identifier.withDefaultNamespace("ui.button.click")), 1.0F));
	}

	public boolean keyPressed(int keyCode) {
		return false;
	}

	public boolean charTyped(char character) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		return false;
	}
}
