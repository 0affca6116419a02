package net.minecraft.resources;

import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's Identifier: a namespace and a path, "minecraft" when none is given.
 */
public final class Identifier implements Comparable<Identifier> {
	private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
	private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
			throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
		}
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		// A leading colon leaves an empty namespace, which throws IllegalArgumentException here;
		// Minecraft reads ":path" as minecraft:path and throws its own identifier exception for
		// invalid text.
		return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public int compareTo(Identifier other) {
		int byPath = path.compareTo(other.path);
		return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
