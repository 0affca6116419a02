package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's text field: typed characters and BACKSPACE edit its value while it has
 * focus; the hint shows while it is empty.
 */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private @Nullable Component hint;
	private Consumer<String> responder = value -> {};

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setValue(String value) {
		this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
		responder.accept(this.value);
	}

	@Override
	public void playDownSound(SoundManager soundManager) {
	}

	@Override
	public boolean charTyped(char character) {
		// Characters always go to the end here; Minecraft inserts them at the cursor and replaces
		// any selection.
		if (value.length() >= maxLength) return false;
		setValue(value + character);
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Only BACKSPACE from the end edits here; Minecraft also moves the cursor and deletes with
		// other keys.
		if (keyCode != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
		setValue(value.substring(0, value.length() - 1));
		return true;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		int textY = getY() + (height - 8) / 2;
		if (!value.isEmpty()) {
			guiGraphics.text(font, value, getX() + 4, textY, 0xFFE0E0E0, true);
		} else if (hint != null && !isFocused()) {
			guiGraphics.text(font, hint.getString(), getX() + 4, textY, 0xFF707070, false);
		}
	}
}
