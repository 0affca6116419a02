package com.daqem.uilib.gui;

import com.daqem.uilib.api.component.IComponent;
import com.daqem.uilib.api.widget.IWidget;
import com.daqem.uilib.gui.background.BlurredBackground;
import com.daqem.uilib.gui.widget.ScrollContainerWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Replacement for UILib's screen: a background, then the components and widgets that init adds,
 * in that order. Input reaches the screen's widgets and those of every component, where the frame
 * placed them; the widgets of a scroll container only while the mouse is over it.
 */
public abstract class AbstractScreen extends Screen {
	private final List<IComponent> components = new ArrayList<>();
	private final List<IWidget> widgets = new ArrayList<>();
	private @Nullable BlurredBackground background;

	protected AbstractScreen(Component title) {
		super(title);
	}

	public void setBackground(BlurredBackground background) {
		this.background = background;
	}

	public void addComponent(IComponent component) {
		components.add(component);
	}

	public void addWidget(IWidget widget) {
		widgets.add(widget);
	}

	@Override
	public void init() {
	}

	@Override
	protected void clearWidgets() {
		super.clearWidgets();
		components.clear();
		widgets.clear();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (background != null) background.extractRenderState(guiGraphics, width, height);
		for (IComponent component : List.copyOf(components)) {
			component.extractRenderStateBase(guiGraphics, mouseX, mouseY, partialTick, width, height);
		}
		for (IWidget widget : List.copyOf(widgets)) {
			((AbstractWidget) widget).extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	protected List<AbstractWidget> inputWidgets(double mouseX, double mouseY) {
		List<AbstractWidget> input = new ArrayList<>();
		for (IComponent component : components) collect(component, input, mouseX, mouseY);
		addAll(widgets, input, mouseX, mouseY);
		input.addAll(super.inputWidgets(mouseX, mouseY));
		return input;
	}

	private static void collect(IComponent component, List<AbstractWidget> input, double mouseX, double mouseY) {
		for (IComponent child : component.getComponents()) collect(child, input, mouseX, mouseY);
		addAll(component.getWidgets(), input, mouseX, mouseY);
	}

	private static void addAll(List<IWidget> widgets, List<AbstractWidget> input, double mouseX, double mouseY) {
		for (IWidget widget : widgets) {
			input.add((AbstractWidget) widget);
			if (widget instanceof ScrollContainerWidget scroll && scroll.isMouseOver(mouseX, mouseY)) {
				scroll.getWidgets().forEach(inner -> input.add((AbstractWidget) inner));
			}
		}
	}
}
