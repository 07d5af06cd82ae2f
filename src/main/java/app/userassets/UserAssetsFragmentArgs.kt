/*
 * Moves the single required "type" argument of the user assets screen between a navigation Bundle
 * and a typed value. toBundle stores it under the "type" key, and fromBundle reads the same key
 * back. How it is stored depends on whether UserAssetsType implements Parcelable or Serializable
 * at runtime, and both methods apply the same check.
 */
package app.userassets

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import tv.accedo.one.app.user.UserAssetsType

data class UserAssetsFragmentArgs(
    val type: UserAssetsType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(UserAssetsType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserAssetsType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(UserAssetsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserAssetsFragmentArgs {
            // The bundle gets this class's loader so that a parcelled value can be rebuilt with
            // the app's classes.
            bundle.classLoader = UserAssetsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(UserAssetsType::class.java) && !Serializable::class.java.isAssignableFrom(UserAssetsType::class.java)) {
                throw UnsupportedOperationException(UserAssetsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A key that is present but holds null throws here, so the args never hold a null
                // type.
                val type = bundle["type"] as UserAssetsType?
                    ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                return UserAssetsFragmentArgs(type)
            }
        }
    }
}
