package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;

/**
 * Stand-in for the Fabric API's client command registration; the stand-in has no registry access
 * to hand on, so the second argument is null.
 */
@FunctionalInterface
public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess) ->
		listeners.forEach(l -> l.register(dispatcher, registryAccess)));

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object registryAccess);
}
