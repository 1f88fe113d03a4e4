package com.alrora.library;

/**
 * Declared as a field in many screens but never used; the drawer menus are built by hand.
 */
public class NavDrawerListAdapter {

}
