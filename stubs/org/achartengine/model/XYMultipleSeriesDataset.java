// Stand-in for the AChartEngine chart library's dataset: the series added to it, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	public void addSeries(TimeSeries serie) {
		series.add(serie);
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
