/*
 * Lays rows out top to bottom from the scroll offset, giving every row a position but drawing only
 * rows that overlap the viewport, inside a scissor clip. contentHeight uses the same spacing rule,
 * so the scrollbar range matches the layout. The widget list is cached and cleared by every
 * override that changes the components.
 */
package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.api.component.IComponent;
import com.daqem.uilib.api.widget.IWidget;
import com.daqem.uilib.gui.widget.ScrollContainerWidget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.Nullable;

/**
 * Scroll container that positions every row but only renders the rows
 * inside the scroll window, so per-frame render cost is bounded by the
 * viewport.
 */
class CullingScrollWidget extends ScrollContainerWidget {

    /** Cached widget list, reset whenever the components change. */
    private @Nullable List<IWidget> widgetCache;

    CullingScrollWidget(int width, int height, int contentSpacing) {
        super(width, height, contentSpacing);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
        List<IComponent> components = getComponents();
        int spacing = getContentSpacing();
        // Rows start above the top edge by the scroll amount, so scrolling 30 px puts the first
        // row at y = -30.
        int currentY = -(int) scrollAmount();
        for (int i = 0; i < components.size(); i++) {
            IComponent component = components.get(i);
            // Set before the visibility test so hidden rows still move with the scroll.
            component.setY(currentY);
            int rowHeight = component.getHeight();
            // Drawn when any part lies in [0, height): with height 100, a 22 px row at -20 ends at
            // 2 and is drawn; one starting at 100 is not.
            if (currentY + rowHeight > 0 && currentY < height) {
                component.extractRenderStateBase(guiGraphics, mouseX, mouseY, partialTick, width, height);
            }
            currentY += rowHeight;
            // Spacing goes only between rows, never after the last, matching contentHeight.
            if (i < components.size() - 1) currentY += spacing;
        }
        guiGraphics.disableScissor();
        extractScrollbar(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected int contentHeight() {
        List<IComponent> components = getComponents();
        if (components.isEmpty()) return 0;
        int height = 0;
        for (IComponent component : components) height += component.getHeight();
        // Three 22 px rows with spacing 2 give 66 + 2 * 2 = 70.
        return height + getContentSpacing() * (components.size() - 1);
    }

    @Override
    public List<IWidget> getWidgets() {
        // Built once from the superclass and reused until one of the overrides below clears it.
        List<IWidget> cached = widgetCache;
        if (cached == null) {
            cached = super.getWidgets();
            widgetCache = cached;
        }
        return cached;
    }

    @Override
    public void addComponent(IComponent component) {
        widgetCache = null;
        super.addComponent(component);
    }

    @Override
    public void addComponents(List<? extends IComponent> components) {
        widgetCache = null;
        super.addComponents(components);
    }

    @Override
    public void removeComponent(IComponent component) {
        widgetCache = null;
        super.removeComponent(component);
    }

    @Override
    public void removeComponents(List<? extends IComponent> components) {
        widgetCache = null;
        super.removeComponents(components);
    }

    @Override
    public void clearComponents() {
        widgetCache = null;
        super.clearComponents();
    }
}
