package net.hypixel.modapi.handler;

/**
 * Replacement for the Hypixel Mod API's packet handler.
 */
@FunctionalInterface
public interface ClientboundPacketHandler<T> {
	void handle(T packet);
}
