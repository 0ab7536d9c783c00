/*
 * Lists one RatingQuestionView for each option of a Question, giving each view the question, its
 * option and the AnswerListener so that the rows report answers themselves.
 */
package com.quadavan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.EventCallbacks;
import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activity.survey.view.RatingQuestionView;

public class ItemAdapter extends BaseAdapter {

    private Context context;
    private Question model;

    private EventCallbacks.AnswerListener listener;


    public ItemAdapter(Context context, Question model, EventCallbacks.AnswerListener source) {
        this.context = context;
        this.model = model;
        this.listener = source;
    }

    @Override
    public int getCount() {
        // The count is read from the option list on every call, so it follows changes to that
        // list.
        return model.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in for the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RatingQuestionView view;
        Option item = model.getOptions().get(position);
        // convertView is ignored, so every call builds a new view and nothing carries over from a
        // recycled row.
        view = new RatingQuestionView(context, model, item, listener);
        return view;
    }
}
