/*
 * Models an item action that carries one path, serializable under the name ITEM_ACTION and
 * parcelable by handing all parcel data to the nested Parameters, whose layout writeToParcel and
 * CREATOR share.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ITEM_ACTION")
data class OneActionItemAction(
  val parameters: Parameters
) : OneAction() {
  @Serializable
  @Parcelize
  data class Parameters(
    val path: String = ""
  ) : Parcelable

  override fun describeContents(): Int = 0
  /**
   * Only the parameters are written, so createFromParcel must read exactly them back.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = parameters.writeToParcel(out, flags)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OneActionItemAction> = object : Parcelable.Creator<OneActionItemAction> {
      override fun createFromParcel(parcel: Parcel): OneActionItemAction = OneActionItemAction(parcelableCreator<Parameters>().createFromParcel(parcel))
      override fun newArray(size: Int): Array<OneActionItemAction?> = arrayOfNulls(size)
    }

    // Wraps the path in Parameters; an omitted path defaults to empty there.
    fun instance(path: String) = OneActionItemAction(Parameters(path))
  }
}
