package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.api.component.IComponent;
import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ScrollContainerWidget;

import java.util.List;

/**
 * Scrollable container for the sound list. Wraps a {@link ScrollContainerWidget} and keeps
 * its scroll position across a rebuild of the rows instead of resetting to the top.
 */
public class SoundListComponent extends EmptyComponent {

    // Width reserved for the scrollbar next to the rows
    private static final int SCROLLBAR_RESERVE = 8;

    private final ScrollContainerWidget scroll;

    public SoundListComponent(int width, int height) {
        super(0, 0, width, height);
        this.scroll = new CullingScrollWidget(width, height, 1);
        addWidget(scroll);
    }

    /** Replaces the visible rows, preserving the current scroll position across the rebuild. */
    public void setRows(List<? extends IComponent> rows) {
        // Clearing and re-adding components would otherwise reset the scroll; the saved amount is
        // restored after the new rows are in.
        double previousScroll = scroll.scrollAmount();
        scroll.clearComponents();
        scroll.addComponents(rows);
        scroll.setScrollAmount(previousScroll);
        positionUpdated();
    }

    /** Width to hand each row so it leaves room for the scrollbar. */
    public int rowWidth() {
        // Rows are narrowed by the scrollbar reserve so it does not overlap their right edge.
        return getWidth() - SCROLLBAR_RESERVE;
    }

    public boolean isEmpty() {
        return scroll.getComponents().isEmpty();
    }
}
