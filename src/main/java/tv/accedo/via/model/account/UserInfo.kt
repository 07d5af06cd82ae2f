/*
 * Holds an account's identity, auth token, locale details and offers; only offers is a var, so it
 * can be replaced after construction.
 */
package tv.accedo.via.model.account

class UserInfo( val id: String,
                    val authToken: String,
                    val displayName: String,
                    val firstName: String,
                    val lastName: String,
                    val currency: String,
                    val locale: String,
                    val country: String,
                    val email: String,
                    val trackingHash: String,
                    var offers: List<UserOffer>)
