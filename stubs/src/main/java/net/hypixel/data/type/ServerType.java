package net.hypixel.data.type;

/**
 * Replacement for the Hypixel Mod API's server type: a game, or another kind of server by name.
 */
public interface ServerType {
	String name();

	/** The game of that name, else a server type that only carries the name. */
	static ServerType valueOf(String name) {
		for (GameType game : GameType.values()) {
			if (game.name().equals(name)) return game;
		}
		return () -> name;
	}
}
