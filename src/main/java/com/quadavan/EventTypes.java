/*
 * Two enums that pair each event name with a fixed integer code, exposed through getCode.
 */
package com.quadavan;

public interface EventTypes
{
    /**
     * Broad event categories passed to event creation and tracking; buildEvent refuses
     * BK_EVENT_SESSION.
     */
    enum EventCategory
    {
        BK_EVENT_SESSION(1),
        BK_EVENT_IN_APP_PURCHASE(2),
        BK_EVENT_HEATMAP(3),
        BK_EVENT_LOCATION(4),
        BK_EVENT_PAGEVIEW(5),
        BK_EVENT_SOCIAL(6),
        BK_EVENT_ACTIVITY(7),
        BK_EVENT_CUSTOM(8),
        BK_EVENT_ADS(9);
        private final int code;
        EventCategory(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    /**
     * Specific event types, with codes grouped by name: 100 to 102 session, 112 and 113 page
     * views, 114 to 117 social, 120 to 124 activities, 130 to 136 heatmap gestures, 137 and 138
     * banners, and 139 purchases. BK_EVENT_CUSTOM shares code 8 with its category.
     */
    enum EventType
    {
        BK_EVENT_CUSTOM(8),
        BK_EVENT_SESSION_STARTED(100),
        BK_EVENT_SESSION_INTERRUPTED(101),
        BK_EVENT_SESSION_COMPLETED(102),
        BK_EVENT_PAGEVIEW_NATIVE(112),
        BK_EVENT_PAGEVIEW_WEB(113),
        BK_EVENT_SOCIAL_POST(114),
        BK_EVENT_SOCIAL_LIKE(115),
        BK_EVENT_SOCIAL_SHARE(116),
        BK_EVENT_SOCIAL_COMMENT(117),
        BK_SEVENT_ACTIVITY_REQUESTED(120),
        BK_SEVENT_ACTIVITY_TAKEN(121),
        BK_SEVENT_ACTIVITY_RESPONDED(122),
        BK_SEVENT_ACTIVITY_PUSH_RECEIVED(123),
        BK_SEVENT_ACTIVITY_SKIPPED(124),
        BK_EVENT_HEATMAP_TAP(130),
        BK_EVENT_HEATMAP_DOUBLE_TAP(131),
        BK_EVENT_HEATMAP_TRIPLE_TAP(132),
        BK_EVENT_HEATMAP_LONG_TAP(133),
        BK_EVENT_HEATMAP_PINCH(134),
        BK_EVENT_HEATMAP_SWIPE(135),
        BK_EVENT_HEATMAP_CUSTOM_GESTURE(136),
        BK_EVENT_BANNER_DISPLAYED(137),
        BK_EVENT_BANNER_UNIT_CLICKED(138),
        BK_EVENT_IN_APP_PURCHASE(139);

        private final int code;
        EventType(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }
}
