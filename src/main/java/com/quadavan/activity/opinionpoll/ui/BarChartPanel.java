/*
 * Wraps an MPAndroidChart bar chart in a relative layout. The constructor builds and configures
 * the chart once, and bindData later replaces its data with one bar per value. The chart is a
 * public field so OpinionGraphView can restart its animation after binding. bindData reads labels
 * by the same index as values, so labels must be at least as long as values.
 */
package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class BarChartPanel extends RelativeLayout {

    /**
     * Public so the owning view can call animateY on it after bindData.
     */
    public BarChart barChart;
    private Context context;

    public BarChartPanel(Context context) {
        super(context);
        this.context = context;
        View barChartView = getBarView();
        this.addView(barChartView);
    }

    private void configureBarChart(BarChart chart) {
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(true);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // X-axis labels stay hidden. OpinionGraphView shows the option labels in a separate legend
        // grid instead.
        xAxis.setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        // This animation plays at construction, before any data is bound. OpinionGraphView
        // animates again after each bindData.
        chart.animateY(1000);
        chart.getLegend().setEnabled(false);
    }

    private View getBarView() {
        barChart = new BarChart(context);
        configureBarChart(barChart);
        return barChart;
    }

    public void bindData(int[] values, String[] labels, int colors[]) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Uses labels[index], so a labels array shorter than values throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < values.length; index++) {
            // The bar's x position is its array index, and the label rides along as the entry's
            // data object.
            yVals1.add(new BarEntry(values[index], index, labels[index]));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (String label : labels) {
            // Concatenating with "" turns a null label into the text "null" rather than a null
            // entry.
            xVals.add(label + "");
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(colors);
        // 35 percent of each bar's slot is left as gap.
        set1.setBarSpacePercent(35f);
        set1.setDrawValues(false);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        BarData chartData = new BarData(xVals, dataSets);
        chartData.setValueTextSize(12f);
        chartData.setValueTextColor(Color.BLACK);
        barChart.setData(chartData);
        // Forces a redraw so the new data appears at once.
        barChart.invalidate();
    }
}
