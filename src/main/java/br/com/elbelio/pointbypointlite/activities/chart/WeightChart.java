/*
 * Builds a time chart of weight readings and adds it to a layout. The four-argument execute copies
 * the date and weight lists into arrays and calls GetChartValues, which fills the shared minDate,
 * maxDate, minValue and maxValue fields with padded axis bounds. It then builds a renderer and
 * dataset with the base-class helpers and adds the resulting view to the layout. GetChartValues
 * must run before setChartSettings, because that call reads the bounds fields. The one-argument
 * execute returns null.
 */
package br.com.elbelio.pointbypointlite.activities.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import br.com.elbelio.pointbypointlite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class WeightChart extends AbstractDemoChart {

    /**
     * Holds the view from the most recent execute call; each call creates a new view and adds it
     * to the layout.
     */
    private GraphicalView mChartView;

    /**
     * Axis bounds written by GetChartValues and read by execute; each call to execute recomputes
     * them.
     */
    private Date minDate;
    private Date maxDate;
    private double minValue;
    private double maxValue;
    /**
     * Kept only so getName and getDesc can resolve string resources.
     */
    Context _context;
    
    public WeightChart(Context context) {

        this._context = context;

    }

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    public String getName() {
        return _context.getString(R.string.weightchart);
    }

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    public String getDesc() {
        // Returns the same string resource as getName.
        return _context.getString(R.string.weightchart);
    }

    /**
     * Builds the weight time chart and adds it to the given layout.
     *
     * @param context the context
     * @param datelist the dates of the weight entries
     * @param values the weights
     * @param layout the layout that receives the chart view
     */
    public void execute(Context context,ArrayList<Date> datelist,ArrayList<Double> values,LinearLayout layout) {
        // One title, because the chart has exactly one series.
        String[] titles = new String[] {context.getString(R.string.weightchart)};
        
        Date[] dates = listToArrayDate(datelist);
        double[] val = listToArrayDouble(values);

        // Fills the bounds fields that setChartSettings reads below, so it has to stay ahead of
        // that call.
        GetChartValues(datelist,values);

        // The dataset builder takes lists with one entry per series, so the single date array and
        // weight array are each wrapped in a one-element list.
        ArrayList<Date[]> dat = new ArrayList<Date[]>();
        ArrayList<double[]> val1 = new ArrayList<double[]>();

        dat.add(dates);
        val1.add(val);


        // The colors and styles arrays pair with the series by index, so they have one entry each.
        int[] colors = new int[] {Color.rgb(255,127,39)};
        PointStyle[] styles = new PointStyle[] {PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        setChartSettings(renderer, context.getString(R.string.weightchart), context.getString(R.string.datelabel), context.getString(R.string.weightlabel),
                minDate.getTime(), maxDate.getTime(), minValue, maxValue, Color.BLACK, Color.BLACK);

        renderer.setApplyBackgroundColor(true);


        renderer.setMarginsColor(Color.WHITE);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0,Color.BLACK);
        renderer.setAxesColor(Color.BLACK);
        renderer.setBackgroundColor(Color.WHITE);

        // linhas do grafico
        renderer.setShowGrid(true);

        renderer.setBarWidth(10.0F);

        // The "MM-yy" pattern labels the time axis with month and two-digit year.
        mChartView = ChartFactory.getTimeChartView(context, buildDateDataset(titles, dat, val1), renderer, "MM-yy");

        layout.addView(mChartView);
    }

    public Date[] listToArrayDate(ArrayList<Date> arrLst) {
        Date[] retArr = new Date[arrLst.size()];
        for (int i = 0; i < arrLst.size(); i++) {
            retArr[i]=arrLst.get(i);
        }
        return retArr;
    }

    public double[] listToArrayDouble(ArrayList<Double> arrLst) {
        double[] retArr = new double[arrLst.size()];
        for (int i = 0; i < arrLst.size(); i++) {
            // Auto-unboxing a null Double element throws NullPointerException.
            retArr[i]=arrLst.get(i);
        }
        return retArr;
    }


    /**
     * Scans both lists by the same index, so values needs at least as many entries as datelist.
     * The bounds are then widened so edge points are not drawn on the frame; weights 80.5 and 82.0
     * give a y-range of 79.5 to 83.0, and the x-range starts a day before the earliest date and
     * ends a day after the latest.
     */
    private void GetChartValues(ArrayList<Date> datelist,ArrayList<Double> valores) {
        minDate = convertToDate("2500-01-01","yyyy-MM-dd");
        maxDate = convertToDate("1900-01-01","yyyy-MM-dd");
        minValue = 9999;
        maxValue = 0;


        for (int i = 0; i < datelist.size(); i++) {
            if (datelist.get(i).before(minDate)) minDate = datelist.get(i);
            if (datelist.get(i).after(maxDate)) maxDate = datelist.get(i);
            if (valores.get(i) < minValue) minValue = valores.get(i);
            if (valores.get(i) > maxValue) maxValue = valores.get(i);
        };

        // deixa a data maior e menor um pouco para caber na tela

        Calendar c = Calendar.getInstance();
        c.setTime(minDate);
        c.add(Calendar.DATE, -1);  // number of days to add
        minDate = c.getTime();

        c.setTime(maxDate);
        c.add(Calendar.DATE, 1);  // number of days to add
        maxDate = c.getTime();

        minValue = minValue-1;
        maxValue = maxValue+1;

    }

    /**
     * Parses the text with the given pattern; on a ParseException it prints the stack trace and
     * returns null.
     */
    private Date convertToDate(String dataEntrada, String pattern) {
        Date data = null;

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            data = sdf.parse(dataEntrada);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Required by the base class; this chart is built through the four-argument execute instead,
     * so this one returns null.
     */
    @Override
    public Intent execute(Context context) {
        return null;
    }
}
