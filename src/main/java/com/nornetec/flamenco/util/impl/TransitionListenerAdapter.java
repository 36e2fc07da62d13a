package com.nornetec.flamenco.util.impl;

/**
 * A transition listener whose callbacks do nothing until overridden.
 */
public class TransitionListenerAdapter extends androidx.transition.TransitionListenerAdapter {
}
