package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's screen holder and HUD: the open screen (640 x 360 scaled pixels), the
 * mouse over it, its last rendered frame, and the chat, which prints each message.
 */
public class Gui {
	private static final int WIDTH = 640;
	private static final int HEIGHT = 360;

	public final Hud hud = new Hud();
	private @Nullable Screen screen;
	private GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
	private int mouseX;
	private int mouseY;

	public void setScreen(@Nullable Screen next) {
		Screen old = screen;
		if (old != null) old.removed();
		screen = next;
		if (next != null) {
			next.init(WIDTH, HEIGHT);
			System.out.println("[screen] " + next.getClass().getSimpleName() + " opened");
		} else if (old != null) {
			System.out.println("[screen] closed");
		}
	}

	public @Nullable Screen screen() {
		return screen;
	}

	public void moveMouse(int x, int y) {
		mouseX = x;
		mouseY = y;
	}

	/** Renders the open screen with the mouse where it is; the frame is kept for the dump. */
	public void render() {
		frame = new GuiGraphicsExtractor();
		if (screen != null) screen.extractRenderState(frame, mouseX, mouseY, 0.0F);
	}

	public GuiGraphicsExtractor lastFrame() {
		return frame;
	}

	public static final class Hud {
		private final ChatComponent chat = new ChatComponent();

		public ChatComponent getChat() {
			return chat;
		}
	}

	public static final class ChatComponent {
		public void addClientSystemMessage(Component message) {
			System.out.println("[chat] " + message.getString());
		}
	}
}
