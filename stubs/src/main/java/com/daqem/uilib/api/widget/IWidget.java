package com.daqem.uilib.api.widget;

/**
 * Replacement for UILib's widget type: a mark on a vanilla widget (an AbstractWidget) that a UILib
 * screen or component hosts.
 */
public interface IWidget {
}
