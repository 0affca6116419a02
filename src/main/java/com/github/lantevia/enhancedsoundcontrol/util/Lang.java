/*
 * Resolves GUI translation keys under a shared prefix, either to a string right away or to a
 * translatable Component.
 */
package com.github.lantevia.enhancedsoundcontrol.util;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class Lang {

    private static final String PREFIX = "enhancedsoundcontrol.gui.";

    private Lang() {
    }

    /**
     * I18n formats the args into the text of the currently loaded language.
     */
    public static String get(String key, Object... args) {
        return I18n.get(PREFIX + key, args);
    }

    public static Component text(String key, Object... args) {
        return Component.translatable(PREFIX + key, args);
    }
}
