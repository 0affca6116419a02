package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's registry: values by identifier.
 */
public final class Registry<T> {
	private final Map<Identifier, T> values = new LinkedHashMap<>();

	public void register(Identifier id, T value) {
		// A duplicate id overwrites the old value here; Minecraft's registry throws.
		values.put(id, value);
	}

	public @Nullable T getValue(Identifier id) {
		return values.get(id);
	}

	public Set<Identifier> keySet() {
		return values.keySet();
	}
}
