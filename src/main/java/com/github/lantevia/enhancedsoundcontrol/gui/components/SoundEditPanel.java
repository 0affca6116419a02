package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlState;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundNames;
import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The edit panel: the selected sound's name, id, category and modified status, two
 * sliders (volume 0..200%, frequency 0..100%), a Test button, a per-island button on SkyBlock
 * and a Reset/Mute/Allow button.
 */
public class SoundEditPanel extends EmptyComponent {

    /**
     * Fixed panel height; the sliders row starts at y 34 and is 20 tall, so 60 leaves a 6px margin
     * below it.
     */
    private static final int BASE_HEIGHT = 60;

    private final SoundControlState state;
    // Whether the client is on SkyBlock when the panel is built; island features only apply there.
    private final boolean skyBlock;
    private final TweakSliderGroup sliders;

    private final ButtonWidget resetButton;
    private final @Nullable ButtonWidget islandButton;

    // Left-edge x where the button row starts; the text block is clipped short of it so it
    // can't run underneath the buttons.
    private final int buttonRowStart;

    /**
     * Starts true so the first hide with no selection actually applies; setWidgetsVisible skips
     * work when the state already matches.
     */
    private boolean widgetsVisible = true;

    // Strings and pixel widths are cached per (revision, selected id) and only rebuilt when
    // SoundTweaks' revision counter or the selection changes.
    private int lastRevision = -1;
    private @Nullable Identifier lastCachedId;
    private String cachedName = "";
    private int cachedNameWidth;
    private boolean cachedModified;
    private String cachedModifiedText = "";
    private int cachedModifiedWidth;
    private String cachedOverridesText = "";
    private String cachedSubline = "";

    public SoundEditPanel(int width, SoundControlState state, Runnable onIslandEditorOpen) {
        super(0, 0, width, panelHeight());
        this.state = state;
        this.skyBlock = HypixelLocation.isOnSkyBlock();

        int buttonHeight = 20;
        int buttonY = 6;
        int controlGap = 4;

        // The two sliders sit side by side on a row below the buttons.
        int sliderY = 34;

        // Buttons laid out right-to-left: Reset/Mute/Allow is always visible, the
        // per-island shortcut button only on SkyBlock
        int cursorX = width;
        // Reset sits flush with the right edge: 55 wide, and the next button starts 4px further
        // left (59 = 55 + gap).
        cursorX -= 55;
        resetButton = new ButtonWidget(cursorX, buttonY, 55, buttonHeight,
                Lang.text("panel.reset"), button -> {
            Identifier id = state.getSelectedId();
            if (id == null) return;
            // Silent mode mutes sounds that have no edit of their own, so pressing here on an
            // unedited sound must store something to make it audible.
            if (SoundTweaks.isSilentMode() && SoundTweaks.get(id).isBaseline()) {
                // In silent mode an unedited sound is muted, so "Allow" stores an explicit
                // default tweak instead of resetting
                SoundTweaks.setScoped(id, null, SoundTweaks.DEFAULT);
            } else {
                SoundTweaks.resetScoped(id, null);
            }
        });
        // Reserves the 55-wide Test button slot plus a 4px gap, so with width 400 Reset spans
        // 345..400 and Test starts at 286.
        cursorX -= 59;

        // The sliders split the panel width minus one gap; with width 400, each is 198 wide,
        // volume at x 0 and frequency at x 202.
        int halfWidth = (width - controlGap) / 2;
        // A null scope means the sliders edit the global tweak, and requireScope is false so
        // writes are never blocked.
        this.sliders = new TweakSliderGroup(
                state::getSelectedId, () -> null, false,
                0, sliderY, halfWidth,
                width - halfWidth, sliderY, halfWidth,
                cursorX, buttonY, 55);
        addWidget(sliders.volumeSlider);
        addWidget(sliders.frequencySlider);
        addWidget(sliders.testButton);

        addWidget(resetButton);

        if (skyBlock) {
            // The island button is 120 wide with a 4px gap, placed left of Test; buttonRowStart
            // then marks its left edge.
            cursorX -= 124;
            islandButton = new ButtonWidget(cursorX, buttonY, 120, buttonHeight,
                    Lang.text("panel.per_island"), button -> onIslandEditorOpen.run());
            islandButton.setTooltip(Tooltip.create(Lang.text("panel.per_island.tooltip")));
            addWidget(islandButton);
        } else {
            islandButton = null;
        }
        // Everything left of this x is free for the name and subline text; refreshCache stops text
        // 10px short of it.
        this.buttonRowStart = cursorX;
    }

    public static int panelHeight() {
        return BASE_HEIGHT;
    }

    // Reads like a phrase fragment because it completes "Edited on …" — a bare count is only
    // sensible for several islands; naming the single one avoids a "1 islands" message.
    private static String overrideHint(Set<String> islands) {
        // A single island is named outright; two or more fall back to a count.
        if (islands.size() == 1) {
            return SkyBlockIslands.displayName(islands.iterator().next());
        }
        return Lang.get("island.count", islands.size());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                   float partialTick, int parentWidth, int parentHeight) {
        int x = getTotalX();
        int y = getTotalY();
        int width = getWidth();
        Identifier id = state.getSelectedId();

        // With nothing selected, the widgets are hidden and a centered placeholder is drawn
        // instead, so no button can act on a null id.
        if (id == null) {
            setWidgetsVisible(false);
            guiGraphics.centeredText(Minecraft.getInstance().font, Lang.text("panel.empty"),
                    x + width / 2, y + getHeight() / 2 - Minecraft.getInstance().font.lineHeight / 2, UiColors.MUTED);
            return;
        }
        setWidgetsVisible(true);
        // Snaps the sliders to the stored values when the selection or the tweaks changed
        sliders.sync();
        Font font = Minecraft.getInstance().font;

        // Sound name with the modified status and island overrides beside it
        if (lastRevision != SoundTweaks.revision() || !id.equals(lastCachedId)) {
            lastRevision = SoundTweaks.revision();
            lastCachedId = id;
            refreshCache(id, font);
        }

        int lineY = y + 7;
        guiGraphics.text(font, cachedName, x, lineY, UiColors.TITLE, true);
        int nameEndX = x + cachedNameWidth;
        // In silent mode the button is always usable, acting as Mute or Allow; otherwise it only
        // enables when there is something to reset.
        resetButton.active = cachedModified || SoundTweaks.isSilentMode();
        if (cachedModified) {
            guiGraphics.text(font, cachedModifiedText, nameEndX, lineY, UiColors.ACCENT, true);
            nameEndX += cachedModifiedWidth;
        }
        if (!cachedOverridesText.isEmpty()) {
            guiGraphics.text(font, cachedOverridesText, nameEndX, lineY,
                    UiColors.ACCENT, true);
        }
        guiGraphics.text(font, cachedSubline, x, y + 19, UiColors.SUBTITLE, true);
    }

    /**
     * Must run before drawing because widths feed the x positions of the modified and overrides
     * text.
     */
    private void refreshCache(Identifier id, Font font) {
        boolean silent = SoundTweaks.isSilentMode();
        // Cap text at the button row instead of the panel's own edge, or a long name and
        // the buttons would overlap
        int textLimit = buttonRowStart - 10;
        cachedModified = !SoundTweaks.get(id).isBaseline();
        cachedModifiedText = cachedModified ? Lang.get(silent ? "panel.allowed" : "panel.modified") : "";
        cachedModifiedWidth = cachedModified ? font.width(cachedModifiedText) : 0;
        // The button label depends on cachedModified, so it is set only after that field is
        // updated.
        refreshResetButton(silent);

        Set<String> islands = SoundTweaks.islandModes(id);
        cachedOverridesText = islands.isEmpty() ? "" : Lang.get("panel.edited_on", overrideHint(islands));
        // The name gets only the room that the modified and overrides labels after it leave
        cachedName = font.plainSubstrByWidth(SoundNames.displayName(id),
                textLimit - cachedModifiedWidth - font.width(cachedOverridesText));
        cachedNameWidth = font.width(cachedName);
        if (islandButton != null) {
            islandButton.setMessage(islands.isEmpty()
                    ? Lang.text("panel.per_island")
                    : Lang.text("panel.per_island.count", islands.size()));
        }

        String subline = Lang.get("panel.subline", SoundNames.idForDisplay(id),
                SoundNames.categoryLabel(SoundNames.categoryOf(id)));
        cachedSubline = font.plainSubstrByWidth(subline, textLimit);
    }

    /**
     * Three labels: Reset outside silent mode, Mute for an allowed sound in silent mode, Allow for
     * an unedited one.
     */
    private void refreshResetButton(boolean silent) {
        if (!silent) {
            resetButton.setMessage(Lang.text("panel.reset"));
            resetButton.setTooltip(Tooltip.create(Lang.text(skyBlock
                    ? "panel.reset.tooltip.skyblock" : "panel.reset.tooltip")));
            return;
        }
        if (cachedModified) {
            resetButton.setMessage(Lang.text("panel.mute"));
            resetButton.setTooltip(Tooltip.create(Lang.text(
                    skyBlock ? "panel.mute.tooltip.skyblock" : "panel.mute.tooltip")));
        } else {
            resetButton.setMessage(Lang.text("panel.allow"));
            resetButton.setTooltip(Tooltip.create(Lang.text("panel.allow.tooltip")));
        }
    }

    /**
     * Guarded so the widget flags are only touched when visibility actually flips, not every
     * frame.
     */
    private void setWidgetsVisible(boolean visible) {
        if (widgetsVisible == visible) return;
        widgetsVisible = visible;
        sliders.setVisible(visible);
        resetButton.visible = visible;
        if (islandButton != null) islandButton.visible = visible;
    }
}
