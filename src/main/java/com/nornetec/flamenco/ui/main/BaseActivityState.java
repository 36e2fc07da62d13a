package com.nornetec.flamenco.ui.main;

/**
 * The main screen's state that its presenter keeps.
 */
public class BaseActivityState {
}
