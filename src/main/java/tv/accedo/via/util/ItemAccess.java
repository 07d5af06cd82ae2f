/*
 * Five access outcomes, from allowed, through validation, login or subscription, to not allowed.
 */
package tv.accedo.via.util;

public enum ItemAccess {
    ALLOWED, VALIDATE_AUTHORIZED_TO_PLAY, LOGIN_REQUIRED, NOT_ALLOWED, SUBSCRIPTION_REQUIRED
}
