/*
 * Holds only a word and its command; Brigadier's builder also nests child nodes.
 */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for Brigadier's literal builder: a command word and what it runs.
 */
public final class LiteralArgumentBuilder<S> {
	private final String literal;
	private @Nullable Command<S> command;

	private LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public String getLiteral() {
		return literal;
	}

	public @Nullable Command<S> getCommand() {
		return command;
	}
}
