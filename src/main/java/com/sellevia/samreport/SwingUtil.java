/*
 * Enables or disables a Swing container tree. Each container sets itself first and is then
 * recursed into, while plain components are set directly.
 */
package com.sellevia.samreport;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers for the Swing editor windows.
 */
class SwingUtil {

    /**
     * Enables or disables a panel and everything inside it, at any depth.
     */
    static void setEnabled(Container panel, boolean enabled) {
	panel.setEnabled(enabled);

	Component children[] = panel.getComponents();
	for (int i=0; i<children.length; i++) {
	    if (children[i] instanceof Container) {
		setEnabled((Container)children[i], enabled);
	    } else {
		children[i].setEnabled(enabled);
	    }
	}
    }
}
