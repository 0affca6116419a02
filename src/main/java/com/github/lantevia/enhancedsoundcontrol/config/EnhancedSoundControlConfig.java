/*
 * Mod options, registered with MidnightConfig under the single general category. Other code reads
 * these public static fields directly, for example requireModifierKey from the tick handler.
 */
package com.github.lantevia.enhancedsoundcontrol.config;

import eu.midnightdust.lib.config.MidnightConfig;

/**
 * Mod options reachable from the in-game settings button.
 */
public class EnhancedSoundControlConfig extends MidnightConfig {

	public static final String CATEGORY_GENERAL = "general";

	@Entry(category = CATEGORY_GENERAL)
	public static boolean modEnabled = true;

	@Entry(category = CATEGORY_GENERAL)
	public static boolean silentMode = false;
	@Entry(category = CATEGORY_GENERAL)
	public static boolean liveUpdateRecentList = false;
	@Entry(category = CATEGORY_GENERAL)
	public static boolean stripMinecraftNamespace = true;
	@Entry(category = CATEGORY_GENERAL)
	public static boolean reRollLoopingSounds = false;
	@Entry(category = CATEGORY_GENERAL)
	public static boolean requireModifierKey = false;
	/**
	 * The size of the recent-sound list, shown as a slider from 10 to 50 with a default of 20.
	 */
	@Entry(
			category = CATEGORY_GENERAL,
			isSlider = true, min = 10, max = 50
	)
	public static int recentListSize = 20;
}
