package com.daqem.uilib.gui.widget;

import com.daqem.uilib.api.widget.IWidget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Replacement for UILib's text field: vanilla's, hosted by a UILib component.
 */
public class EditBoxWidget extends EditBox implements IWidget {
	public EditBoxWidget(Font font, int x, int y, int width, int height, Component message) {
		super(font, x, y, width, height, message);
	}
}
