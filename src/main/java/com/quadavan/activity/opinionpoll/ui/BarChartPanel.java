package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.a.b.az;
import com.quadavan.activity.a.b.e;
import com.quadavan.activity.a.b.g;
import com.quadavan.activity.a.b.i;
import com.quadavan.activity.a.b.j;

import java.util.ArrayList;

/**
 * Wraps the chart view in a layout so callers can bind data and reach the chart through barChart.
 */
public class BarChartPanel extends RelativeLayout {

    public e barChart;
    private Context context;

    public BarChartPanel(Context context) {
        super(context);
        this.context = context;
        View barChartView = getBarView();
        this.addView(barChartView);
    }

    private void configureBarChart(e chart) {
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(true);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        az xAxis = chart.getXAxis();
        xAxis.a(az.a.BOTTOM);
        xAxis.a(0);
        xAxis.a(false);
        xAxis.b(true);
        xAxis.c(false);
        chart.getAxisLeft().a(false);
        chart.getAxisRight().a(false);
        chart.getAxisRight().b(false);
        chart.getAxisRight().c(false);
        chart.b(1000);
        chart.getLegend().d(false);
    }

    private View getBarView() {
        barChart = new e(context);
        configureBarChart(barChart);
        return barChart;
    }

    /**
     * values and labels are parallel. labels needs at least values.length entries or the loop
     * throws.
     */
    public void bindData(int[] values, String[] labels, int colors[]) {
        ArrayList<j> yVals1 = new ArrayList<j>();
        for (int index = 0; index < values.length; index++) {
            yVals1.add(new j(values[index], index, labels[index]));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (String label : labels) {
            // Concatenation turns a null label into the text "null" instead of failing.
            xVals.add(label + "");
        }

        i set1 = new i(yVals1, "");
        set1.a(colors);
        set1.a(35f);
        set1.a(false);
        ArrayList<i> dataSets = new ArrayList<i>();
        dataSets.add(set1);
        g chartData = new g(xVals, dataSets);
        chartData.a(12f);
        chartData.b(Color.BLACK);
        barChart.setData(chartData);
        barChart.invalidate();
    }
}
