package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.api.widget.IWidget;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** A slider labelled with a percentage between min and max, optionally showing "Muted" at the minimum. */
public class PercentSlider extends AbstractSliderButton implements IWidget {
    private final String labelKey;

    private final int min;

    private final int max;

    /** When true, the value at {@link #min} renders as "Muted" instead of a percentage. */
    private final boolean mutedAtMin;

    private final IntConsumer onChange;

    /** Set while the value is changed from code, so onChange only fires for user input. */
    private boolean syncing;

    public PercentSlider(int x, int y, int width, int height, String labelKey, int min, int max, int initial, boolean mutedAtMin, IntConsumer onChange) {
        // The message starts empty; setPercent in the constructor fills it.
        super(x, y, width, height, Component.empty(), 0);
        this.labelKey = labelKey;
        this.min = min;
        this.max = max;
        this.mutedAtMin = mutedAtMin;
        this.onChange = onChange;
        // Runs under syncing, so creating the slider never calls onChange.
        setPercent(initial);
    }

    public int getPercent() {
        // The fraction maps back to the range; with min 0, max 200 and value 0.5 this gives 100.
        return min + (int) Math.round(value * (max - min));
    }

    public void setPercent(int percent) {
        // Out-of-range input is clamped; min equal to max would divide by zero below.
        int clamped = Mth.clamp(percent, min, max);
        syncing = true;
        try {
            // With min 0 and max 200, 50 maps to a slider value of 0.25.
            setValue((double)(clamped - min) / (max - min));
            updateMessage();
        } finally {
            syncing = false;
        }
    }

    @Override
    protected void updateMessage() {
        int percent = getPercent();
        // Only the exact minimum reads "Muted"; one step above it shows a percentage.
        String valueText = mutedAtMin && percent == min
                ? Lang.get("slider.muted")
                : Lang.get("slider.percent", percent);
        setMessage(Lang.text("slider.value",
                Lang.get(labelKey),
                valueText));
    }

    @Override
    protected void applyValue() {
        updateMessage();
        // Code-driven changes through setPercent skip the callback; a null onChange is tolerated.
        if (!syncing && onChange != null) {
            onChange.accept(getPercent());
        }
    }
}
