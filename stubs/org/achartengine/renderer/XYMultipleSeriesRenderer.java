// Stand-in for the AChartEngine chart library's chart renderer: it takes the series renderers and the
// settings set on it and draws nothing.
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer {

	/**
	 * Each setter here drops its value, while the library's renderer keeps them and offers getters
	 * such as getChartTitle.
	 */
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
	}

	public void setChartTitle(String chartTitle) {
	}

	public void setXTitle(String xTitle) {
	}

	public void setYTitle(String yTitle) {
	}

	public void setXAxisMin(double xAxisMin) {
	}

	public void setXAxisMax(double xAxisMax) {
	}

	public void setYAxisMin(double yAxisMin) {
	}

	public void setYAxisMax(double yAxisMax) {
	}

	public void setAxesColor(int axesColor) {
	}

	public void setLabelsColor(int labelsColor) {
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
	}

	public void setBackgroundColor(int backgroundColor) {
	}

	public void setMarginsColor(int marginsColor) {
	}

	public void setXLabelsColor(int xLabelsColor) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setShowGrid(boolean showGrid) {
	}

	public void setBarWidth(float barWidth) {
	}
}
