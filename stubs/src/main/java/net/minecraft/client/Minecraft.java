package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.sounds.SoundManager;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's client: the one instance, its screens, font, sound manager, the world
 * it is in (any object while in one, null outside) and the tasks queued for the next tick.
 */
public class Minecraft {
	private static @Nullable Minecraft instance;

	public final Gui gui = new Gui();
	public final Font font = new Font();
	public @Nullable Object level;
	private final SoundManager soundManager = new SoundManager();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/**
	 * Created on first call, unlike Minecraft, whose constructor sets the instance.
	 */
	public static synchronized Minecraft getInstance() {
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public void schedule(Runnable task) {
		tasks.add(task);
	}

	/** One client tick: queued tasks, then END_CLIENT_TICK listeners, then the sound volumes. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		soundManager.tick();
	}
}
