package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The volume slider, frequency slider and test button shared by the edit panels. Both sliders
 * feed one "apply the current slider positions back into the store" handler, so that logic
 * lives here once instead of once per panel.
 *
 * <p>The widgets are added by the owning panel; {@link #sync} is called every frame and only
 * snaps the sliders to the effective tweak when the selected sound, the scope or the stored
 * tweaks changed.
 */
final class TweakSliderGroup {

    final PercentSlider volumeSlider;
    final PercentSlider frequencySlider;
    final ButtonWidget testButton;

    private final Supplier<@Nullable Identifier> sound;
    /** Which island override the sliders read from and write to, resolved fresh on every use. */
    private final Supplier<@Nullable String> scope;
    /** Whether writes need an island scope; when set, nothing is stored while no scope is given. */
    private final boolean requireScope;

    // The tweak already shown, so sync() only snaps the sliders when the revision, sound or
    // scope changed instead of overwriting them every frame
    private int lastSeenRevision = -1;
    private @Nullable Identifier lastSound;
    private @Nullable String lastScope;
    private boolean everSynced;

    TweakSliderGroup(Supplier<@Nullable Identifier> sound, Supplier<@Nullable String> scope,
                     boolean requireScope,
                     int volumeX, int volumeY, int volumeWidth,
                     int frequencyX, int frequencyY, int frequencyWidth,
                     int testX, int testY, int testWidth) {
        this.sound = sound;
        this.scope = scope;
        this.requireScope = requireScope;

        this.volumeSlider = new PercentSlider(volumeX, volumeY, volumeWidth, 20,
                "slider.volume", 0, SoundTweaks.MAX_VOLUME,
                SoundTweaks.DEFAULT_VOLUME, false, percent -> {
            applySlidersToStore();
            updateTestTooltip();
        });
        // Frequency range tops out at 100, unlike volume's 200; both default to 100.
        this.frequencySlider = new PercentSlider(frequencyX, frequencyY, frequencyWidth, 20,
                "slider.frequency", 0,
                SoundTweaks.MAX_FREQUENCY, SoundTweaks.DEFAULT_FREQUENCY, true,
                percent -> applySlidersToStore());
        // Plays the selected sound at the volume the slider is set to
        this.testButton = new SilentButton(testX, testY, testWidth, 20, Lang.text("test"),
                button -> {
                    Identifier id = sound.get();
                    if (id != null) SoundTweaks.preview(id, testVolume());
                });

        String suffix = requireScope ? ".tooltip.island" : ".tooltip";
        this.volumeSlider.setTooltip(Tooltip.create(Lang.text("slider.volume" + suffix)));
        this.frequencySlider.setTooltip(Tooltip.create(Lang.text("slider.frequency" + suffix)));
        updateTestTooltip();
    }

    /** Preview volume: the slider's own value, or 100% for a sound set to muted. */
    private int testVolume() {
        int percent = volumeSlider.getPercent();
        // A muted slider (0) would preview nothing, so the preview falls back to 100%.
        return percent > 0 ? percent : SoundTweaks.DEFAULT_VOLUME;
    }

    private void updateTestTooltip() {
        int percent = volumeSlider.getPercent();
        testButton.setTooltip(percent > 0
                ? Tooltip.create(Lang.text("test.tooltip.level", percent))
                : Tooltip.create(Lang.text("test.tooltip.muted", SoundTweaks.DEFAULT_VOLUME)));
    }

    /**
     * Keeps displayed slider values in sync with the effective tweak (selected sound or
     * scope changed, or the stored tweaks were edited elsewhere). Cheap to call every frame:
     * nothing runs when nothing changed.
     */
    void sync() {
        Identifier id = sound.get();
        if (id == null) return;
        String forScope = scope.get();
        // everSynced forces the first call through even when the revision matches the initial -1
        // and both last values are still null.
        if (everSynced && lastSeenRevision == SoundTweaks.revision()
                && id.equals(lastSound) && Objects.equals(forScope, lastScope)) return;

        SoundTweaks.Tweak shown = SoundTweaks.resolveForTarget(id, forScope);
        // Setting the sliders here can fire their change handlers, so the store may be written
        // back with the same values it was read from.
        volumeSlider.setPercent(shown.volume());
        frequencySlider.setPercent(shown.frequency());
        updateTestTooltip();
        lastSeenRevision = SoundTweaks.revision();
        lastSound = id;
        lastScope = forScope;
        everSynced = true;
    }

    void setVisible(boolean visible) {
        volumeSlider.visible = visible;
        frequencySlider.visible = visible;
        testButton.visible = visible;
    }

    /** Writes the sliders' current values into the scope they target, replacing its whole tweak. */
    private void applySlidersToStore() {
        Identifier id = sound.get();
        String forScope = scope.get();
        // With requireScope set and no scope chosen, nothing is written, keeping the global tweak
        // untouched by island editors.
        if (id == null || (requireScope && forScope == null)) return;
        SoundTweaks.setScoped(id, forScope,
                new SoundTweaks.Tweak(volumeSlider.getPercent(), frequencySlider.getPercent()));
    }
}
