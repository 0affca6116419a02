package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Minecraft's text component: a literal text, or a translation key with arguments that
 * is looked up through {@link I18n} each time the text is read.
 */
public final class Component {
	private final @Nullable String literal;
	private final String key;
	private final Object[] args;

	private Component(@Nullable String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public static Component empty() {
		return literal("");
	}

	public static Component literal(String text) {
		return new Component(text, "", new Object[0]);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(null, key, args);
	}

	public String getString() {
		if (literal != null) return literal;
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
		}
		return I18n.get(key, resolved);
	}
}
