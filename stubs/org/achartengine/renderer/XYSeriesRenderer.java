// Stand-in for the AChartEngine chart library's renderer of one series: it takes the colour and point
// style set on it and draws nothing.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	/**
	 * Both setters drop their value here.
	 */
	public void setColor(int color) {
	}

	public void setPointStyle(PointStyle pointStyle) {
	}
}
