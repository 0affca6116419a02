package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's screen: (re)opening it clears its widgets and runs init again; a click
 * goes to the topmost visible, active widget under the mouse, which takes focus; keys and typed
 * characters go to the focused widget, and ESCAPE closes the screen.
 */
public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private @Nullable AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(int width, int height) {
		this.width = width;
		this.height = height;
		focused = null;
		clearWidgets();
		init();
	}

	protected void init() {
	}

	protected void clearWidgets() {
		widgets.clear();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	/** The widgets that take input, the topmost last. */
	protected List<AbstractWidget> inputWidgets(double mouseX, double mouseY) {
		return widgets;
	}

	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : widgets) widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		AbstractWidget hovered = widgetAt(mouseX, mouseY, false);
		if (hovered != null && hovered.getTooltip() != null) guiGraphics.setTooltip(hovered.getTooltip().message().getString());
	}

	private @Nullable AbstractWidget widgetAt(double mouseX, double mouseY, boolean activeOnly) {
		List<AbstractWidget> candidates = inputWidgets(mouseX, mouseY);
		for (int i = candidates.size() - 1; i >= 0; i--) {
			AbstractWidget widget = candidates.get(i);
			if (widget.isMouseOver(mouseX, mouseY) && (widget.active || !activeOnly)) return widget;
		}
		return null;
	}

	public void mouseClicked(double mouseX, double mouseY) {
		AbstractWidget widget = widgetAt(mouseX, mouseY, true);
		if (focused != null) focused.setFocused(false);
		focused = widget;
		if (widget == null) return;
		widget.setFocused(true);
		widget.mouseClicked(mouseX, mouseY);
	}

	public void mouseScrolled(double mouseX, double mouseY, double amount) {
		List<AbstractWidget> candidates = inputWidgets(mouseX, mouseY);
		for (int i = candidates.size() - 1; i >= 0; i--) {
			AbstractWidget widget = candidates.get(i);
			if (widget.isMouseOver(mouseX, mouseY) && widget.mouseScrolled(mouseX, mouseY, amount)) return;
		}
	}

	public void keyPressed(int keyCode) {
		// ESCAPE always closes here; Minecraft closes only when shouldCloseOnEsc allows it, and
		// also moves focus with TAB, which this stub ignores.
		if (keyCode == InputConstants.KEY_ESCAPE) {
			onClose();
		} else if (focused != null && focused.visible) {
			focused.keyPressed(keyCode);
		}
	}

	public void charTyped(char character) {
		if (focused != null && focused.visible) focused.charTyped(character);
	}

	public void onClose() {
		Minecraft.getInstance().gui.setScreen(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}
}
