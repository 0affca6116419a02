package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's I18n: the en_us lang file of each mod on the class path
 * (assets/MODID/lang/en_us.json, MODID from its fabric.mod.json), formatted with String.format.
 */
public final class I18n {
	private static @Nullable Map<String, String> language;

	private I18n() {}

	public static String get(String key, Object... args) {
		String pattern = language().getOrDefault(key, key);
		try {
			return String.format(pattern, args);
		} catch (IllegalFormatException e) {
			return "Format error: " + pattern;
		}
	}

	private static synchronized Map<String, String> language() {
		if (language != null) return language;
		Map<String, String> entries = new HashMap<>();
		ClassLoader loader = I18n.class.getClassLoader();
		try {
			for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
				String id;
				try (InputStream in = modJson.openStream()) {
					id = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
				}
				// Only en_us is read, and only for the ids of mods that have a fabric.mod.json, so
				// vanilla keys come back as the key itself; Minecraft loads the chosen language
				// from every namespace.
				try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
					if (in == null) continue;
					JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
						.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		language = entries;
		return entries;
	}
}
