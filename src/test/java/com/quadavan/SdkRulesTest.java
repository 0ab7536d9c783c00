/*
 * Checks the SDK's input rules and its activity JSON round trips, with no SDK start and no
 * backend. One test sends event payloads through EventPayloadBuilder.buildArgs; the ones it must
 * refuse go through refused, which expects a PayloadException. Three tests each build an activity
 * envelope with wrap, parse it with the survey, rating or poll parser, change the user's answer on
 * the parsed ActivityData, and serialize it again. Each checks that the ids from the envelope come
 * back out with the answer.
 */
package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quadavan.activitymanager.ActivityData;
import com.quadavan.survey.OpinionPollParser;
import com.quadavan.survey.RatingsParser;
import com.quadavan.survey.SurveyJsonMapper;
import com.quadavan.util.EventPayloadBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void payloadRules() throws Exception {
        // A page view with both ends set is split by buildArgs: pageFrom goes to args[0], pageTo
        // to args[1], and every other field ends up in the JSONObject at args[2], which is where
        // "items" is read back as 3.
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageFrom", "Home");
        page.put("pageTo", "Cart");
        page.put("items", 3);
        Object[] args = EventPayloadBuilder.buildArgs(page, EventTypes.EventCategory.BK_EVENT_PAGEVIEW);
        assertEquals("Home", args[0]);
        assertEquals("Cart", args[1]);
        assertEquals(3, ((JSONObject) args[2]).getInt("items"));

        // Each map below is a case the builder must reject: a page view with no pageTo, a social
        // event carrying only "network", a key with a hyphen in it, and a single value 2100
        // characters long.
        HashMap<String, Object> noTarget = new HashMap<>();
        noTarget.put("pageFrom", "Home");
        refused(noTarget, EventTypes.EventCategory.BK_EVENT_PAGEVIEW);
        HashMap<String, Object> social = new HashMap<>();
        social.put("network", "x");
        refused(social, EventTypes.EventCategory.BK_EVENT_SOCIAL);
        HashMap<String, Object> badKey = new HashMap<>();
        badKey.put("item-id", 1);
        refused(badKey, EventTypes.EventCategory.BK_EVENT_CUSTOM);
        HashMap<String, Object> large = new HashMap<>();
        // A 2100-element char array starts as all NUL characters, and replace turns them into 'a'.
        // That gives a 2100-character text value.
        large.put("text", new String(new char[2100]).replace('\0', 'a'));
        refused(large, EventTypes.EventCategory.BK_EVENT_CUSTOM);
    }

    /**
     * Passes only if buildArgs throws PayloadException with a message. If it returns normally,
     * fail reports the accepted payload, and any other exception fails the test.
     */
    private static void refused(HashMap<String, Object> payload, EventTypes.EventCategory category) {
        try {
            EventPayloadBuilder.buildArgs(payload, category);
            fail("accepted " + payload);
        } catch (PayloadException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    /**
     * Builds the envelope that the three parsers read: the activityType code sits beside a "data"
     * object. Before nesting, id "a-1" and campaignId "c-1" are put into the caller's own data
     * object, so that object changes too. The serialized output must later echo these ids as
     * activityId and campaignId.
     */
    private static String wrap(String type, JSONObject data) throws Exception {
        return new JSONObject().put("activityType", type).put("data", data.put("id", "a-1").put("campaignId", "c-1")).toString();
    }

    @Test
    public void aSurveyIsParsedAndItsAnswersSentWithTheirIds() throws Exception {
        JSONObject options = new JSONObject().put("options", new JSONArray()
                .put(new JSONObject().put("id", "o1").put("option", "Friends").put("is_explanation_required", "0").put("bit_value", 1))
                .put(new JSONObject().put("id", "o2").put("option", "Other").put("is_explanation_required", "0").put("bit_value", 2)));
        JSONObject survey = new JSONObject().put("title", "Visit").put("description", "Two questions").put("thankyouMessage", "Thanks")
                .put("allowSkip", "1").put("questions", new JSONArray().put(new JSONObject().put("questionId", "q1")
                        .put("questionType", "3").put("isRequired", "1").put("question", "How?").put("optionSet", options)));
        // Type "0" is the survey envelope. The survey's "title" is read back through getSubtitle,
        // and allowSkip "1", a string, becomes true.
        ActivityData data = new SurveyJsonMapper(wrap("0", survey)).parseActivity();
        assertEquals("Visit", data.getSurveyData().getSubtitle());
        assertTrue(data.getSurveyData().getSkipAllowed());
        // Only the second option, o2 with bit_value 2, is checked. So the single response must
        // carry question_id q1, bit_value 2 and option_id o2.
        data.getSurveyData().getQuestions().get(0).getOptions().get(1).setChecked(true);
        JSONObject sent = new SurveyJsonMapper().serializeActivity(data);
        assertEquals("a-1", sent.getString("activityId"));
        assertEquals("c-1", sent.getString("campaignId"));
        JSONObject answer = sent.getJSONArray("responses").getJSONObject(0);
        assertEquals("q1", answer.getString("question_id"));
        assertEquals(2, answer.getInt("bit_value"));
        assertEquals("o2", answer.getJSONArray("response").getJSONObject(0).getString("option_id"));
    }

    @Test
    public void aRatingIsParsedAndSentWithItsIds() throws Exception {
        JSONObject rating = new JSONObject().put("name", "Shop").put("description", "Like us?").put("allowSkip", "1")
                .put("ratingType", "0").put("allowAppStore", "1").put("appStoreMinRate", "4").put("isFeedbackRequired", "1")
                .put("feedbackLabel", "More").put("submitTitle", "SUBMIT");
        // Type "1" is read by RatingsParser. Selecting 4 on the parsed data is what shows up as
        // responses.rating_value.
        ActivityData data = new RatingsParser(wrap("1", rating)).parseRatings();
        data.getRatingsData().setSelectedRating(4);
        JSONObject sent = new RatingsParser().toJson(data);
        assertEquals("a-1", sent.getString("activityId"));
        assertEquals("c-1", sent.getString("campaignId"));
        assertEquals(4, sent.getJSONObject("responses").getInt("rating_value"));
    }

    @Test
    public void aPollIsParsedSentWithTheChosenOptionAndGetsTheServerCounts() throws Exception {
        JSONObject poll = new JSONObject().put("opinionPollName", "Delivery").put("title", "Poll").put("thankyouMessage", "Thanks")
                .put("submitTitle", "VOTE").put("allowSkip", "1").put("opinionPollQuestion", "When?").put("chartType", "0")
                .put("options", new JSONArray().put(new JSONObject().put("optionId", "p1").put("optionLabel", "Morning").put("optionValue", 4))
                        .put(new JSONObject().put("optionId", "p2").put("optionLabel", "Evening").put("optionValue", 7)));
        // Type "5" is read by OpinionPollParser. One parser instance serializes both before and
        // after an option is chosen.
        ActivityData data = new OpinionPollParser(wrap("5", poll)).parseOpinionPoll();
        OpinionPollParser parser = new OpinionPollParser();
        // With no option selected, toJson leaves out the "responses" key entirely.
        assertFalse(parser.toJson(data).has("responses"));
        data.getPollData().getOptions().get(1).setSelected(true);
        JSONObject sent = parser.toJson(data);
        assertEquals("a-1", sent.getString("activityId"));
        assertEquals("p2", sent.getJSONObject("responses").getString("opinion_id"));
        // The server's reply lists p2 with optionValue 8. applyResults sets the votes of the
        // matching option, the second one, from 7 to 8, which shows the counts are matched to
        // options by optionId.
        parser.applyResults("{\"statusCode\":200,\"data\":{\"options\":[{\"optionId\":\"p2\",\"optionValue\":8}]}}", data.getPollData());
        assertEquals(8, data.getPollData().getOptions().get(1).getVotes());
    }
}
