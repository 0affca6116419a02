package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's GUI drawing: it records each text drawn, in drawing order, for the
 * console's frame dump; texts outside the scissor area are left out. Fills, outlines, blits and
 * sprites draw nothing.
 */
public class GuiGraphicsExtractor {
	private final List<String> texts = new ArrayList<>();
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private @Nullable String tooltip;

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		int[] area = scissors.peek();
		if (text.isEmpty() || area != null && (x < area[0] || x >= area[2] || y < area[1] || y >= area[3])) return;
		texts.add(String.format("text %d %d #%08X \"%s\"", x, y, color, text));
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		String string = text.getString();
		text(font, string, x - font.width(string) / 2, y, color, true);
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		// The area is pushed as given; Minecraft intersects a nested area with the enclosing one.
		scissors.push(new int[] {x0, y0, x1, y1});
	}

	public void disableScissor() {
		scissors.pop();
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
	}

	public void outline(int x, int y, int width, int height, int color) {
	}

	public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
	}

	public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
	}

	public void setTooltip(String text) {
		tooltip = text;
	}

	/** The frame as the console prints it: the texts, then the tooltip. */
	public List<String> dump() {
		List<String> lines = new ArrayList<>(texts);
		if (tooltip != null) lines.add("tooltip \"" + tooltip + "\"");
		return lines;
	}
}
