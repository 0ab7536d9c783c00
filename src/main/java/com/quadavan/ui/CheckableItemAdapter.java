/*
 * Supplies one CheckboxOptionView row for each option of a survey Question and keeps the
 * question's answered flag in step with which options are selected. The constructor reads the
 * question type once to decide whether the last row shows an extra input. getView builds or reuses
 * a row and binds it to its option, index and selected state, passing this adapter to each new
 * row. selectItem expects the option's selected state to have changed already. It clears the other
 * options for single-selection types, refreshes the list, updates answered and then tells the
 * AnswerListener.
 */
package com.quadavan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.EventCallbacks;
import com.quadavan.activity.survey.QuestionTypeChecks;
import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activity.survey.view.CheckboxOptionView;

import java.util.ArrayList;

public class CheckableItemAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private Question model;

    public class ViewHolder {

    }

    private int itemCount = 0;
    private int selectedIndex = -1;
    private boolean lastItemVisible = false;
    private boolean singleChoice = false;

    private int checkedCount = 0;
    private int toggleCount = 0;

    private ArrayList<Option> items;

    private EventCallbacks.AnswerListener listener;


    public CheckableItemAdapter(Context context, Question model, EventCallbacks.AnswerListener
            source) {
        this.context = context;
        this.model = model;

        items = model.getOptions();

        // getCount returns this size as captured here, so options added to or removed from the
        // question later are not counted.
        itemCount = model.getOptions().size();

        this.listener = source;

        // For free-form selection types only the last row shows the extra input; getView applies
        // this per position.
        lastItemVisible = QuestionTypeChecks.isFreeFormSelection(model.getType());
        singleChoice = QuestionTypeChecks.isSingleSelection(model.getType());

    }

    @Override
    public void onClick(View view) {

    }

    /***
     * Updates the answered state after an item's selection changed. In
     * single-selection mode all other items are unselected.
     *
     * @param item Item object
     */

    public void selectItem(Option item) {

        if (QuestionTypeChecks.isSingleSelection(model.getType())) {

            for (int i = 0; i < model.getOptions().size(); i++) {
                // The check is by reference, so only this exact Option instance keeps its
                // selection and every other entry is cleared.
                if (model.getOptions().get(i) != item) {
                    model.getOptions().get(i).setSelected(false);

                }
            }
            notifyDataSetChanged();
            // Answered follows the chosen item alone, so unselecting the only selected option
            // marks the question unanswered.
            model.setAnswered(item.getSelected());
        } else {
            notifyDataSetChanged();
            // A running tally that adds one per selection and subtracts one per unselection;
            // selecting A, selecting B, then unselecting A leaves 1, so the question stays
            // answered.
            checkedCount = item.getSelected() ? checkedCount + 1 : checkedCount - 1;
            model.setAnswered(checkedCount > 0);
        }

        this.listener.onAnswerChanged();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not the Option at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Option item;
        item = model.getOptions().get(position);

        CheckboxOptionView view = null;

        CheckableItemAdapter.ViewHolder holder = null;

        // A new row gets this adapter and the listener so it can report changes back; the empty
        // ViewHolder is stored only as its tag.
        if (convertView == null) {
            holder = new CheckableItemAdapter.ViewHolder();

            view = new CheckboxOptionView(context, this, model, item, listener);
            view.setOnClickListener(this);
            view.setTag(holder);

            convertView = view;

        } else {
            // A recycled row may still show another option, so it is rebound below to the current
            // option, index and checked state.
            view = (CheckboxOptionView) convertView;
            holder = (CheckableItemAdapter.ViewHolder) convertView.getTag();
        }

        // Set data
        view.setOption(item);

        view.setIndex(position);
        view.setChecked(item.getSelected());

        if (lastItemVisible) {
            // Both VISIBLE and GONE are set because a recycled row that was last before may now
            // sit at another position.
            view.setExtraInputVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }
}
