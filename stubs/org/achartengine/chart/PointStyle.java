// Stand-in for the AChartEngine chart library's point styles: only the CIRCLE style WeightChart uses.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
