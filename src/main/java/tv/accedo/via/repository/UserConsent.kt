/*
 * Holds a user's consent terms with flags for term availability and privacy-term display.
 */
package tv.accedo.via.repository

import tv.accedo.via.model.terms.UserTerm

data class UserConsent(val userTerms: Array<UserTerm> = arrayOf(), val termsAvailable: Boolean = false, val showPrivacyTerms: Boolean = false)
