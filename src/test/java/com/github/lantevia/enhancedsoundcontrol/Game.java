package com.github.lantevia.enhancedsoundcontrol;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in game with the mod, started as the README does: a child JVM on the test class path,
 * fed console lines on standard input, in its own game directory.
 */
public final class Game {
	final Path dir;

	public Game(Path dir) {
		this.dir = dir;
	}

	public Game config(String json) {
		return write("enhancedsoundcontrol.json", json);
	}

	public Game tweaks(String json) {
		return write("enhancedsoundcontrol.tweaks.json", json);
	}

	public String tweaksFile() {
		try {
			return Files.readString(dir.resolve("config/enhancedsoundcontrol.tweaks.json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Runs the game with these console lines and gives what it printed on standard output; after each
	 * "screen", an unknown sound ends the frame's dump.
	 */
	public String run(String... lines) {
		try {
			// The child runs Fabric's launcher with this JVM's class path. Standard error is
			// discarded so that only standard output gets parsed.
			Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launch", "--gameDir", dir.toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Closing the writer ends standard input, which lets the game finish its lines and
			// exit. readAllBytes then returns at the end of the output.
			try (Writer input = process.outputWriter(StandardCharsets.UTF_8)) {
				// Playing an unknown sound after "screen" prints a non-text line, and that line
				// closes the frame in frames().
				for (String line : lines) input.write(line.equals("screen") ? "screen\nplay frame:end\n" : line + "\n");
			}
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The output is already fully read here; the time limit only keeps a hung game from
			// stalling the tests.
			if (!process.waitFor(60, TimeUnit.SECONDS)) throw new IllegalStateException("The game did not stop");
			return output;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The frames that "screen" printed, in order, each one's lines joined; every label must read as
	 * English text, never a lang key.
	 */
	public static List<String> frames(String out) {
		// Any printed lang key or format error fails the whole run, whichever frame it came from.
		if (out.contains("enhancedsoundcontrol.") || out.contains("Format error")) throw new AssertionError(out);
		List<String> frames = new ArrayList<>();
		StringBuilder frame = new StringBuilder();
		// The appended "end" adds a last non-text line once the output ends in a newline, so the
		// final frame is still closed.
		for (String line : (out + "end").lines().toList()) {
			if (line.startsWith("text ") || line.startsWith("tooltip ")) {
				frame.append(line).append('\n');
			} else if (!frame.isEmpty()) {
				frames.add(frame.toString());
				frame.setLength(0);
			}
		}
		return frames;
	}

	private Game write(String name, String json) {
		try {
			Files.createDirectories(dir.resolve("config"));
			// This overwrites any earlier file, so a later config() or tweaks() call replaces the
			// whole file.
			Files.writeString(dir.resolve("config").resolve(name), json);
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
