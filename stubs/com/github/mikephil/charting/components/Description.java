// Small replacement for the unserved chart library (written from the project's calls): the chart's description text.
package com.github.mikephil.charting.components;

/** The project gives no description text and only turns it off, so there is nothing to draw. */
public class Description extends ComponentBase {
}
