package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.daqem.uilib.gui.widget.EditBoxWidget;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundControlState;
import com.github.lantevia.enhancedsoundcontrol.gui.SoundNames;
import com.github.lantevia.enhancedsoundcontrol.gui.UiColors;
import com.github.lantevia.enhancedsoundcontrol.sound.RecentSounds;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * One list tab's content: search box, action button and the scrolling SoundEntryRows below.
 */
public class ListTabComponent extends EmptyComponent {
    /**
     * Number of clicks Reset all needs before it clears every tweak.
     */
    private static final int RESET_ALL_CLICKS = 3;

    /**
     * A pending Reset all confirmation lapses after this many milliseconds without finishing.
     */
    private static final long RESET_ALL_WINDOW_MILLIS = 5000;

    /** Below the search box / action button row. */
    public static final int LIST_OFFSET = 26;

    private final SoundControlState state;
    private final SoundControlState.Tab tab;
    private final SoundListComponent list;
    private final ButtonWidget actionButton;

    /** Revisions seen by the last frame (see SoundTweaks#revision / RecentSounds#revision):
     * equal means nothing changed, so the rows are not rebuilt. */
    private int lastTweakRevision = -1;
    private int lastRecentRevision = -1;

    private final ConfirmClicks resetConfirm =
            new ConfirmClicks(RESET_ALL_CLICKS, RESET_ALL_WINDOW_MILLIS, this::updateActionLabel);

    /**
     * The ids last put in the list; an unchanged id list skips the rebuild.
     */
    private List<Identifier> lastRowIds = List.of();

    public ListTabComponent(int width, int height, SoundControlState state) {
        super(0, 0, width, height);
        this.state = state;
        this.tab = state.getTab();

        // The button width matches the tab's label length; the search box takes the rest, minus a
        // 6-pixel gap.
        int buttonWidth = switch (tab) {
            case EDITED -> 100;
            case ALL -> 120;
            case RECENT -> 70;
        };
        EditBoxWidget searchBox = new EditBoxWidget(Minecraft.getInstance().font,
                0, 0, width - buttonWidth - 6,
                20, Lang.text("search.narration"));
        searchBox.setHint(switch (tab) {
            case ALL -> Lang.text("search.hint.all", SoundNames.allSoundIds().size());
            case RECENT -> Lang.text("search.hint.recent");
            case EDITED -> Lang.text(SoundTweaks.isSilentMode()
                    ? "search.hint.allowed" : "search.hint.edited");
        });
        searchBox.setMaxLength(64);
        // Restores the shared query, so switching tabs keeps the search.
        searchBox.setValue(state.getSearchQuery());
        // Each keystroke stores the query and refilters the list right away.
        searchBox.setResponder(query -> {
            state.setSearchQuery(query);
            rebuildRows();
        });
        addWidget(searchBox);

        this.actionButton = new ButtonWidget(width - buttonWidth, 0, buttonWidth, 20, Component.empty(), b -> onAction());
        updateActionLabel();
        addWidget(actionButton);

        this.list = new SoundListComponent(width, height - LIST_OFFSET);
        list.setY(LIST_OFFSET);
        addComponent(list);

        // The first fill sets lastRowIds; later calls only rebuild when the filter result changes.
        rebuildRows();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, int parentWidth, int parentHeight) {
        if (tab == SoundControlState.Tab.EDITED) {
            // Tweaks can change while the window stays open: refresh the rows and the count only
            // when something really changed, and time out a pending Reset all every frame.
            if (this.lastTweakRevision != SoundTweaks.revision()) {
                this.lastTweakRevision = SoundTweaks.revision();
                rebuildRows();
                updateActionLabel();
            }
            resetConfirm.tickTimeout();
        }
        // The revision is recorded even while paused, so resuming alone decides when to rebuild
        // rather than a stale change.
        if (tab == SoundControlState.Tab.RECENT
                && this.lastRecentRevision != RecentSounds.revision()) {
            // While paused the rows stay frozen, so they don't move under the cursor.
            lastRecentRevision = RecentSounds.revision();
            if (!RecentSounds.isPaused()) {
                rebuildRows();
            }
        }
        // The empty message is drawn over the list area only when the list has no rows.
        if (list.isEmpty()) {
            // Explain an empty list, worded per tab, mode and whether a search is active;
            // one line, centered in the list area.
            boolean searching = !state.getSearchQuery().isBlank();
            boolean silent = SoundTweaks.isSilentMode();
            Component message = switch (tab) {
                case RECENT -> Lang.text(
                        searching ? "empty.recent.search" : "empty.recent");
                // The All tab lists every sound, so it can only be empty because of a search.
                case ALL -> Lang.text("empty.all.search");
                case EDITED -> Lang.text(silent
                        ? (searching ? "empty.allowed.search" : "empty.allowed")
                        : (searching ? "empty.edited.search" : "empty.edited"));
            };
            guiGraphics.centeredText(Minecraft.getInstance().font, message,
                    getTotalX() + getWidth() / 2,
                    getTotalY() + LIST_OFFSET + list.getHeight() / 2 - 4,
                    UiColors.MUTED);
        }
    }

    /**
     * Refills the list from the current filter — one call instead of per-change hooks — and skips
     * the rebuild when the listed ids are the same as last time.
     */
    private void rebuildRows() {
        switch (tab) {
            case ALL -> {
                List<Identifier> ids = state.allFiltered();
                // Rows are compared by id only, so a changed row label alone does not trigger a
                // rebuild.
                if (ids.equals(this.lastRowIds)) {
                    return;
                }
                this.lastRowIds = ids;
                list.setRows(ids.stream()
                        .map(id -> new SoundEntryRow(list.rowWidth(), id, state,
                                () -> SoundNames.categoryLabel(SoundNames.categoryOf(id)),
                                false))
                        .toList());
            }
            case RECENT -> {
                List<RecentSounds.Entry> entries = state.recentFiltered();
                // For Recent only the id order is compared; newer play times alone do not rebuild
                // the rows.
                List<Identifier> ids = entries.stream().map(RecentSounds.Entry::id).toList();
                if (ids.equals(this.lastRowIds)) {
                    return;
                }
                this.lastRowIds = ids;
                list.setRows(entries.stream()
                        .map(entry -> new SoundEntryRow(list.rowWidth(), entry.id(), state,
                                () -> SoundNames.timeAgo(entry.lastPlayedMillis()), false))
                        .toList());
            }
            case EDITED -> {
                List<Identifier> ids = state.editedFiltered();
                if (ids.equals(this.lastRowIds)) {
                    return;
                }
                this.lastRowIds = ids;
                list.setRows(ids.stream()
                        .map(id -> new SoundEntryRow(list.rowWidth(), id, state,
                                () -> SoundTweaks.summaryFor(id), true))
                        .toList());
            }
        }
    }

    private void onAction() {
        switch (tab) {
            case ALL -> {
                // Cycling the category changes the filter, so the rows are rebuilt straight away.
                state.cycleCategory();
                rebuildRows();
            }
            case RECENT -> {
                // The list keeps FILLING while you read — pausing freezes what is
                // already there.
                RecentSounds.setPaused(!RecentSounds.isPaused());
                // Resuming rebuilds immediately to show what arrived while paused.
                if (!RecentSounds.isPaused()) {
                    rebuildRows();
                }
            }
            // Reset all only fires after the confirmation clicks.
            case EDITED -> {
                if (resetConfirm.click()) {
                    // The tweak revision changes, so the next frame rebuilds the rows and the
                    // count.
                    SoundTweaks.resetAll();
                }
            }
        }
        // Runs after every action so the Pause or Resume label and the countdown stay current.
        updateActionLabel();
    }

    /** Sets the action button's label and tooltip for the tab and the reset confirmation state. */
    private void updateActionLabel() {
        boolean resetArmed = resetConfirm.isArmed();
        int clicksLeft = resetConfirm.clicksLeft();
        // In silent mode the tweaks being cleared are allows.
        String resetKey = SoundTweaks.isSilentMode() ? "action.clear_allowed" : "action.reset_all";
        this.actionButton.setMessage(switch (tab) {
            case ALL -> Lang.text("action.category", SoundNames.categoryLabel(state.getCategory()));
            case RECENT -> Lang.text(RecentSounds.isPaused() ? "action.resume" : "action.pause");
            case EDITED -> resetArmed
                    ? Lang.text("confirm", clicksLeft)
                    : Lang.text(resetKey, SoundTweaks.editedCount());
        });
        this.actionButton.setTooltip(Tooltip.create(switch (tab) {
            case ALL -> Lang.text("action.category.tooltip");
            case RECENT -> Lang.text(RecentSounds.isPaused()
                    ? "action.resume.tooltip" : "action.pause.tooltip");
            case EDITED -> resetArmed
                    ? Lang.text(resetKey + (clicksLeft == 1 ? ".confirm.tooltip.one" : ".confirm.tooltip"), clicksLeft)
                    : Lang.text(resetKey + ".tooltip", RESET_ALL_CLICKS);
        }));
    }
}
