package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's dispatcher: the registered command words, each run with no arguments.
 */
public class CommandDispatcher<S> {
	private final Map<String, Command<S>> commands = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command.getCommand());
	}

	/** Runs the command typed; an unknown one throws IllegalArgumentException. */
	public int execute(String input, S source) {
		// Matches the whole input as one word; Brigadier parses arguments.
		Command<S> command = commands.get(input.trim());
		if (command == null) throw new IllegalArgumentException("Unknown command");
		return command.run(new CommandContext<>(source));
	}
}
