/*
 * Gives chart subclasses achartengine helpers. buildRenderer makes one series renderer per colour,
 * setChartSettings puts titles, fixed axis ranges and colours on it, and buildDateDataset turns
 * parallel date and value arrays into time series. Both builders add series in index order, so the
 * i-th title, colour and style line up when a subclass passes both to a chart. A subclass returns
 * the chart's Intent from execute.
 */
package br.com.elbelio.pointbypointlite.activities.chart;

import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the charts: builds the renderer, its settings and a date dataset for a subclass.
 */
public abstract class AbstractDemoChart {

    /**
     * Returns the Intent that shows the chart.
     *
     * @param context the context
     * @return the Intent
     */
    public abstract Intent execute(Context context);

    /**
     * Builds a renderer with one series renderer per colour, in order; colors and styles must be
     * the same length.
     *
     * @param colors the series colours
     * @param styles the series point styles
     * @return the renderer
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // colors drives the loop: a styles array shorter than colors throws
        // ArrayIndexOutOfBoundsException, and extra styles are ignored.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Sets the titles, the axis ranges and the axis and label colours on the renderer.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
            int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        // The ranges are passed on as given; nothing here checks that a minimum is below its
        // maximum.
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * Builds one time series per title, the i-th filled from the i-th arrays of dates and values,
     * which must be the same length.
     *
     * @param titles the series titles
     * @param xValues the dates of each series
     * @param yValues the values of each series
     * @return the dataset
     */
    protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
            List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // titles drives the loop, so xValues and yValues need at least titles.length entries, or
        // get throws IndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            // The date array sets the point count. For one title with three dates and three
            // values, the result is one series of three points. A shorter value array throws, and
            // a longer one has its tail ignored.
            for (int k = 0; k < xV.length; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}
