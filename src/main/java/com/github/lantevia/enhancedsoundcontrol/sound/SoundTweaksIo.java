/*
 * Reads and writes the sound tweak settings as pretty-printed JSON in the Fabric config directory.
 * The settings cover a normal and a silent profile, per-island overrides and learned island names.
 * load feeds the JSON into SoundTweaks.putLoaded and SkyBlockIslands.loadLearned, then prunes and
 * marks the state clean. save builds the same layout from both tweak maps and marks clean only
 * after the write succeeds.
 */
package com.github.lantevia.enhancedsoundcontrol.sound;

import com.github.lantevia.enhancedsoundcontrol.EnhancedSoundControl;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

final class SoundTweaksIo {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
        .resolve("enhancedsoundcontrol.tweaks.json");

    private SoundTweaksIo() {
    }

    /**
     * A missing file returns at once, skipping pruneLoaded and markClean. Three layouts are read:
     * a "profiles" object with "normal" and "silent", a "sounds" object read as the normal
     * profile, or the root itself read as the normal profile without island overrides.
     */
    static void load() {
        if (!Files.exists(FILE)) return;
        try (Reader reader = Files.newBufferedReader(FILE)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("islandNames")) {
                SkyBlockIslands.loadLearned(GSON.fromJson(root.get("islandNames"), StringMap.class));
            }
            if (root.has("profiles")) {
                JsonObject profiles = root.getAsJsonObject("profiles");
                loadProfile(profiles.get("normal"), false, true);
                loadProfile(profiles.get("silent"), true, true);
            } else if (root.has("sounds")) {
                loadProfile(root.get("sounds"), false, true);
            } else {
                loadProfile(root, false, false);
            }
        } catch (Exception e) {
            EnhancedSoundControl.LOGGER.warn("Failed to read sound tweaks, using defaults", e);
        }
        // This also runs after a read failure, so entries stored before the error are still pruned
        // and marked clean.
        SoundTweaks.pruneLoaded();
        SoundTweaks.markClean();
    }

    /**
     * An absent or non-object profile is ignored. Each entry value must be an object, because
     * getAsJsonObject here throws outside loadSound's try and ends the whole load in load's catch.
     */
    private static void loadProfile(@Nullable JsonElement profile, boolean silentProfile, boolean withIslands) {
        if (profile == null || !profile.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : profile.getAsJsonObject().entrySet()) {
            loadSound(entry.getKey(), entry.getValue().getAsJsonObject(), silentProfile, withIslands);
        }
    }

    /**
     * The base tweak is stored under a null island key before any overrides. If one island fails
     * to read, the base and earlier islands stay stored and only the rest of that sound is
     * skipped.
     */
    private static void loadSound(String rawId, JsonObject json, boolean silentProfile, boolean withIslands) {
        try {
            Identifier id = Identifier.parse(rawId);
            SoundTweaks.putLoaded(silentProfile, id, null, readTweak(json));
            if (withIslands && json.has("islands")) {
                for (Map.Entry<String, JsonElement> island : json.getAsJsonObject("islands").entrySet()) {
                    SoundTweaks.putLoaded(silentProfile, id, island.getKey(), readTweak(island.getValue().getAsJsonObject()));
                }
            }
        } catch (Exception e) {
            EnhancedSoundControl.LOGGER.warn("Skipping invalid tweak entry: {}", rawId);
        }
    }

    /**
     * Missing fields fall back to the defaults, so {"volume": 50} gives volume 50 with
     * DEFAULT_FREQUENCY. A non-numeric value makes getAsInt throw.
     */
    private static SoundTweaks.Tweak readTweak(JsonObject json) {
        int volume = json.has("volume") ? json.get("volume").getAsInt() : SoundTweaks.DEFAULT_VOLUME;
        int frequency = json.has("frequency") ? json.get("frequency").getAsInt() : SoundTweaks.DEFAULT_FREQUENCY;
        return new SoundTweaks.Tweak(volume, frequency);
    }

    static void save() {
        JsonObject root = new JsonObject();

        Map<String, String> learned = SkyBlockIslands.learnedSnapshot();
        if (!learned.isEmpty()) {
            root.add("islandNames", GSON.toJsonTree(learned));
        }

        JsonObject profiles = new JsonObject();
        profiles.add("normal", writeProfile(SoundTweaks.NORMAL_TWEAKS));
        profiles.add("silent", writeProfile(SoundTweaks.SILENT_TWEAKS));
        root.add("profiles", profiles);

        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(root, writer);
            }
            SoundTweaks.markClean();
        } catch (IOException e) {
            EnhancedSoundControl.LOGGER.warn("Failed to save sound tweaks", e);
        }
    }

    /**
     * Copying into TreeMaps sorts sounds by identifier and overrides by island key, so the file
     * order stays stable between saves. The islands object is written only when a sound has
     * overrides.
     */
    private static JsonObject writeProfile(Map<Identifier, SoundTweaks.Config> tweaks) {
        JsonObject sounds = new JsonObject();
        new TreeMap<>(tweaks).forEach((id, config) -> {
            JsonObject sound = writeTweak(config.base);
            if (!config.islands.isEmpty()) {
                JsonObject islands = new JsonObject();
                new TreeMap<>(config.islands).forEach((mode, tweak) -> islands.add(mode, writeTweak(tweak)));
                sound.add("islands", islands);
            }
            sounds.add(id.toString(), sound);
        });
        return sounds;
    }

    private static JsonObject writeTweak(SoundTweaks.Tweak tweak) {
        JsonObject json = new JsonObject();
        json.addProperty("volume", tweak.volume());
        json.addProperty("frequency", tweak.frequency());
        return json;
    }

    /**
     * The concrete subclass gives Gson the String-to-String type arguments for fromJson and keeps
     * names in file order.
     */
    private static final class StringMap extends LinkedHashMap<String, String> {
    }
}
