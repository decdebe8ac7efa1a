/*
 * Fixed list of SMS-related API features with their numbers. USER_CONSENT is created once and also
 * stored last in ALL_FEATURES, so both refer to the same instance.
 */
package app.sms;

import features.ApiFeature;

public abstract class ConsentTypes {

    public static final ApiFeature USER_CONSENT;

    public static final ApiFeature[] ALL_FEATURES;

    static {
        ApiFeature[] features = new ApiFeature[4];
        features[0] = new ApiFeature("sms_code_autofill", 2L);
        features[1] = new ApiFeature("sms_code_browser", 2L);
        features[2] = new ApiFeature("sms_retrieve", 1L);
        USER_CONSENT = new ApiFeature("user_consent", 3L);
        features[3] = USER_CONSENT;
        ALL_FEATURES = features;
    }
}
