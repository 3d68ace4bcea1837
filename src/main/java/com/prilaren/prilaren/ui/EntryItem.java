/*
 * A non-section list Item holding a subtitle and a clickable flag; its handleClick does nothing.
 */
package com.prilaren.prilaren.ui;

public class EntryItem implements Item {
	public final boolean clickable;
    public final String subtitle;

    public EntryItem(String subtitle, boolean cl) {
    	this.clickable = cl;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
    @Override
    public void handleClick() {
    }
}
