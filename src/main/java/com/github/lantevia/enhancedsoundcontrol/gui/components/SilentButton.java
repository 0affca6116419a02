package com.github.lantevia.enhancedsoundcontrol.gui.components;

import com.daqem.uilib.gui.widget.ButtonWidget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * A button that plays no click sound of its own, so that only the preview it starts is heard.
 */
class SilentButton extends ButtonWidget {

    SilentButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    /**
     * Left empty so pressing plays no click; the test menus rely on this, expecting no click line
     * after a Test press.
     */
    @Override
    public void playDownSound(SoundManager soundManager) {
        // Silent on purpose.
    }
}
