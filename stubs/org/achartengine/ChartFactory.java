// Stand-in for the AChartEngine chart library's factory: only the time chart view WeightChart asks
// for. It builds a GraphicalView that keeps the dataset; nothing is drawn.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * The date format of the X labels is accepted and not used, since the stand-in draws nothing.
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// The renderer is dropped too, while the library's view draws the dataset with it.
		return new GraphicalView(context, dataset);
	}
}
