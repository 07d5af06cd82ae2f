/*
 * Defines a rule node that either compares a subject with a value through an operator or holds a
 * chain of nested conditions, and can be serialized or passed through an Android Parcel. The
 * Parcel layout is: the subject, a flag then the operator name, the value, and a flag then the
 * child count and each child in turn. The private constructor must read these fields in exactly
 * that order.
 */
package tv.accedo.one.core.model.components

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.device.AnySerializer

@Serializable
data class Condition(
        val subject: String? = null,
        @SerialName("type")
        val operator: Operator? = null,
        @Serializable(with = AnySerializer::class)
        val value: Any? = null,
        val conditions: List<Condition>? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else Operator.valueOf(parcel.readString()!!),
            parcel.readValue(Condition::class.java.classLoader),
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<Condition>(size).apply {
                    for (i in 0 until size) {
                        this.add(Condition.CREATOR.createFromParcel(parcel))
                    }
                }
            }
    )

    /**
     * These helpers classify the operator passed in, not this instance's own operator. EXISTS is
     * the only unary operator.
     */
    fun isUnary(operator: Operator?): Boolean = operator == Operator.EXISTS
    fun isBinary(operator: Operator?): Boolean = operator in binaryOperators
    fun isMembership(operator: Operator?): Boolean = operator in membershipOperators
    /**
     * Gives false for both a null list and an empty list.
     */
    fun isConditionChain(): Boolean = !conditions.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    @Serializable
    enum class Operator {
        EQ, // =
        NE, // !=
        GT, // >
        GTE, // >=
        LT, // <
        LTE, // <=
        IN, // in
        NIN, // not in
        DOES_INTERSECT,
        DOES_NOT_INTERSECT,
        EXISTS,
        AND,
        OR
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(subject)
        if (operator == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeString(operator.name)
        }
        // The value must be a type that Parcel.writeValue can marshal, or the write fails.
        out.writeValue(value)
        if (conditions == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(conditions.size)
            conditions.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Condition> = object : Parcelable.Creator<Condition> {
            override fun createFromParcel(parcel: Parcel): Condition = Condition(parcel)
            override fun newArray(size: Int): Array<Condition?> = arrayOfNulls(size)
        }
        /**
         * AND and OR are in neither list and are not unary, so all three helpers return false for
         * them.
         */
        val binaryOperators :List<Operator> = listOf(Operator.EQ, Operator.NE, Operator.GT, Operator.GTE, Operator.LT, Operator.LTE)
        val membershipOperators :List<Operator> = listOf(Operator.IN, Operator.NIN, Operator.DOES_INTERSECT, Operator.DOES_NOT_INTERSECT)
    }
}
