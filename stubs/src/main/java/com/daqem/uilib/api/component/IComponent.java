package com.daqem.uilib.api.component;

import com.daqem.uilib.api.widget.IWidget;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Replacement for UILib's component type: a box placed relative to its parent, holding child
 * components and widgets.
 */
public interface IComponent {
	void setY(int y);

	int getHeight();

	/** Where the parent's own position is worked out from, set when the component is added to it. */
	void setOrigin(IntSupplier originX, IntSupplier originY);

	List<IComponent> getComponents();

	List<IWidget> getWidgets();

	/** Draws the component, then its children: components, then widgets. */
	void extractRenderStateBase(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight);
}
