package net.hypixel.modapi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.hypixel.modapi.handler.ClientboundPacketHandler;

/**
 * Replacement for the Hypixel Mod API client: event packets reach the handlers of their type only
 * once that type has been subscribed to.
 */
public final class HypixelModAPI {
	private static final HypixelModAPI INSTANCE = new HypixelModAPI();

	private final Set<Class<?>> subscribed = new HashSet<>();
	private final List<Handler<?>> handlers = new ArrayList<>();

	private record Handler<T>(Class<T> type, ClientboundPacketHandler<T> handler) {
		void offer(Object packet) {
			if (type.isInstance(packet)) handler.handle(type.cast(packet));
		}
	}

	public static HypixelModAPI getInstance() {
		return INSTANCE;
	}

	public void subscribeToEventPacket(Class<?> packetType) {
		subscribed.add(packetType);
	}

	public <T> void createHandler(Class<T> packetType, ClientboundPacketHandler<T> handler) {
		handlers.add(new Handler<>(packetType, handler));
	}

	/** A packet from the server. */
	public void handle(Object packet) {
		if (!subscribed.contains(packet.getClass())) return;
		for (Handler<?> handler : List.copyOf(handlers)) handler.offer(packet);
	}
}
