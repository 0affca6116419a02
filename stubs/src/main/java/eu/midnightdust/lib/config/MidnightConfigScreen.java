package eu.midnightdust.lib.config;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Replacement for MidnightLib's config screen: one control a row for each entry, labelled through
 * the lang file (MODID.midnightconfig.FIELD): a toggle for a boolean, a slider from min to max for
 * an int marked isSlider. Done saves the file and goes back to the parent screen.
 */
final class MidnightConfigScreen extends Screen {
	private static final int ROW_HEIGHT = 24;

	private final Screen parent;
	private final String modId;
	private final List<Field> entries;

	MidnightConfigScreen(Screen parent, String modId, List<Field> entries) {
		super(Component.translatable(modId + ".midnightconfig.title"));
		this.parent = parent;
		this.modId = modId;
		this.entries = entries;
	}

	@Override
	protected void init() {
		int y = 30;
		for (Field field : entries) {
			Component label = Component.translatable(modId + ".midnightconfig." + field.getName());
			MidnightConfig.Entry entry = field.getAnnotation(MidnightConfig.Entry.class);
			if (field.getType() == boolean.class) {
				addRenderableWidget(new PlainButton(width / 2 - 150, y, toggleMessage(label, field), button -> {
					set(field, !(boolean) get(field));
					button.setMessage(toggleMessage(label, field));
				}));
			} else if (field.getType() == int.class && entry.isSlider()) {
				addRenderableWidget(new IntSlider(width / 2 - 150, y, label, field, (int) entry.min(), (int) entry.max()));
			}
			// Every entry takes a row, but only booleans and slider ints get a control here, so
			// other entry types leave the row blank. MidnightLib's own screen also gives them
			// controls such as text fields.
			y += ROW_HEIGHT;
		}
		addRenderableWidget(new PlainButton(width / 2 - 150, height - 28, Component.literal("Done"), button -> done()));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.centeredText(Minecraft.getInstance().font, title, width / 2, 10, 0xFFFFFFFF);
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	private void done() {
		MidnightConfig.write(modId);
		Minecraft.getInstance().gui.setScreen(parent);
	}

	private static Component toggleMessage(Component label, Field field) {
		return Component.literal(label.getString() + ": " + ((boolean) get(field) ? "ON" : "OFF"));
	}

	private static Object get(Field field) {
		try {
			return field.get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object value) {
		try {
			field.set(null, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A button that shows its message: a boolean entry's ON/OFF toggle, or Done. */
	private static final class PlainButton extends Button {
		PlainButton(int x, int y, Component message, OnPress onPress) {
			super(x, y, 300, 20, message, onPress);
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
			guiGraphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + 6, 0xFFFFFFFF);
		}
	}

	/** An int entry's slider from min to max. */
	private static final class IntSlider extends AbstractSliderButton {
		private final Component label;
		private final Field field;
		private final int min;
		private final int max;

		IntSlider(int x, int y, Component label, Field field, int min, int max) {
			super(x, y, 300, 20, Component.empty(), (double) ((int) get(field) - min) / (max - min));
			this.label = label;
			this.field = field;
			this.min = min;
			this.max = max;
			updateMessage();
		}

		@Override
		protected void updateMessage() {
			setMessage(Component.literal(label.getString() + ": " + get(field)));
		}

		@Override
		protected void applyValue() {
			set(field, min + (int) Math.round(value * (max - min)));
		}
	}
}
