/*
 * Wraps an MPAndroidChart pie chart in a relative layout. The constructor creates and configures
 * the chart, and bindData replaces its data with one slice per value, colored from the given int
 * array. Slice labels and the built-in legend are hidden, so a separate legend has to name the
 * slices.
 */
package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class PieChartPanel extends RelativeLayout {
    public PieChart pieChart;
    private Context context;

    public PieChartPanel(Context context) {
        super(context);
        this.context = context;
        pieChart = new PieChart(context);
        configureChart();
        this.addView(pieChart);
    }

    private void configureChart() {
        // Slices show percentages of the total. For example, values {3, 1} display as 75 and 25.
        pieChart.setUsePercentValues(true);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(100f);
        pieChart.setRotationAngle(0);
        pieChart.setCenterText("");
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightEnabled(true);

        // Text on slices is off. The option names come from the legend grid in OpinionGraphView.
        pieChart.setDrawSliceText(false);

        pieChart.getLegend().setEnabled(false);
    }

    public void bindData(int[] values, String[] labels, int colors[]) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // The slice count follows values.length. Labels are copied separately, so their length is
        // not checked against values here.
        for (int i = 0; i < values.length; i++) {
            yVals1.add(new Entry(values[i], i));
        }
        Collections.addAll(xVals, labels);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        // A highlighted slice is pushed outward by 30 from the center.
        dataSet.setSelectionShift(30f);
        // Boxes the int[] into a List<Integer> for this setColors call.
        ArrayList<Integer> colorss = new ArrayList<Integer>();
        for (int color : colors) {
            colorss.add(color);
        }
        dataSet.setColors(colorss);
        PieData pieChartData = new PieData(xVals, dataSet);
        pieChartData.setValueTextSize(12f);
        pieChartData.setValueTextColor(Color.BLACK);
        pieChart.setData(pieChartData);
        // Forces a redraw so the new slices appear at once.
        pieChart.invalidate();
    }
}
