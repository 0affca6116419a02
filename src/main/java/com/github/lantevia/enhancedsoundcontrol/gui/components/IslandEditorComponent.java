package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.component.AbstractComponent;
import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlState;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundNames;
import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.hypixel.HypixelLocation;
import com.github.lantevia.enhancedsoundcontrol.hypixel.SkyBlockIslands;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The Islands sub-screen for one sound: a list of Hypixel SkyBlock islands/modes on the
 * LEFT, with the island you are on listed first, and the selected island's controls on
 * the RIGHT. The right panel stays hidden until an island is selected.
 */
public class IslandEditorComponent extends EmptyComponent {
    /** Height of the title/Done row above the two-column area; rows and the empty-state text offset by it. */
    static final int HEADER_HEIGHT = 26;

    /**
     * Number of clicks Remove all needs before it clears the sound's island overrides.
     */
    private static final int REMOVE_ALL_CLICKS = 3;

    /**
     * A pending Remove all confirmation lapses after this many milliseconds without finishing.
     */
    private static final long REMOVE_ALL_WINDOW_MILLIS = 5000;

    /** Copy button tooltips for an island with an override and for nothing to copy yet. */
    private static final Component COPY_TOOLTIP_ACTIVE = Lang.text("copy.open.tooltip");
    private static final Component COPY_TOOLTIP_SELECT_FIRST = Lang.text("copy.open.tooltip.select_first");

    private final SoundControlState state;
    private final int rightX;
    private final int rightWidth;
    private final TweakSliderGroup sliders;
    private final ButtonWidget removeButton;
    private final ButtonWidget copyButton;
    private final ButtonWidget removeAllButton;

    /** Which tooltip the copy button currently shows, so it is only replaced when that changes. */
    private boolean copyTooltipActive = false;

    /** Current visibility of the right-pane widgets; only touched when it changes. */
    private boolean widgetsVisible = true;

    /**
     * The confirmation relabels the button through updateRemoveAllLabel whenever its armed state
     * or remaining clicks change.
     */
    private final ConfirmClicks removeAllConfirm =
            new ConfirmClicks(REMOVE_ALL_CLICKS, REMOVE_ALL_WINDOW_MILLIS, this::updateRemoveAllLabel);

    /** The title, truncated once to fit beside the header buttons. */
    private @Nullable String cachedTitle;

    public IslandEditorComponent(int width, int height, SoundControlState state, Runnable onDone, Runnable onCopyOpen) {
        super(0, 0, width, height);
        this.state = state;

        // Header: title (rendered each frame) + Done button.
        addWidget(new ButtonWidget(width - 60, 0, 60, 20,
                Lang.text("island.done"), b -> onDone.run()));
        // Only active while the selected island has an override; the tooltip says so otherwise.
        this.copyButton = new ButtonWidget(width - 134, 0, 70, 20,
                Lang.text("copy.open"), b -> onCopyOpen.run());
        // Starts on the "select first" tooltip to match copyTooltipActive being false.
        this.copyButton.setTooltip(Tooltip.create(COPY_TOOLTIP_SELECT_FIRST));
        addWidget(copyButton);
        this.removeAllButton = new ButtonWidget(width - 258, 0, 120, 20,
                Component.empty(), b -> onRemoveAll());
        // Called before addWidget so the button never shows its empty placeholder label.
        updateRemoveAllLabel();
        addWidget(removeAllButton);
        // Left: the island list. Right: the selected island's controls.
        int leftWidth = (int) (width * 0.45f);
        // An 8-pixel gap separates the list from the right pane; with width 400, leftWidth is 180,
        // rightX 188 and rightWidth 212.
        this.rightX = leftWidth + 8;
        this.rightWidth = width - rightX;
        SoundListComponent list = new SoundListComponent(leftWidth, height - HEADER_HEIGHT);
        list.setY(HEADER_HEIGHT);
        addComponent(list);
        // One row per island, the current one first.
        String here = HypixelLocation.currentMode();
        List<IslandRow> rows = new ArrayList<>();
        // The current mode, when known, comes first, so only that row gets the "here" marker.
        for (String mode : orderedModes(here)) {
            rows.add(new IslandRow(list.rowWidth(), state, mode, mode.equals(here)));
        }
        list.setRows(rows);

        // Slider rows sit 24 pixels apart under the island name and status lines: volume at +30,
        // frequency at +54, Test and the action button at +78.
        int slidersY = HEADER_HEIGHT + 30;
        this.sliders = new TweakSliderGroup(state::getSelectedId, state::getEditorIsland,
                true, rightX, slidersY, rightWidth,
                rightX, slidersY + 24, rightWidth,
                rightX, slidersY + 48, 60);
        // The island action button sits beside Test, on the same row.
        this.removeButton = new ButtonWidget(rightX + 64, slidersY + 48, rightWidth - 64, 20,
                Lang.text("island.remove"), b -> onIslandAction());

        addWidget(sliders.volumeSlider);
        addWidget(sliders.frequencySlider);
        addWidget(sliders.testButton);
        addWidget(removeButton);
    }

    /**
     * What the island button does for the island. In silent mode an island without an
     * override toggles: Mute while the sound is audible there, Allow while it is not.
     * Otherwise the button removes the island's override.
     */
    private static IslandAction actionFor(Identifier id, String island) {
        // An island that already has an override always gets Remove, even in silent mode.
        if (SoundTweaks.isSilentMode() && !SoundTweaks.hasIslandOverride(id, island)) {
            // Volume above zero means the sound is heard there now, so the button offers Mute;
            // zero offers Allow.
            return SoundTweaks.resolveForTarget(id, island).volume() > 0
                    ? IslandAction.MUTE : IslandAction.ALLOW;
        }
        return IslandAction.REMOVE;
    }

    /** The island button's three roles. */
    private enum IslandAction { REMOVE, ALLOW, MUTE }

    /**
     * One island in the editor's left-hand list: its name, a "here" marker and the sound's
     * summary for it. Clicking selects the island; rows fill on hover and selection.
     */
    private static final class IslandRow extends AbstractComponent {
        private static final int ROW_HEIGHT = 22;
        private static final int COLOR_SELECTED = 0x33FFFFFF;

        private final SoundControlState state;
        private final String mode;
        private final boolean here;
        private final RowHitBox hitBox;

        IslandRow(int width, SoundControlState state, String mode, boolean here) {
            super(0, 0, width, ROW_HEIGHT);
            this.state = state;
            this.mode = mode;
            this.here = here;
            // Clicking anywhere on the row selects this island for the editor.
            this.hitBox = new RowHitBox(0, 0, width, ROW_HEIGHT, b -> state.setEditorIsland(mode));
            addWidget(hitBox);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight) {
            Font font = Minecraft.getInstance().font;
            int x = getTotalX();
            int y = getTotalY();
            int width = getWidth();
            // Centres the text vertically; with a 9-pixel font that is (22 - 9) / 2 = 6.
            int textY = y + (ROW_HEIGHT - font.lineHeight) / 2;

            // Selection is checked first, so a selected row keeps its stronger fill while hovered.
            if (mode.equals(state.getEditorIsland())) {
                guiGraphics.fill(x, y, x + width, y + ROW_HEIGHT, COLOR_SELECTED);
            } else if (hitBox.isHovered()) {
                guiGraphics.fill(x, y, x + width, y + ROW_HEIGHT, UiColors.HOVER);
            }
            IslandRows.drawName(guiGraphics, font, x + 5, textY, mode, here);
            IslandRows.drawSummary(guiGraphics, font, state.getSelectedId(), mode, x, width, textY);
        }
    }

    /** Every known island mode, with the current one moved to the top. */
    static List<String> orderedModes(@Nullable String here) {
        List<String> modes = SkyBlockIslands.allModes(SoundTweaks.allReferencedIslandModes());
        // remove returns false for an unknown mode, which then stays absent rather than being
        // added at the top.
        if (here != null && modes.remove(here)) {
            modes.addFirst(here); // "you're here" jumps to the top
        }
        return modes;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight) {
        Identifier id = state.getSelectedId();
        if (id == null) {
            // Nothing at all is drawn until a sound is chosen.
            return; // no sound selected
        }
        Minecraft minecraft = Minecraft.getInstance();
        int x = getTotalX();
        int y = getTotalY();
        // Runs every frame so the confirmation can time out while no one clicks.
        tickRemoveAll(id);

        // Title: plainSubstrByWidth keeps a long sound name clear of the header buttons.
        if (cachedTitle == null) {
            cachedTitle = minecraft.font.plainSubstrByWidth(
                    Lang.get("island.title", SoundNames.displayName(id)), getWidth() - 268);
        }
        guiGraphics.text(minecraft.font, cachedTitle, x, y + 6, UiColors.TITLE, true);

        String island = state.getEditorIsland();
        if (island == null) {
            renderNoSelection(guiGraphics, minecraft.font, x, y);
            return;
        }
        // Visibility is reset every frame because a cleared selection hides the widgets in
        // renderNoSelection.
        setWidgetsVisible(true);
        // Sync before drawing so the sliders show the newly selected island's values.
        sliders.sync();
        renderIslandPane(guiGraphics, minecraft.font, id, island, x, y);
    }

    /** Remove all is only active while the sound has island overrides; a pending confirmation times out. */
    private void tickRemoveAll(Identifier id) {
        boolean anyOverrides = SoundTweaks.islandOverrideCount(id) > 0;
        removeAllButton.active = anyOverrides;
        if (!anyOverrides) {
            // With no overrides left a half-finished confirmation would clear nothing, so it is
            // dropped.
            removeAllConfirm.disarm();
        }
        removeAllConfirm.tickTimeout();
    }

    /** Nothing to act on yet: hide the right-side widgets and say so. */
    private void renderNoSelection(GuiGraphicsExtractor guiGraphics, Font font, int x, int y) {
        // Nothing is selected, so there is nothing to copy.
        this.copyButton.active = false;
        if (this.copyTooltipActive) {
            // The tooltip is swapped only on a change, avoiding a new Tooltip every frame.
            this.copyTooltipActive = false;
            this.copyButton.setTooltip(Tooltip.create(COPY_TOOLTIP_SELECT_FIRST));
        }
        setWidgetsVisible(false);
        guiGraphics.centeredText(font, Lang.text("island.select"),
                x + rightX + rightWidth / 2, y + HEADER_HEIGHT + (getHeight() - HEADER_HEIGHT) / 2 - 4, UiColors.MUTED);
    }

    /**
     * The selected island's controls: its name and override status on top, the sliders
     * below, and the island action button beside Test.
     */
    private void renderIslandPane(GuiGraphicsExtractor guiGraphics, Font font, Identifier id, String island, int x, int y) {
        // plainSubstrByWidth keeps a long island name inside the pane.
        String name = font.plainSubstrByWidth(SkyBlockIslands.displayName(island), rightWidth);
        guiGraphics.text(font, name, x + rightX, y + HEADER_HEIGHT + 4, UiColors.TITLE, true);
        boolean overridden = SoundTweaks.hasIslandOverride(id, island);
        String status = font.plainSubstrByWidth(Lang.get(statusKey(id, island, overridden)), rightWidth);
        guiGraphics.text(font, status, x + rightX, y + HEADER_HEIGHT + 16,
                overridden ? UiColors.ACCENT : UiColors.SUBTITLE, true);
        // Copy needs an override on this island to copy from.
        this.copyButton.active = overridden;
        IslandAction action = actionFor(id, island);
        // Remove needs an override to act on; Allow and Mute always have something to do.
        this.removeButton.active = overridden || action != IslandAction.REMOVE;
        // Relabel only when the action changes, avoiding new tooltips every frame.
        if (action != lastAction) {
            lastAction = action;
            applyActionButton(action);
        }
        if (copyTooltipActive != overridden) {
            copyTooltipActive = overridden;
            this.copyButton.setTooltip(Tooltip.create(overridden ? COPY_TOOLTIP_ACTIVE : COPY_TOOLTIP_SELECT_FIRST));
        }
    }

    /** Translation key describing the island's state for the sound, worded for the current mode. */
    private static String statusKey(Identifier id, String island, boolean overridden) {
        if (!SoundTweaks.isSilentMode()) {
            return overridden ? "island.override_set" : "island.using_everywhere";
        }
        // Audible means the resolved volume for this island is above zero.
        boolean audible = SoundTweaks.resolveForTarget(id, island).volume() > 0;
        if (overridden) {
            if (!audible) {
                return "island.muted_here";
            }
            // An override that stays audible reads differently depending on whether the sound's
            // global volume is above zero.
            return SoundTweaks.get(id).volume() > 0 ? "island.allowed_custom" : "island.allowed_here";
        }
        return audible ? "island.everywhere_allowed" : "island.everywhere_muted";
    }

    /** The action the island button was last labelled for. */
    private @Nullable IslandAction lastAction;

    /** Label and tooltip follow the action — same button, same spot, three meanings. */
    private void applyActionButton(IslandAction action) {
        switch (action) {
            case REMOVE -> {
                removeButton.setMessage(Lang.text("island.remove"));
                removeButton.setTooltip(Tooltip.create(Lang.text(SoundTweaks.isSilentMode()
                        ? "island.remove.tooltip.silent" : "island.remove.tooltip")));
            }
            case ALLOW -> {
                removeButton.setMessage(Lang.text("island.allow"));
                removeButton.setTooltip(Tooltip.create(Lang.text("island.allow.tooltip")));
            }
            case MUTE -> {
                removeButton.setMessage(Lang.text("island.mute"));
                removeButton.setTooltip(Tooltip.create(Lang.text("island.mute.tooltip")));
            }
        }
    }

    private void onIslandAction() {
        Identifier id = state.getSelectedId();
        String island = state.getEditorIsland();
        // The button can fire after the selection is cleared; then there is nothing to act on.
        if (id == null || island == null) {
            return;
        }
        // The action is recomputed at click time, so it follows the current tweaks rather than the
        // last label.
        switch (actionFor(id, island)) {
            case REMOVE -> SoundTweaks.resetScoped(id, island);
            // Allow stores the default tweak for this island, Mute the muted one.
            case ALLOW -> SoundTweaks.setScoped(id, island, SoundTweaks.DEFAULT);
            case MUTE -> SoundTweaks.setScoped(id, island, SoundTweaks.MUTED);
        }
    }

    /** Clears every island override of the sound once the confirmation clicks are done. */
    private void onRemoveAll() {
        Identifier id = state.getSelectedId();
        if (id == null) {
            return;
        }
        // click returns true only on the final confirming click within the time window.
        if (removeAllConfirm.click()) {
            SoundTweaks.resetAllIslands(id);
        }
    }

    private void updateRemoveAllLabel() {
        boolean armed = removeAllConfirm.isArmed();
        int clicks = removeAllConfirm.clicksLeft();
        removeAllButton.setMessage(armed
                ? Lang.text("confirm", clicks)
                : Lang.text("island.remove_all"));
        // The idle tooltip states how many clicks are needed; the armed one counts down, with
        // singular wording for one click.
        removeAllButton.setTooltip(Tooltip.create(armed
                ? Lang.text(clicks == 1 ? "island.remove_all.confirm.tooltip.one"
                : "island.remove_all.confirm.tooltip", clicks)
                : Lang.text(SoundTweaks.isSilentMode()
                ? "island.remove_all.tooltip.silent" : "island.remove_all.tooltip", REMOVE_ALL_CLICKS)));
    }

    private void setWidgetsVisible(boolean visible) {
        // Widgets are updated only when visibility really changes.
        if (this.widgetsVisible == visible) {
            return;
        }
        this.widgetsVisible = visible;
        this.sliders.setVisible(visible);
        // The copy button is not hidden here; it is deactivated instead.
        this.removeButton.visible = visible;
    }
}
