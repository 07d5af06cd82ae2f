package tv.accedo.via.activity.user

import tv.accedo.via.base.AbstractAppCompatActivity

/**
 * The privacy terms screen; it is given the shared RepositoryHolder.
 */
class UserPrivacyTermsActivity : AbstractAppCompatActivity()
