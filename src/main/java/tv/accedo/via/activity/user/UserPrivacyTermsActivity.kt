/*
 * Hands all the screen's work to a UserPrivacyTermsController built in onCreate, which is why the
 * controller must exist before back can be handled. A missing terms array becomes an empty list,
 * and a screenType extra is set on the controller only when present.
 */
package tv.accedo.via.activity.user

import android.os.Bundle
import android.view.View

import tv.accedo.via.R
import tv.accedo.via.base.AbstractAppCompatActivity
import tv.accedo.via.model.terms.UserTerm

/**
 * The privacy terms screen: the terms handed in ("userTerms") for consent, through
 * UserPrivacyTermsController; "screenType" tells which screen asks (login, register, profile).
 */
class UserPrivacyTermsActivity : AbstractAppCompatActivity() {

    private lateinit var controller: UserPrivacyTermsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_privacy_terms)
        // Each parcelable is cast to UserTerm, so an element of any other type throws
        // ClassCastException.
        val userTerms = ArrayList(intent.getParcelableArrayExtra("userTerms").orEmpty().map { it as UserTerm })
        controller = UserPrivacyTermsController(findViewById<View>(R.id.user_privacy_terms_container),
                repositoryHolder, this, userTerms)
        intent.getStringExtra("screenType")?.let { controller.mScreenType = it }
    }

    /**
     * Back never closes the screen directly; it only asks the controller for the logout
     * confirmation.
     */
    override fun onBackPressed() {
        controller.showLogoutConfirmDialog()
    }
}
