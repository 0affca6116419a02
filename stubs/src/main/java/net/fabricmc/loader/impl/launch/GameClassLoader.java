package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's class loader: child-first for the game and the mods, whose bytes go
 * through the Mixin transformer; the JDK, the launcher and the libraries come from the parent.
 */
final class GameClassLoader extends URLClassLoader {
	private static final String[] SHARED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
		"org.objectweb.asm.", "com.llamalad7.mixinextras.", "com.google.", "org.slf4j.", "org.jspecify.",
		"net.fabricmc.loader.impl.launch."};

	static {
		registerAsParallelCapable();
	}

	@Nullable IMixinTransformer transformer;

	GameClassLoader(URL[] urls, ClassLoader parent) {
		super("game", urls, parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		for (String prefix : SHARED) {
			if (name.startsWith(prefix)) return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = classBytes(name);
				if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
				if (bytes == null) throw new ClassNotFoundException(name);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(loaded);
			return loaded;
		}
	}

	/** Resources come from its own class path first, as classes do, so none is found twice. */
	@Override
	public @Nullable URL getResource(String name) {
		URL url = findResource(name);
		return url != null ? url : super.getResource(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		// Only this loader's own class path is searched here, whereas the JDK's
		// ClassLoader.getResources also returns the parent's.
		return findResources(name);
	}

	byte @Nullable [] classBytes(String name) {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
