/*
 * Holds the string keys for intent extras. Five keys carry a package-style prefix, and three are
 * bare names.
 */
package tv.accedo.via.intent;

public class ExtrasKeys {
    public static final String
            EXTRA_CAST_ORIGIN = "tv.accedo.via.intent.extra.CastOrigin",
            EXTRA_CAST_COMPLETED = "tv.accedo.via.intent.extra.CastCompleted",
            EXTRA_ITEM = "tv.accedo.via.intent.extra.Item",
            EXTRA_RECOMMENDATION_CONTAINER = "tv.accedo.via.intent.extra.RecommendationContainer",
            EXTRA_IS_SPECIAL_CLIP = "tv.accedo.via.intent.extra.IsSpecialClip",
            EXTRA_USER_TERMS = "userTerms",
            EXTRA_OPTIONAL_CONSENT = "optionalConsent",
            EXTRA_SCREEN_TYPE = "screenType";

}
