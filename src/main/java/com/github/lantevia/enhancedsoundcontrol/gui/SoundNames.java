package com.github.lantevia.enhancedsoundcontrol.gui;

import com.github.lantevia.enhancedsoundcontrol.config.EnhancedSoundControlConfig;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;
import com.github.lantevia.enhancedsoundcontrol.util.TextUtil;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Registry naming, display names, categories and search helpers for the
 * Enhanced Sound Control screen. Display names prefer the sound's registered
 * subtitle.
 */
public final class SoundNames {

    public static final String CATEGORY_ALL = "all";
    /** Fixed display/cycle order. */
    public static final List<String> CATEGORIES = List.of(
            CATEGORY_ALL, "blocks", "entities", "items", "music", "ui", "ambient", "other");

    /**
     * Keyed by id for the life of the client, so a subtitle that changes after first lookup is not
     * picked up.
     */
    private static final Map<Identifier, String> DISPLAY_CACHE = new ConcurrentHashMap<>();
    private static final Map<Identifier, String> SEARCH_KEY_CACHE = new ConcurrentHashMap<>();
    /**
     * Built lazily on first call and never rebuilt; unguarded, so concurrent first calls may each
     * build it.
     */
    private static List<Identifier> allSoundIds;

    private SoundNames() {}

    /** Human-friendly name: registered subtitle when present, otherwise prettified path. */
    public static String displayName(Identifier id) {
        return DISPLAY_CACHE.computeIfAbsent(id, SoundNames::computeDisplayName);
    }

    private static String computeDisplayName(Identifier id) {
        try {
            // Any failure here, including a sound manager not ready yet, falls back to the
            // path-based name below.
            WeighedSoundEvents event = Minecraft.getInstance().getSoundManager().getSoundEvent(id);
            Component subtitle = event == null ? null : event.getSubtitle();
            if (subtitle != null && !subtitle.getString().isBlank()) return subtitle.getString();
        } catch (Exception ignored) {
            // Fall through to the prettified path.
        }
        String path = id.getPath();
        // Drops the first dot segment, so "block.note_block.harp" becomes "note_block.harp", then
        // "Note Block Harp" after title-casing.
        String tail = path.contains(".") ? path.substring(path.indexOf('.') + 1) : path;
        String pretty = TextUtil.titleCaseWords(tail, "[._]");
        // A path whose tail title-cases to nothing still shows the raw path rather than an empty
        // label.
        return pretty.isEmpty() ? path : pretty;
    }

    /** Subtext for a sound row, honoring the strip-minecraft-namespace setting. */
    public static String idForDisplay(Identifier id) {
        // Only the "minecraft" namespace is stripped; other namespaces always keep their prefix.
        return EnhancedSoundControlConfig.stripMinecraftNamespace && "minecraft".equals(id.getNamespace())
                ? id.getPath()
                : id.toString();
    }

    /** Maps a sound path to one of the filter categories by its path prefix. */
    public static String categoryOf(Identifier id) {
        String path = id.getPath();
        if (path.startsWith("block.")) return "blocks";
        if (path.startsWith("entity.")) return "entities";
        if (path.startsWith("item.")) return "items";
        // First matching prefix wins, so the order of these checks decides overlapping cases.
        if (path.startsWith("music.") || path.startsWith("music_disc.")) return "music";
        if (path.startsWith("ui.") || path.startsWith("gui.")) return "ui";
        if (path.startsWith("weather.") || path.startsWith("ambient.") || path.startsWith("event.")) return "ambient";
        return "other";
    }

    /** Localized label for a category key (includes the "All" filter). */
    public static String categoryLabel(String categoryKey) {
        return Lang.get("category." + categoryKey);
    }

    /** Trims and lowercases a search query; null or blank gives an empty string. */
    public static String normalizeQuery(@Nullable String query) {
        return query == null || query.isBlank() ? "" : query.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Whether a sound matches an already-normalized search query (see {@link #normalizeQuery}).
     * Matches id or display name, case-insensitively. Blank queries match everything.
     */
    public static boolean matchesNormalized(Identifier id, String normalizedQuery) {
        if (normalizedQuery.isEmpty()) return true;
        // Id and display name are joined by a newline so a query cannot match across the boundary
        // between them.
        String key = SEARCH_KEY_CACHE.computeIfAbsent(id,
                k -> (k.toString() + "\n" + displayName(k)).toLowerCase(Locale.ROOT));
        return key.contains(normalizedQuery);
    }

    /** Every registered sound, sorted by namespace then path, built once and cached. */
    public static List<Identifier> allSoundIds() {
        if (allSoundIds == null) {
            allSoundIds = BuiltInRegistries.SOUND_EVENT.keySet().stream()
                    .sorted(Comparator.comparing(Identifier::getNamespace)
                            .thenComparing(Identifier::getPath))
                    .toList();
        }
        return allSoundIds;
    }

    /** Relative-time label for recently-played entries. */
    public static String timeAgo(long playedAtMillis) {
        // Clamped at zero so a timestamp slightly in the future still reads as "now".
        long seconds = Math.max(0L, (System.currentTimeMillis() - playedAtMillis) / 1000L);
        if (seconds < 5L) return Lang.get("time.now");
        if (seconds < 60L) return Lang.get("time.seconds", seconds);
        long minutes = seconds / 60L;
        if (minutes < 60L) return Lang.get("time.minutes", minutes);
        long hours = minutes / 60L;
        // Integer division floors every unit, so 119 seconds shows as 1 minute and 47 hours as 1
        // day.
        return hours < 24L ? Lang.get("time.hours", hours) : Lang.get("time.days", hours / 24L);
    }
}
