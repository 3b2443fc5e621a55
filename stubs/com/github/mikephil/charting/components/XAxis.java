// Stand-in for MPAndroidChart's XAxis (the chart library is not served by any registry here).
package com.github.mikephil.charting.components;

/**
 * The horizontal axis of a line chart, labelled under the plot.
 */
public class XAxis extends ComponentBase {
}
