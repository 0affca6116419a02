package net.hypixel.modapi.packet.impl.clientbound.event;

import java.util.Optional;

import net.hypixel.data.type.ServerType;

/**
 * Replacement for the Hypixel Mod API's location event: the server type, and the mode and map
 * where the server gives them.
 */
public record ClientboundLocationPacket(Optional<ServerType> getServerType, Optional<String> getMode, Optional<String> getMap) {
}
