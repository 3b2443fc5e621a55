// Stand-in for MPAndroidChart's YAxis (the chart library is not served by any registry here).
package com.github.mikephil.charting.components;

/**
 * A value axis of a line chart (left or right side); its labels use the text settings.
 */
public class YAxis extends ComponentBase {
}
