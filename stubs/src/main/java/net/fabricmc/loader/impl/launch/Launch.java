package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launcher: boots the real Mixin on the CLIENT side, applies the mixin
 * configs that each fabric.mod.json on the class path lists, then starts the stand-in game through a
 * class loader that passes the game's and the mods' classes through the Mixin transformer.
 */
public final class Launch {
	private Launch() {}

	public static void main(String[] args) throws Throwable {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(Path.of(entry).toUri().toURL());
		}
		GameClassLoader loader = new GameClassLoader(urls.toArray(URL[]::new), Launch.class.getClassLoader());
		StandInMixinService.loader = loader;

		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		loader.transformer = StandInMixinService.createTransformer();
		MixinExtrasBootstrap.init();
		for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (InputStreamReader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				if (!mod.has("mixins")) continue;
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					// An entry's environment field is ignored, so server-only configs are added
					// too; Fabric Loader skips them on the client.
					Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
				}
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		Thread.currentThread().setContextClassLoader(loader);
		Class.forName("net.minecraft.client.main.Main", true, loader)
			.getMethod("main", String[].class).invoke(null, (Object) args);
	}
}
