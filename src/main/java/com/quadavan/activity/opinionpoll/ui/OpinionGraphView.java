/*
 * Shows poll results: a submit button pinned to the bottom, and above it a section holding a
 * legend grid and either a bar or a pie chart. The chart kind is fixed by chartType at
 * construction. updateChart then fills the panel that was built with per-option vote counts, where
 * the chosen option gets one extra vote. It also gives the legend a fresh adapter with the same
 * colors and labels, and restarts the chart animation. The button's only action is
 * listener.onReady().
 */
package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.quadavan.SdkConfig;
import com.quadavan.ActivityViewRenderer;
import com.quadavan.activity.opinionpoll.LegendGridAdapter;
import com.quadavan.activity.opinionpoll.OpinionGraphs;
import com.quadavan.activity.opinionpoll.OpinionPollListener;
import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.ads.model.ChartColors;
import com.quadavan.activity.ads.model.Impression;
import com.quadavan.activity.rating.ScreenMetrics;
import com.quadavan.activitymanager.ActivityTypes;

import java.util.ArrayList;

public class OpinionGraphView extends RelativeLayout implements OpinionGraphs {
    /**
     * Created in getLegendsGridLayout and given an adapter only in updateChart, so it is empty
     * until then.
     */
    GridView legendGrid;
    private Context context;
    private BarChartPanel barChartPanel;
    private int chartType;
    private AdUnit poll;
    private OpinionPollListener listener;
    private PieChartPanel pieChartPanel;
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The listener must be non-null here, since the click is forwarded without a check.
            listener.onReady();
        }
    };

    public OpinionGraphView(Context context, int chartType, AdUnit adUnit, OpinionPollListener listener) {
        super(context);
        this.context = context;
        this.chartType = chartType;
        this.poll = adUnit;
        this.listener = listener;
        View root = createRootLayout();
        this.addView(root);
    }

    private View createRootLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        ScreenMetrics screenMetrics = new ScreenMetrics(context);
        int offset = screenMetrics.getCenterOffset();
        // The height comes from ScreenMetrics' center offset rather than from the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, offset);
        // The chart section's ABOVE rule points at id 1, which createSubmitButton assigns. Both
        // must be children of this same layout for the rule to resolve.
        View submitButton = createSubmitButton();
        View graphLayout = createChartSection();
        layout.addView(submitButton);

        layout.addView(graphLayout);
        layout.setLayoutParams(params);
        return layout;
    }

    private View createChartSection() {

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Keeps the whole chart section above the submit button (id 1).
        params.addRule(RelativeLayout.ABOVE, 1);

        View grid = getLegendsGridLayout();
        // The graph layout is placed ABOVE id 123, the legend container. Within this section, the
        // legend therefore sits at the bottom and the chart fills the space above it.
        View graphLayout = getGraphLayout();

        layout.addView(grid);
        layout.addView(graphLayout);
        return layout;

    }

    // Counts per option, with one extra vote added to the chosen option
    private int[] getVoteCounts(int index) {
        // Example: votes {4, 2, 0} with index 1 give {4, 3, 0}. An index outside the list adds
        // no vote.
        ArrayList<Impression> options = poll.getOptions();
        // Array length follows the option count, so an empty option list gives an empty array.
        int[] values = new int[options.size()];
        for (int i = 0; i < options.size(); i++) {
            if (i == index)
                values[i] = options.get(i).getVotes() + 1;
            else
                values[i] = options.get(i).getVotes();
        }
        return values;
    }

    private View createSubmitButton() {
        Button submitButton = new Button(context);
        submitButton.setMaxLines(1);
        submitButton.setSingleLine();
        submitButton.setEllipsize(TextUtils.TruncateAt.END);
        // Id 1 is what createChartSection's ABOVE rule refers to.
        submitButton.setId(1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Converts 5 dp and 15 dp to pixels. At density 3.0 this gives 15 px on the sides and 45
        // px on top and bottom.
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        int padding1 = (int) (15 * getResources().getDisplayMetrics().density);
        submitButton.setPadding(padding, padding1, padding, padding1);
        submitButton.setBackgroundColor(Color.parseColor("#23A2B3"));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTypeface(null, Typeface.BOLD);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setLayoutParams(params);
        // Optional styling hook. Text and click listener are set after it, so the poll's submit
        // title overrides any text the renderer sets.
        if (SdkConfig.getInstance().uiRenderer != null)
            SdkConfig.getInstance().uiRenderer.renderButton(submitButton, ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.ButtonId.BKACTIVITY_SUBMIT_BUTTON);
        submitButton.setText(poll.getSubmitTitle());
        submitButton.setOnClickListener(clickListener);
        return submitButton;
    }

    private String[] getGraphLabels() {
        ArrayList<Impression> options = poll.getOptions();
        String[] labels = new String[options.size()];
        // Labels keep option order, so labels[i] lines up with getVoteCounts()[i] and with
        // colors[i].
        for (int i = 0; i < options.size(); i++) {
            labels[i] = options.get(i).getLabel();
        }
        return labels;
    }

    private View getGraphLayout() {

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Id 123 is the legend container's id from getLegendsGridLayout.
        params.addRule(RelativeLayout.ABOVE, 123);

        // Any chartType other than the bar value produces a pie chart.
        if (chartType == GraphType.OPINION_GRAPH_BAR.getValue()) {
            barChartPanel = new BarChartPanel(context);
            layout.addView(barChartPanel);
        } else {
            pieChartPanel = new PieChartPanel(context);
            layout.addView(pieChartPanel);
        }

        return layout;
    }

    private View getLegendsGridLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This id is the target of the graph layout's ABOVE rule.
        layout.setId(123);
        // These margins are raw pixels, not dp.
        params.setMargins(20, 0, 20, 0);
        layout.setGravity(Gravity.CENTER);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(params);
        legendGrid = new GridView(context);
        // Legend entries are laid out two per row.
        legendGrid.setNumColumns(2);
        legendGrid.setHorizontalSpacing(0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        legendGrid.setLayoutParams(params1);
        legendGrid.setScrollbarFadingEnabled(false);
        legendGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        legendGrid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        layout.addView(legendGrid);
        return layout;
    }

    /**
     * Must run after construction, because it uses whichever panel getGraphLayout created for this
     * chartType.
     */
    public void updateChart(int index) {
        int[] values = getVoteCounts(index);
        String[] optionIds = getGraphLabels();
        // The same color array goes to the chart and the legend, so each legend entry matches its
        // bar or slice by index.
        int colors[] = ChartColors.getColors();
        if (chartType == GraphType.OPINION_GRAPH_BAR.getValue()) {

            barChartPanel.bindData(values, optionIds, colors);
            // Each call builds a new adapter, replacing the previous legend contents.
            LegendGridAdapter legendsGridAdapter = new LegendGridAdapter(context, colors, optionIds);
            legendGrid.setAdapter(legendsGridAdapter);
            // Replays the rise-up animation so the new counts animate in.
            barChartPanel.barChart.animateY(1000);
        } else {
            pieChartPanel.bindData(values, optionIds, colors);
            LegendGridAdapter legendsGridAdapter = new LegendGridAdapter(context, colors, optionIds);
            legendGrid.setAdapter(legendsGridAdapter);
            // The pie animates along both axes for 1000 ms each.
            pieChartPanel.pieChart.animateXY(1000, 1000);

        }
    }
}
