/*
 * Maps survey JSON to an ActivityData holding one Section of Questions and their Options, and maps
 * an answered ActivityData back to a response JSON object. parseActivity reads the string passed
 * to the one-argument constructor; serializeActivity needs no string. Ids cross over in both
 * directions. data.id is stored through setCampaignId and written back under "activityId", and
 * data.campaignId is stored through setActivityId and written back under "campaignId". So for
 * {"id":"7","campaignId":"3"} the response carries activityId 7 and campaignId 3.
 */
package com.quadavan.survey;

import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.activity.survey.SurveyTypes.QuestionType;
import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activity.survey.model.Section;
import com.quadavan.util.ActivityTypeParser;
import com.quadavan.util.DebugLog;
import com.quadavan.util.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyJsonMapper {

    /**
     * Raw survey text that parseActivity reads. It is only set by the one-argument constructor, so
     * parseActivity needs that constructor.
     */
    private String surveyJson;

    public SurveyJsonMapper() {
    }

    public SurveyJsonMapper(String surveyJson) {
        this.surveyJson = surveyJson;
    }

    /**
     * Maps each listed type to its own getCode value. Any type not listed in the switch yields 1.
     */
    private int questionTypeToCode(QuestionType questionType) {
        switch (questionType) {
            case Q_TEXT:
                return QuestionType.Q_TEXT.getCode();
            case Q_RATING:
                return QuestionType.Q_RATING.getCode();
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                return QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM.getCode();
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                return QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM.getCode();
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                return QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM.getCode();
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                return QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM.getCode();
            case Q_RATING_MULTIPLE:
                return QuestionType.Q_RATING_MULTIPLE.getCode();
            default:
                return 1;
        }
    }

    /**
     * Parses the text as an integer and uses it as a position in QuestionType.values(), not as a
     * getCode value; "0" gives the first constant. Empty or non-numeric text throws
     * NumberFormatException, a position past the last constant throws
     * ArrayIndexOutOfBoundsException, and a constant not listed below returns null.
     */
    private QuestionType parseQuestionType(String questionCode) {
        int index = Integer.parseInt(questionCode);
        switch (QuestionType.values()[index]) {
            case Q_TEXT:
                return QuestionType.Q_TEXT;
            case Q_RATING:
                return QuestionType.Q_RATING;
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                return QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM;
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                return QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM;
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                return QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM;
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                return QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM;
            case Q_RATING_MULTIPLE:
                return QuestionType.Q_RATING_MULTIPLE;
            default:
                return null;
        }
    }

    /**
     * Returns the value as text whatever its JSON type, so a number 3 becomes "3". A missing key
     * gives an empty string rather than an exception.
     */
    private String optString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.get(key).toString();
        }
        return "";
    }

    /**
     * Each array element must be a JSON object, because the cast below fails otherwise.
     */
    private ArrayList<Option> parseOptions(JSONArray jOptions) throws JSONException {
        ArrayList<Option> options = new ArrayList<>();
        DebugLog.error("bk_test", " survey options isExplaination required options size==" + jOptions.length());
        for (int i = 0; i < jOptions.length(); i++) {
            Option option = new Option();
            JSONObject jOption = (JSONObject) jOptions.get(i);
            option.setOptionId(optString(jOption, "id"));
            option.setLabel(optString(jOption, "option"));
            String isExplainReq = optString(jOption, "is_explanation_required");
            DebugLog.error("bk_test", " survey options isExplaination required==" + isExplainReq);
            // An is_explanation_required of 0 means no free-form text, and any other integer
            // enables it. A missing key yields "", so parseInt throws NumberFormatException.
            if (Integer.parseInt(isExplainReq) == 0) {
                option.setFreeForm(false);
            } else {
                option.setFreeForm(true);
            }
            option.setCommentLabel(optString(jOption, "comment_label"));
            // bit_value is required: get throws JSONException when it is absent, and non-integer
            // text throws NumberFormatException.
            option.setBitValue(Integer.parseInt(jOption.get("bit_value").toString()));
            options.add(option);
        }
        return options;
    }

    /**
     * Expects a top-level activityType and a data object containing id, campaignId and a questions
     * array. Those are read with get calls that throw when missing, while the remaining fields are
     * optional.
     */
    public ActivityData parseActivity() throws JSONException {
        ActivityData activityData = new ActivityData();
        ArrayList<Question> questions = new ArrayList<>();
        JSONObject jObj = new JSONObject(surveyJson);
        activityData.setType(ActivityTypeParser.parseActivityType(jObj.getString("activityType")));

        JSONObject jData = (JSONObject) jObj.get("data");
        String campaignId = jData.getString("id");
        String activityId = jData.getString("campaignId");

        /*
         * Saving ids in activity
         */
        activityData.setCampaignId(campaignId);
        activityData.setActivityId(activityId);

        // Only an allowSkip of 1 enables skipping. A missing key leaves 0, which disables it.
        int allowSkip = 0;
        if (jData.has("allowSkip")) {
            if (jData.getString("allowSkip") != null) {
                allowSkip = Integer.parseInt(jData.getString("allowSkip"));
            }
        }

        // The JSON title becomes the section subtitle and the JSON description becomes the section
        // title.
        String subTitle = optString(jData, "title");
        String thanksText = optString(jData, "thankyouMessage");
        String title = optString(jData, "description");

        Section section = new Section();
        section.setSubtitle(subTitle);
        section.setFooter(thanksText);
        section.setTitle(title);
        section.setSkipAllowed(allowSkip == 1);

        JSONArray jQuestions = jData.getJSONArray("questions");
        for (int i = 0; i < jQuestions.length(); i++) {
            JSONObject jQuestion = (JSONObject) jQuestions.get(i);
            Question question = new Question();
            question.setQuestionId(optString(jQuestion, "questionId"));
            question.setType(parseQuestionType(optString(jQuestion, "questionType")));

            // isRequired is optional, but when present it must be integer text.
            if (jQuestion.has("isRequired")) {
                question.setRequired(Integer.parseInt(optString(jQuestion, "isRequired").toString()));
            }
            question.setText(optString(jQuestion, "question"));
            question.setCommentLabel(optString(jQuestion, "freeFormCommentLabel"));
            // Options are set only when an optionSet is present. Otherwise they stay unset, which
            // serializeActivity tests with its null check.
            if (jQuestion.has("optionSet")) {
                JSONObject jOptionSet = (JSONObject) jQuestion.get("optionSet");
                JSONArray jOptions = jOptionSet.getJSONArray("options");
                question.setOptions(parseOptions(jOptions));
            }
            questions.add(question);
        }
        section.setQuestions(questions);
        activityData.setSurveyData(section);
        return activityData;
    }

    /**
     * Builds the response. On a JSONException the stack trace is printed and the partly filled
     * object built so far is returned.
     */
    public JSONObject serializeActivity(ActivityData activityData) {

        JSONObject pollJSON = null;
        try {
            pollJSON = new JSONObject();
            pollJSON.put("activityId", activityData.getCampaignId());
            pollJSON.put("activityType", ActivityType.ACTIVITY_SURVEY.getCode());
            pollJSON.put("campaignId", activityData.getActivityId());
            JSONObject jsonPlatform = new JSONObject();
            jsonPlatform.put("platform", "Android");
            jsonPlatform.put("version", DeviceInfo.getSdkVersion());
            pollJSON.put("platform", jsonPlatform);
            JSONArray answers = new JSONArray();
            ArrayList<Question> questions = activityData.getSurveyData().getQuestions();
            for (int i = 0; i < questions.size(); i++) {
                // Sums the bit values of the checked options, so checked options with bit values 1
                // and 4 give 5.
                int totalBitValue = 0;
                Question question = questions.get(i);
                ArrayList<Option> questionOptions = questions.get(i).getOptions();
                JSONObject jsonQuestion = new JSONObject();
                jsonQuestion.put("question_id", question.getQuestionId());
                jsonQuestion.put("question_type", questionTypeToCode(question.getType()));
                jsonQuestion.put("explanation", question.getCode());
                boolean isQuestionAnswered = false;
                if (null != questionOptions) {
                    JSONArray jOptions = new JSONArray();
                    for (int j = 0; j < questionOptions.size(); j++) {
                        JSONObject jsonOption = new JSONObject();
                        if (questionOptions.get(j).getChecked()) {
                            totalBitValue = totalBitValue + questionOptions.get(j).getBitValue();
                            jsonOption.put("option_id", questionOptions.get(j).getOptionId());
                            String placeHolder = questionOptions.get(j).getPlaceholder();
                            // Rating questions send the option's score as the explanation, and
                            // every other type sends its placeholder text.
                            if (question.getType() == QuestionType.Q_RATING || question.getType() == QuestionType.Q_RATING_MULTIPLE) {
                                jsonOption.put("explanation", questionOptions.get(j).getScore());
                            } else {
                                jsonOption.put("explanation", placeHolder);
                            }
                            jOptions.put(jsonOption);
                            isQuestionAnswered = true;
                        }
                    }
                    // These keys are written only for questions with options. A question with
                    // options but nothing checked gets 0 and an empty array, and it is kept only
                    // if getAnswered() is true.
                    jsonQuestion.put("bit_value", totalBitValue);
                    jsonQuestion.put("response", jOptions);
                }
                /*
                 * Only answered questions are added to the responses
                 */
                if (question.getAnswered() || isQuestionAnswered) {
                    answers.put(jsonQuestion);
                }
            }
            pollJSON.put("responses", answers);
            DebugLog.error("bk_test", "json object ===" + pollJSON.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pollJSON;
    }
}
