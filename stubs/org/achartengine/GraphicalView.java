// Stand-in for the AChartEngine chart library's chart view: an empty View that keeps the dataset it
// was built with, so tests can read the chart's data. It draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset) {
		super(context);
		this.dataset = dataset;
	}

	/**
	 * The library's GraphicalView offers no such getter.
	 */
	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}
}
