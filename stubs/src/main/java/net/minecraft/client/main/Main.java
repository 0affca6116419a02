package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.hypixel.data.type.ServerType;
import net.hypixel.modapi.HypixelModAPI;
import net.hypixel.modapi.packet.impl.clientbound.event.ClientboundLocationPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Stand-in for the game's start: calls each mod's client entrypoint, builds the client commands,
 * fires CLIENT_STARTED, then plays the console commands read from standard input (one a line, see
 * the README) until {@code quit} or the end of the input, and fires CLIENT_STOPPING. Each command
 * is followed by one client tick and one rendered frame of the open screen.
 */
public final class Main {
	private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {};

	private Main() {}

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) FabricLoader.getInstance().setGameDir(Path.of(args[i + 1]));
		}
		Minecraft client = Minecraft.getInstance();
		ClassLoader loader = Main.class.getClassLoader();
		for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (InputStreamReader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
				JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has("client")) continue;
				// Each client entrypoint is read here as a plain class name. Fabric Loader also
				// accepts objects that name a language adapter, which getAsString rejects. Fabric
				// also runs main entrypoints before client ones, and this step skips them.
				for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
					((ClientModInitializer) Class.forName(entrypoint.getAsString(), true, loader)
						.getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		}
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		// Fabric passes a command build context as the second argument; this passes null.
		ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
		ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null; ) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.equals("quit")) break;
			int[] held = {};
			try {
				held = run(client, dispatcher, line);
			} catch (RuntimeException e) {
				e.printStackTrace();
				System.out.println("[error] " + e);
			}
			client.tick();
			client.gui.render();
			for (int key : held) KeyMapping.set(key, false);
		}
		ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
		System.out.flush();
	}

	/** Runs one console command; gives the keys that it holds down until after the tick. */
	private static int[] run(Minecraft client, CommandDispatcher<FabricClientCommandSource> dispatcher, String line) throws InterruptedException {
		String[] words = line.split(" +");
		String rest = line.substring(words[0].length()).strip();
		Screen screen = client.gui.screen();
		switch (words[0]) {
			case "key" -> {
				String[] keys = rest.split("\\+");
				int key = keyCode(keys[keys.length - 1]);
				if (screen != null) {
					screen.keyPressed(key);
					return new int[0];
				}
				int[] held = keys.length > 1 ? new int[] {keyCode(keys[0]), key} : new int[] {key};
				for (int code : held) KeyMapping.set(code, true);
				return held;
			}
			case "type" -> {
				if (screen != null) rest.chars().forEach(c -> screen.charTyped((char) c));
			}
			case "click", "move", "scroll" -> {
				int x = Integer.parseInt(words[1]);
				int y = Integer.parseInt(words[2]);
				client.gui.moveMouse(x, y);
				if (screen != null && words[0].equals("click")) screen.mouseClicked(x, y);
				if (screen != null && words[0].equals("scroll")) screen.mouseScrolled(x, y, Double.parseDouble(words[3]));
			}
			case "screen" -> {
				if (screen == null) {
					System.out.println("no screen");
				} else {
					client.gui.lastFrame().dump().forEach(System.out::println);
				}
			}
			case "command" -> {
				try {
					dispatcher.execute(rest, SOURCE);
				} catch (IllegalArgumentException e) {
					System.out.println("[chat] Unknown command");
				}
			}
			case "play" -> {
				SoundSource source = words.length > 2 && !words[2].equals("loop")
					? SoundSource.valueOf(words[2].toUpperCase(Locale.ROOT)) : SoundSource.MASTER;
				client.getSoundManager().play(new SimpleSoundInstance(Identifier.parse(words[1]), source, 1.0F,
					words[words.length - 1].equals("loop")));
			}
			case "tick" -> {
				int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				for (int i = 0; i < ticks; i++) client.tick();
			}
			case "wait" -> Thread.sleep(Long.parseLong(words[1]));
			case "join" -> client.level = new Object();
			case "leave" -> client.level = null;
			case "location" -> {
				String[] parts = rest.split(" +", 3);
				HypixelModAPI.getInstance().handle(new ClientboundLocationPacket(Optional.of(ServerType.valueOf(parts[0])),
					Optional.ofNullable(parts.length > 1 ? parts[1] : null), Optional.ofNullable(parts.length > 2 ? parts[2] : null)));
			}
			default -> System.out.println("[console] unknown command: " + words[0]);
		}
		return new int[0];
	}

	private static int keyCode(String name) {
		Integer named = InputConstants.KEYS_BY_NAME.get(name);
		if (named != null) return named;
		if (name.length() != 1) throw new IllegalArgumentException("Unknown key: " + name);
		return Character.toUpperCase(name.charAt(0));
	}
}
