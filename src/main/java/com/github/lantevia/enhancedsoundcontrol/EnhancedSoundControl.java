/*
 * Client entry point that wires the mod together at startup. It loads the options, links
 * island-name learning to the sound tweaks, loads the tweaks and starts location tracking. Once
 * the client has started, a sound-manager listener feeds every played sound into the recent list.
 * Each client tick advances the tweaks and turns presses of the menu key into a new sound menu.
 * The tweaks are saved on shutdown, and a /soundcontrol command opens the same menu.
 */
package com.github.lantevia.enhancedsoundcontrol;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlScreen;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.sound.RecentSounds;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.mojang.blaze3d.platform.InputConstants;

import eu.midnightdust.lib.config.MidnightConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnhancedSoundControl implements ClientModInitializer {
	public static final String MOD_ID = "enhancedsoundcontrol";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		// Loaded first so the static option fields, such as requireModifierKey read by the tick
		// handler, hold their saved values.
		MidnightConfig.init(MOD_ID, EnhancedSoundControlConfig.class);

		// When SkyBlockIslands learns island names, it calls back into SoundTweaks so the tweaks
		// can react to the new names.
		SkyBlockIslands.setOnLearned(SoundTweaks::islandNamesChanged);
		SoundTweaks.load();
		HypixelLocation.init();

		// Every sound the manager plays is passed to RecentSounds as its identifier plus its sound
		// source.
		ClientLifecycleEvents.CLIENT_STARTED.register(client ->
			client.getSoundManager().addListener((instance, resolver, range) ->
				RecentSounds.record(instance.getIdentifier(), instance.getSource())));

		KeyMapping.Category keyCategory = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
		KeyMapping openMenuModifier = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key." + MOD_ID + ".open_menu_modifier", InputConstants.Type.KEYSYM, InputConstants.KEY_LALT, keyCategory
		));
		KeyMapping openMenu = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key." + MOD_ID + ".open_menu", InputConstants.Type.KEYSYM, InputConstants.KEY_N, keyCategory
		));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			SoundTweaks.tick();
			// The loop drains every press queued this tick. A press rejected by the modifier check
			// is still consumed, so it does not open the menu later.
			while (openMenu.consumeClick()) {
				// For example, with requireModifierKey on, pressing N without left Alt held skips
				// the press; pressing it with Alt held opens the menu.
				if (EnhancedSoundControlConfig.requireModifierKey && !openMenuModifier.isDown()) continue;
				Minecraft.getInstance().gui.setScreen(new SoundControlScreen());
			}
		});

		// Only writes the tweaks if something changed since the last save.
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> SoundTweaks.saveIfDirty());

		// Deferred to the next tick, outside command execution, so closing the chat screen
		// cannot close our screen behind us.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(ClientCommands.literal("soundcontrol")
				.executes(context -> {
					Minecraft.getInstance().schedule(() ->
						Minecraft.getInstance().gui.setScreen(new SoundControlScreen()));
					// Brigadier treats a positive result as success.
					return 1;
				})));
	}
}
