package com.daqem.uilib.gui.component;

import com.daqem.uilib.api.component.IComponent;
import com.daqem.uilib.api.widget.IWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Replacement for UILib's component: a box whose position is relative to its parent, with child
 * components and widgets placed relative to it. Positions are worked out from the parents each time
 * they are read, so a child always stands where its parent is.
 */
public abstract class AbstractComponent implements IComponent {
	private int x;
	private int y;
	private final int width;
	private final int height;
	private IntSupplier originX = () -> 0;
	private IntSupplier originY = () -> 0;
	private final List<IComponent> components = new ArrayList<>();
	private final List<IWidget> widgets = new ArrayList<>();

	protected AbstractComponent(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public abstract void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight);

	@Override
	public void extractRenderStateBase(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight) {
		extractRenderState(guiGraphics, mouseX, mouseY, partialTick, parentWidth, parentHeight);
		for (IComponent component : List.copyOf(components)) {
			component.extractRenderStateBase(guiGraphics, mouseX, mouseY, partialTick, width, height);
		}
		for (IWidget widget : List.copyOf(widgets)) {
			((AbstractWidget) widget).extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
	}

	public void addComponent(IComponent component) {
		component.setOrigin(this::getTotalX, this::getTotalY);
		components.add(component);
	}

	public void addWidget(IWidget widget) {
		((AbstractWidget) widget).setOrigin(this::getTotalX, this::getTotalY);
		widgets.add(widget);
	}

	/** Removes every child component and widget. */
	public void clear() {
		components.clear();
		widgets.clear();
	}

	/** Children read their parent's position when they are drawn or hit, so nothing is left to update. */
	public void positionUpdated() {
	}

	@Override
	public void setOrigin(IntSupplier originX, IntSupplier originY) {
		this.originX = originX;
		this.originY = originY;
	}

	@Override
	public List<IComponent> getComponents() {
		return components;
	}

	@Override
	public List<IWidget> getWidgets() {
		return widgets;
	}

	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public int getTotalX() {
		return originX.getAsInt() + x;
	}

	public int getTotalY() {
		return originY.getAsInt() + y;
	}
}
