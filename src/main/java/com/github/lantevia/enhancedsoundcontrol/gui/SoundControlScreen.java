package com.github.lantevia.enhancedsoundcontrol.gui;

import com.daqem.uilib.gui.AbstractScreen;
import com.daqem.uilib.gui.background.BlurredBackground;
import com.daqem.uilib.gui.component.AbstractComponent;
import com.daqem.uilib.gui.component.EmptyComponent;
import com.daqem.uilib.gui.widget.ButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.EnhancedSoundControl;
import com.github.lantevia.enhancedsoundcontrol.gui.components.ConfirmClicks;
import com.github.lantevia.enhancedsoundcontrol.gui.components.CopyIslandsComponent;
import com.github.lantevia.enhancedsoundcontrol.gui.components.IslandEditorComponent;
import com.github.lantevia.enhancedsoundcontrol.gui.components.ListTabComponent;
import com.github.lantevia.enhancedsoundcontrol.gui.components.SoundEditPanel;
import com.github.lantevia.enhancedsoundcontrol.gui.components.TabButtonWidget;
import com.github.lantevia.enhancedsoundcontrol.sound.SoundTweaks;
import com.github.lantevia.enhancedsoundcontrol.util.Lang;

import eu.midnightdust.lib.config.MidnightConfig;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * The sound menu: a {@link BlurredBackground} backdrop, the tiled vanilla {@code /gui/} separator
 * textures and menu list background, and a flat full-screen panel whose content host is rebuilt in
 * place from {@link SoundControlState}.
 */
public class SoundControlScreen extends AbstractScreen {

	private static final int HEADER_HEIGHT = 24;
	private static final int MAX_CONTENT_WIDTH = 540;
	private static final int MAX_TABS_WIDTH = 400;
	/**
	 * Width kept free on each side of the tab strip for the corner buttons.
	 */
	private static final int SIDE_RESERVE = 112;
	private static final int MODE_BUTTON_WIDTH = 96;
	/** Height of the optional "Silent mode active" banner drawn above the panel when the mode is on. */
	private static final int BANNER_HEIGHT = 12;
	/** Clicks needed, and the time window in which they must land, to switch the mode. */
	private static final int MODE_CONFIRM_CLICKS = 3;
	/**
	 * Three clicks within five seconds flip the mode; the confirm callback refreshes the button
	 * label.
	 */
	private static final long MODE_CONFIRM_WINDOW_MILLIS = 5_000L;

	/**
	 * The state is shared, so reopening the screen keeps the tab, selection, search and category.
	 */
	private final SoundControlState state = SoundControlState.shared();
	private final Map<SoundControlState.Tab, TabButtonWidget> tabButtons = new EnumMap<>(SoundControlState.Tab.class);
	private final ConfirmClicks modeConfirm = new ConfirmClicks(
		MODE_CONFIRM_CLICKS, MODE_CONFIRM_WINDOW_MILLIS, this::updateModeButton);

	private int contentX;
	private int contentWidth;
	private int contentTop;
	private int listBgTop;
	private int footerTop;
	private int tabsX;
	private int tabsWidth;

	private EmptyComponent contentHost;
	private SoundEditPanel editPanel;
	private ButtonWidget modeButton;

	public SoundControlScreen() {
		super(Lang.text("title"));
		setBackground(new BlurredBackground());
		// Close every editor and restore the live/frozen recent-list policy.
		state.onScreenOpened();
	}

	@Override
	public void init() {
		// The footer is sized to hold the edit panel.
		int footerHeight = SoundEditPanel.panelHeight() + 8;

		// Keeps a 12px margin each side on narrow screens; e.g. width 400 gives a content width of
		// 376 at x 12.
		contentWidth = Math.min(MAX_CONTENT_WIDTH, width - 24);
		contentX = (width - contentWidth) / 2;
		// While the silent mode is on the chrome makes room for the banner above the column.
		contentTop = HEADER_HEIGHT + 8 + (SoundTweaks.isSilentMode() ? BANNER_HEIGHT : 0);
		// 26px below the content top leaves room for the row above the list before the tiled
		// background starts.
		listBgTop = contentTop + ListTabComponent.LIST_OFFSET;
		// The footer is anchored to the bottom edge, so the content host shrinks as the window
		// does.
		footerTop = height - footerHeight;
		// Leave room for the corner buttons and cap the tab strip width.
		tabsWidth = Math.clamp(width - 2 * SIDE_RESERVE, 120, MAX_TABS_WIDTH);
		tabsX = (width - tabsWidth) / 2;

		// Chrome is added first so it draws beneath the widgets and content.
		addComponent(new Chrome());

		buildTabButtons();

		// Top-left: the silent-mode toggle, guarded by a multi-click confirmation.
		modeButton = new ButtonWidget(8, 2, MODE_BUTTON_WIDTH, 20, Component.empty(), b -> toggleMode());
		updateModeButton();
		addWidget(modeButton);

		ButtonWidget settings = new ButtonWidget(width - 98, 2, 70, 20, Lang.text("settings"),
				b -> Minecraft.getInstance().gui.setScreen(MidnightConfig.getScreen(this, EnhancedSoundControl.MOD_ID)));
		addWidget(settings);

		ButtonWidget close = new ButtonWidget(width - 24, 2, 20, 20, Component.literal("\u2715"),
				b -> onClose());
		close.setTooltip(Tooltip.create(Lang.text("close")));
		addWidget(close);

		contentHost = new EmptyComponent(contentX, contentTop, contentWidth, footerTop - contentTop - 4);
		addComponent(contentHost);

		// The panel's callback opens or closes the island editor sheet for the selected sound.
		editPanel = new SoundEditPanel(contentWidth, state, () -> toggleSheet(SoundControlState.Sheet.ISLAND_EDITOR));
		editPanel.setX(contentX);
		editPanel.setY(footerTop + 6);
		addComponent(editPanel);

		// rebuildContent needs contentHost, which is assigned above, so it must run after it.
		rebuildContent();
		super.init();
	}

	@Override
	public boolean isPauseScreen() {
		return false; // a sound menu must not pause the game in singleplayer
	}

	@Override
	public void removed() {
		// Writes the tweaks to disk only if something changed.
		SoundTweaks.saveIfDirty();
		super.removed();
	}

	// -- Tab buttons ----------------------------------------------------------

	private void buildTabButtons() {
		SoundControlState.Tab[] tabs = SoundControlState.Tab.values();
		// Integer division; with 400px and three tabs each is 133px and one pixel at the right
		// goes unused.
		int tabWidth = tabsWidth / tabs.length;
		tabButtons.clear();
		int x = tabsX;
		for (SoundControlState.Tab tab : tabs) {
			TabButtonWidget button = new TabButtonWidget(x, 0, tabWidth, HEADER_HEIGHT,
					tab.label(), b -> switchTab(tab));
			button.setSelected(tab == state.getTab());
			tabButtons.put(tab, button);
			addWidget(button);
			x += tabWidth;
		}
	}

	/**
	 * Switches the mode only once the confirmation completes; earlier clicks arm it and count down.
	 */
	private void toggleMode() {
		if (modeConfirm.click()) {
			// The mode is read again at confirm time, so the toggle is relative to the current
			// state.
			applyMode(!SoundTweaks.isSilentMode());
		}
	}

	/** Applies the mode and reopens the screen so every label re-derives. */
	private void applyMode(boolean silent) {
		SoundTweaks.setSilentMode(silent);
		Minecraft mc = Minecraft.getInstance();
		if (mc.level != null) {
			// A client-side chat notice.
			mc.gui.hud.getChat().addClientSystemMessage(Lang.text(
				silent ? "mode.chat.on" : "mode.chat.off"));
		}
		// A fresh screen is opened so the layout re-derives the banner offset and tab labels.
		mc.gui.setScreen(new SoundControlScreen());
	}

	private void updateModeButton() {
		boolean silent = SoundTweaks.isSilentMode();
		boolean armed = modeConfirm.isArmed();
		int clicksLeft = modeConfirm.clicksLeft();
		// While armed the label itself is the instruction.
		modeButton.setMessage(armed
			? Lang.text("confirm", clicksLeft)
			: Lang.text(silent ? "mode.silent" : "mode.normal"));
		modeButton.setTooltip(Tooltip.create(armed
			? Lang.text(clicksLeft == 1 ? "mode.confirm.tooltip.one" : "mode.confirm.tooltip", clicksLeft)
			: Lang.text(silent ? "mode.silent.tooltip" : "mode.normal.tooltip",
				SoundTweaks.editedCount(), MODE_CONFIRM_CLICKS)));
	}

	private void switchTab(SoundControlState.Tab tab) {
		// Re-selecting the current tab keeps the open sheet and avoids a rebuild.
		if (state.getTab() == tab) return;
		state.setTab(tab); // also closes any sheet
		tabButtons.forEach((t, b) -> b.setSelected(t == tab));
		rebuildContent();
	}

	private void toggleSheet(SoundControlState.Sheet sheet) {
		// The sheet cannot open without a selected sound, so clicks on the panel do nothing then.
		if (state.getSelectedId() == null) return; // nothing selected — there is no sound to edit
		state.setSheet(state.getSheet() == sheet ? SoundControlState.Sheet.NONE : sheet);
		rebuildContent();
	}

	private void closeSheet() {
		state.setSheet(SoundControlState.Sheet.NONE);
		rebuildContent();
	}

	private void openCopySheet() {
		state.setSheet(SoundControlState.Sheet.COPY_PICKER);
		rebuildContent();
	}

	private void backToIslandEditor() {
		state.setSheet(SoundControlState.Sheet.ISLAND_EDITOR);
		rebuildContent();
	}

	private void rebuildContent() {
		// The host is emptied before exactly one child is added for the current sheet.
		contentHost.clear();
		switch (state.getSheet()) {
			case ISLAND_EDITOR -> contentHost.addComponent(new IslandEditorComponent(
				contentHost.getWidth(), contentHost.getHeight(), state, this::closeSheet, this::openCopySheet));
			case COPY_PICKER -> contentHost.addComponent(new CopyIslandsComponent(
				contentHost.getWidth(), contentHost.getHeight(), state, this::backToIslandEditor));
			case NONE -> contentHost.addComponent(new ListTabComponent(
				contentHost.getWidth(), contentHost.getHeight(), state));
		}
		// Propagates the host position to the new child so it lays out at the host's coordinates.
		contentHost.positionUpdated();
	}

	// -- Chrome ---------------------------------------------------------------

	/**
	 * Draws the silent-mode banner, the header separators with a gap under the active tab, the menu
	 * list background and the footer separator, using the "inworld_" texture variants while a level
	 * is loaded.
	 */
	private final class Chrome extends AbstractComponent {

		private static final Identifier HEADER_SEP = Identifier.withDefaultNamespace("textures/gui/header_separator.png");
		private static final Identifier HEADER_SEP_INWORLD = Identifier.withDefaultNamespace("textures/gui/inworld_header_separator.png");
		private static final Identifier FOOTER_SEP = Identifier.withDefaultNamespace("textures/gui/footer_separator.png");
		private static final Identifier FOOTER_SEP_INWORLD = Identifier.withDefaultNamespace("textures/gui/inworld_footer_separator.png");
		private static final Identifier LIST_BG = Identifier.withDefaultNamespace("textures/gui/menu_list_background.png");
		private static final Identifier LIST_BG_INWORLD = Identifier.withDefaultNamespace("textures/gui/inworld_menu_list_background.png");

		Chrome() {
			super(0, 0, SoundControlScreen.this.width, SoundControlScreen.this.height);
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
				float partialTick, int parentWidth, int parentHeight) {
			int w = SoundControlScreen.this.width;
			boolean inWorld = Minecraft.getInstance().level != null;

			// Let an armed confirmation expire even if the button is not clicked again.
			modeConfirm.tickTimeout();

			// Persistent reminder while silent mode is on.
			if (SoundTweaks.isSilentMode()) {
				int allowed = SoundTweaks.editedCount();
				guiGraphics.centeredText(Minecraft.getInstance().font,
					allowed == 0 ? Lang.text("mode.banner.empty") : Lang.text("mode.banner", allowed),
					w / 2, contentTop - BANNER_HEIGHT, UiColors.ACCENT);
			}

			// Header separators with gaps where the active tab sits (vanilla's tab style).
			int tabWidth = tabsWidth / tabButtons.size();
			// Tab buttons are laid out in enum order, so the ordinal gives the active tab's x.
			int selectedX = tabsX + state.getTab().ordinal() * tabWidth;
			Identifier headerSep = inWorld ? HEADER_SEP_INWORLD : HEADER_SEP;
			// Two segments leave a gap of exactly one tab width under the selected tab.
			separator(guiGraphics, headerSep, 0, selectedX, HEADER_HEIGHT - 2);
			separator(guiGraphics, headerSep, selectedX + tabWidth, w, HEADER_HEIGHT - 2);

			// Vanilla's menu list background, tiled across the screen between the list top and the footer.
			Identifier listBg = inWorld ? LIST_BG_INWORLD : LIST_BG;
			// UVs scale by 32 so the texture tiles; e.g. w 640 repeats it 20 times across.
			guiGraphics.blit(listBg, 0, listBgTop, w, footerTop,
				0.0F, w / 32.0F, 0.0F, (footerTop - listBgTop) / 32.0F);

			separator(guiGraphics, headerSep, 0, w, listBgTop - 2);
			separator(guiGraphics, inWorld ? FOOTER_SEP_INWORLD : FOOTER_SEP, 0, w, footerTop);
		}

		private void separator(GuiGraphicsExtractor guiGraphics, Identifier texture, int x0, int x1, int y) {
			// An empty or reversed span draws nothing, e.g. when the selected tab starts at x 0.
			if (x1 <= x0) return;
			guiGraphics.blit(texture, x0, y, x1, y + 2, 0.0F, (x1 - x0) / 32.0F, 0.0F, 1.0F);
		}
	}
}
