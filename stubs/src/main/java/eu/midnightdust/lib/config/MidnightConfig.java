package eu.midnightdust.lib.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

/**
 * Replacement for MidnightLib's config: the static {@link Entry} fields of a mod's config class,
 * kept in config/MODID.json, and a screen that edits them.
 */
public abstract class MidnightConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Map<String, Class<?>> CONFIGS = new HashMap<>();

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Entry {
		String category() default "default";

		boolean isSlider() default false;

		double min() default Double.MIN_NORMAL;

		double max() default Double.MAX_VALUE;
	}

	/** Reads the file into the entries, or writes it with their defaults when there is none or it is unreadable. */
	public static void init(String modId, Class<? extends MidnightConfig> config) {
		CONFIGS.put(modId, config);
		Path file = file(modId);
		if (Files.exists(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				for (Field field : entries(modId)) {
					if (json.has(field.getName())) field.set(null, GSON.fromJson(json.get(field.getName()), field.getType()));
				}
				return;
			} catch (Exception e) {
				// Falls through to rewrite the file with what the fields hold.
			}
		}
		write(modId);
	}

	/** Saves the entries' current values. */
	public static void write(String modId) {
		JsonObject json = new JsonObject();
		try {
			for (Field field : entries(modId)) json.add(field.getName(), GSON.toJsonTree(field.get(null)));
			Files.createDirectories(file(modId).getParent());
			try (Writer writer = Files.newBufferedWriter(file(modId))) {
				GSON.toJson(json, writer);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Screen getScreen(Screen parent, String modId) {
		return new MidnightConfigScreen(parent, modId, entries(modId));
	}

	static List<Field> entries(String modId) {
		List<Field> fields = new ArrayList<>();
		for (Field field : CONFIGS.get(modId).getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.isAnnotationPresent(Entry.class)) fields.add(field);
		}
		return fields;
	}

	private static Path file(String modId) {
		return FabricLoader.getInstance().getConfigDir().resolve(modId + ".json");
	}
}
