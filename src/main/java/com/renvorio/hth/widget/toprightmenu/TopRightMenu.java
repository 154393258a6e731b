package com.renvorio.hth.widget.toprightmenu;

/**
 * The pop-up menu at a page's top right.
 */
public class TopRightMenu {
}
