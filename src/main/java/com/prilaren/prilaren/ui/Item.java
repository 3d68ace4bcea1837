/*
 * Contract for list rows: a section check and click handling.
 */
package com.prilaren.prilaren.ui;

public interface Item {
    public boolean isSection();
    public void handleClick();
}
