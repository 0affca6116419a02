package com.daqem.uilib.gui.widget;

import com.daqem.uilib.api.component.IComponent;
import com.daqem.uilib.api.widget.IWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Replacement for UILib's scroll container: its components stacked from the top with spacing
 * between them, moved up by the scroll amount, which the mouse wheel changes; a scrollbar shows
 * when they are taller than the container.
 */
public class ScrollContainerWidget extends AbstractWidget implements IWidget {
	private static final int SCROLL_STEP = 10;

	private final List<IComponent> components = new ArrayList<>();
	private final int contentSpacing;
	private double scrollAmount;

	public ScrollContainerWidget(int width, int height, int contentSpacing) {
		super(0, 0, width, height, Component.empty());
		this.contentSpacing = contentSpacing;
	}

	public List<IComponent> getComponents() {
		return components;
	}

	public int getContentSpacing() {
		return contentSpacing;
	}

	public double scrollAmount() {
		return scrollAmount;
	}

	public void setScrollAmount(double scrollAmount) {
		this.scrollAmount = Math.clamp(scrollAmount, 0.0, Math.max(0, contentHeight() - height));
	}

	protected int contentHeight() {
		int total = 0;
		for (IComponent component : components) total += component.getHeight() + contentSpacing;
		return components.isEmpty() ? 0 : total - contentSpacing;
	}

	/** The widgets of its components, which take input where they stand. */
	public List<IWidget> getWidgets() {
		List<IWidget> widgets = new ArrayList<>();
		for (IComponent component : components) widgets.addAll(component.getWidgets());
		return widgets;
	}

	public void addComponent(IComponent component) {
		component.setOrigin(this::getX, this::getY);
		components.add(component);
	}

	public void addComponents(List<? extends IComponent> components) {
		components.forEach(this::addComponent);
	}

	public void removeComponent(IComponent component) {
		components.remove(component);
	}

	public void removeComponents(List<? extends IComponent> components) {
		this.components.removeAll(components);
	}

	public void clearComponents() {
		components.clear();
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		setScrollAmount(scrollAmount - amount * SCROLL_STEP);
		return true;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
		int currentY = -(int) scrollAmount;
		for (IComponent component : components) {
			component.setY(currentY);
			component.extractRenderStateBase(guiGraphics, mouseX, mouseY, partialTick, width, height);
			currentY += component.getHeight() + contentSpacing;
		}
		guiGraphics.disableScissor();
		extractScrollbar(guiGraphics, mouseX, mouseY);
	}

	protected void extractScrollbar(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
		int content = contentHeight();
		if (content <= height) return;
		int barHeight = Math.max(8, height * height / content);
		int barY = getY() + (int) (scrollAmount * (height - barHeight) / (content - height));
		guiGraphics.fill(getX() + width - 6, barY, getX() + width, barY + barHeight, 0xFF808080);
	}
}
