/*
 * Data class for a search action holding one query string, serialized under the "search"
 * discriminator. When no params are given, the query is empty. Parcelling goes through the nested
 * Params, which writes the query as a single string. The outer Creator reads it back via
 * Params.CREATOR, so both sides depend on that one-string layout.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("search")
data class OneActionSearch(val params: Params = Params()) : OneAction() {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OneActionSearch> = Creator()

    fun instance(query: String) = OneActionSearch(Params(query))
  }

  class Creator : Parcelable.Creator<OneActionSearch> {
    override fun createFromParcel(parcel: Parcel) =
        OneActionSearch(Params.CREATOR.createFromParcel(parcel))

    override fun newArray(size: Int) = arrayOfNulls<OneActionSearch>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    params.writeToParcel(parcel, flags)
  }

  @Serializable
  data class Params(val query: String = "") : Parcelable {
    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Params> = Creator()
    }

    class Creator : Parcelable.Creator<Params> {
      override fun createFromParcel(parcel: Parcel) =
          Params(parcel.readString()!!)

      override fun newArray(size: Int) = arrayOfNulls<Params>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(query)
    }
  }
}
