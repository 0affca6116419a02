package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for Brigadier's command.
 */
@FunctionalInterface
public interface Command<S> {
	int run(CommandContext<S> context);
}
