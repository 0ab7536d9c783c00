/*
 * Copies the trimmed text of an edited field into the survey model after each change. The question
 * is marked answered whenever that text is non-empty, and fieldType picks where the text is
 * stored.
 */
package com.quadavan.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;

public class InputTextWatcher implements TextWatcher {

	private Option item;
	private Question question;
	private int fieldType;

	public InputTextWatcher(Question question, Option item, int fieldType) {
		super();
		this.item = item;
		this.question = question;
		this.fieldType = fieldType;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();

		if (question != null) {
			question.setAnswered(text.length() > 0);
		}

		// Type 1 stores the text as the option's placeholder and type 2 as the question's code;
		// any other value only updates the answered flag.
		switch (fieldType) {
		case 1:
			item.setPlaceholder(text);
			break;

		case 2:
			question.setCode(text);
			break;

		}
	}
}
