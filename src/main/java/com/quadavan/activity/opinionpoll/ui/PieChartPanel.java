package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.quadavan.activity.a.b.ai;
import com.quadavan.activity.a.b.ak;
import com.quadavan.activity.a.b.al;
import com.quadavan.activity.a.b.y;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Wraps the pie chart view in a layout so callers can bind data and reach it through pieChart.
 */
public class PieChartPanel extends RelativeLayout {
    public ai pieChart;
    private Context context;

    public PieChartPanel(Context context) {
        super(context);
        this.context = context;
        pieChart = new ai(context);
        configureChart();
        this.addView(pieChart);
    }

    private void configureChart() {
        pieChart.setUsePercentValues(true);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(100f);
        pieChart.setRotationAngle(0);
        pieChart.setCenterText("");
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightEnabled(true);

        pieChart.setDrawSliceText(false);

        pieChart.getLegend().d(false);
    }

    /**
     * Each value is paired with its position, so labels and colors should follow the same option
     * order.
     */
    public void bindData(int[] values, String[] labels, int colors[]) {
        ArrayList<y> yVals1 = new ArrayList<y>();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            yVals1.add(new y(values[i], i));
        }
        // The whole labels array is copied; a null array throws here.
        Collections.addAll(xVals, labels);
        al dataSet = new al(yVals1, "");
        dataSet.a(0f);
        dataSet.c(30f);
        ArrayList<Integer> colorss = new ArrayList<Integer>();
        // Copied one by one because the int array has to become a list of boxed Integers.
        for (int color : colors) {
            colorss.add(color);
        }
        dataSet.a(colorss);
        ak pieChartData = new ak(xVals, dataSet);
        pieChartData.a(12f);
        pieChartData.b(Color.BLACK);
        pieChart.setData(pieChartData);
        pieChart.invalidate();
    }
}
