/*
 * Decides whether a Condition holds against a BindingContext. evaluate picks a path from the
 * operator: chains go to evaluateConditionChain, unary operators test whether a key path exists,
 * and binary operators compare a subject looked up by key path with a value resolved by the
 * context. Membership operators look up collections by key path and pass them to isIn or
 * doesIntersect. Before any comparison, the value is coerced to the subject's type. Failures are
 * raised as ConditionException, and evaluateSafely turns them into a caller-given default.
 */
package app.binding

import app.device.getValueByKeyPath
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Condition.Operator

object ConditionEvaluator {

    /**
     * Wraps every evaluation failure here; lookup failures keep their BindingException as the
     * cause.
     */
    class ConditionException(message: String, cause: Exception? = null) : Exception(message, cause)

    fun Condition.evaluate(context: BindingContext): Boolean {
        val operator = this.operator
        val subject = this.subject
        val value = this.value

        /**
         * Chains are tried first, so their sub-conditions are evaluated recursively before any
         * single-operator branch is considered.
         */
        if (isConditionChain()) {
            return evaluateConditionChain(this, context)
        } else if (operator != null && isUnary(operator) && subject != null) {
            val exists = keyPathExists(subject, context)
            // The existence result is compared with value, which defaults to true. For example, a
            // value of "false" is coerced to false, so the condition holds only when the key path
            // is missing.
            return isEqual(exists, value?:true)
        } else if (operator != null && isBinary(operator) && value != null && subject != null) {
            // the value must be of a supported type to continue
            if (!isSupportedValue(value)) {
                throw ConditionException("Unsupported value '$value' for binary condition.")
            }

            // check for subject resolving to a value
            val leftHandOperand = try {
                // A subject with "{{" is treated as a template and resolved first; the result is
                // then split on "." to walk the variables.
                val keyPathSubject = if (subject.contains("{{")) context.resolve(subject) else subject
                context.variables.getValueByKeyPath(keyPathSubject.split("."))
                    ?: throw BindingException("KeyPath lookup for path '$subject' has failed.")

            } catch (exceptionKeyPath: BindingException) {
                // For EQ and NE only, a missing subject becomes "". EQ with value "" therefore
                // matches a missing key, and NE with a non-empty value is true.
                if (operator == Operator.EQ || operator == Operator.NE) {
                    "" // replace the unresolvable subject with empty string
                } else {
                    throw ConditionException("Couldn't resolve subject for Operator '$operator', with subject '$subject' and value '$value'.", exceptionKeyPath)
                }
            }

            // String values may contain templates, so they are resolved; other values are compared
            // as given.
            val rightHandOperand = if (value is String) context.resolve(value) else value


            return when (operator) {
                // all comparison expects that both left and right operands are same type
                Operator.GT, Operator.LT, Operator.GTE, Operator.LTE -> compareOrdered(
                    leftHandOperand,
                    rightHandOperand,
                    operator
                )
                Operator.EQ -> isEqual(leftHandOperand, rightHandOperand)
                Operator.NE -> !isEqual(leftHandOperand, rightHandOperand)
                else -> throw ConditionException("Unsupported Operator '$operator', with subject '$subject' and value '$value'.")
            }
        } else if (operator != null && isMembership(operator) && value != null && subject != null ) {
            // Lookup failures become ConditionException; a ConditionException thrown by isIn or
            // doesIntersect passes through unchanged.
            try {
                when(operator) {
                    // For membership check value is: keypath, and subject is one that checks if its contained within the array/map
                    Operator.IN, Operator.NIN -> {
                        // For IN/NIN the subject is resolved as text to search for, while value
                        // must be a String key path naming the list or map.
                        val resolvedSubject = context.resolve(subject)
                        val valueListString = value as String
                        val valueKeyPath = if(valueListString.contains("{{")) context.resolve(valueListString) else valueListString
                        val valueList = context.variables.getValueByKeyPath(valueKeyPath.split("."))
                            ?: throw BindingException("KeyPath lookup for path '$valueListString' has failed.")
                        // The resolved subject is compared with each entry through isEqual, so
                        // entries are coerced to the subject's type.
                        val contains = isIn(resolvedSubject, valueList)
                        return if (operator == Operator.IN) contains else !contains
                    }
                    Operator.DOES_INTERSECT, Operator.DOES_NOT_INTERSECT -> {
                        // Here both subject and value are key paths, and each must lead to a
                        // collection or map.
                        val keyPathSubject = if (subject.contains("{{")) context.resolve(subject) else subject
                        val subjectCollection = context.variables.getValueByKeyPath(keyPathSubject.split("."))
                            ?: throw BindingException("KeyPath lookup for path '$subject' has failed.")
                        val valueListString = value as String
                        val valueKeyPath = if(valueListString.contains("{{")) context.resolve(valueListString) else valueListString
                        val valueCollection = context.variables.getValueByKeyPath(valueKeyPath.split("."))
                            ?: throw BindingException("KeyPath lookup for path '$valueListString' has failed.")

                        val intersect = doesIntersect(subjectCollection, valueCollection)
                        return if (operator == Operator.DOES_INTERSECT) intersect else !intersect
                    }
                    else -> throw ConditionException("Unsupported Operator '$operator', with subject '$subject' and value '$value'.")
                }
            } catch (exception: BindingException) {
                throw ConditionException("Couldn't resolve value for Operator '$operator', with subject '$subject' and value '$value'.", exception)
            }
        } else {
            // This branch is also reached when subject or value is null for an operator that needs
            // them.
            throw ConditionException("Unsupported Operator '$operator'.")
        }
    }

    /**
     * Only ConditionException is replaced by defaultValue; any other exception still propagates.
     */
    fun Condition.evaluateSafely(context: BindingContext, defaultValue: Boolean): Boolean {
        return try {
            evaluate(context)
        } catch (e: ConditionException) {
            defaultValue
        }
    }


    /**
     * A null or empty list gives false for every operator. AND stops at the first false and OR at
     * the first true. After the loop, AND returns true and any other operator returns false, so OR
     * over [false, false] is false.
     */
    fun evaluateConditionChain(condition: Condition, context: BindingContext) : Boolean {
        val subConditions = condition.conditions
        if (subConditions.isNullOrEmpty()) {
            return false
        }
        for(subCondition in subConditions) {
            if(condition.operator == Operator.AND) {
                if(!subCondition.evaluate(context)) return false
            }
            if(condition.operator == Operator.OR) {
                if(subCondition.evaluate(context)) return true
            }
        }
        return condition.operator == Operator.AND
    }


    @Throws(ConditionException::class)
    fun isEqual(subject: Any?, value: Any?): Boolean {
        val coercedValue = coerceValueType(subject, value)

        if (!isSameClass(subject, coercedValue)) {
            throw ConditionException("subject and value types are different")
        }

        // Check for enumerable equality

        return when(subject) {
            is Int -> subject == coercedValue as Int
            is Double -> subject == coercedValue as Double
            is String -> subject == coercedValue as String
            is Boolean -> subject == coercedValue as Boolean
            else -> false
        }
    }

    /**
     * Accepts a collection or the keys of a map. Null entries and unsupported entries are skipped.
     * For example, subject "2" and list [1, 2] match because 2 is coerced to "2".
     */
    @Throws(ConditionException::class)
    fun isIn(subject: Any?, value: Any?): Boolean{
        // We iterate through the list so existance doesnt need to be exact...
        // We allow int and float strings to be evalulated as equal
        val isInCollection = value as? Collection<*> ?: (value as? Map<*,*>)?.keys ?: throw ConditionException("IN / NIN operation couldn't completed. Subject is not Map or Array")

        for(inner in isInCollection) {
            if(inner != null &&  isSupportedValue(inner)) {
                if(isEqual(subject, inner)) {
                    return true
                }
            }
        }
        return false
    }

    @Throws(ConditionException::class)
    fun doesIntersect(subject: Any?, value: Any?): Boolean{
        // Maps contribute their keys, and both sides become sets. Matching uses plain equality
        // with no coercion, so 1 and "1" do not intersect.
        val subjectCollection =
            (subject as? Collection<*>)?.toSet()
                ?: (subject as? Map<*, *>)?.keys?.toSet() ?: throw ConditionException("DOES_INTERSECT / DOES_NOT_INTERSECT operation couldn't be completed. Subject is not a Map or Array")
        val valueCollection =
            (value as? Collection<*>)?.toSet()
                ?: (value as? Map<*, *>)?.keys?.toSet() ?: throw ConditionException("DOES_INTERSECT / DOES_NOT_INTERSECT operation couldn't be completed. Value is not a Map or Array")

        // Two empty collections count as intersecting.
        if(subjectCollection.isEmpty() && valueCollection.isEmpty()) {
            return true
        }
        return subjectCollection.intersect(valueCollection).isNotEmpty()
    }

    /**
     * For example, subject 10 and value "9" coerce to 9, so GT is true. A Boolean subject coerces
     * the value to Boolean, which is not orderable, so the call throws.
     */
    @Throws(ConditionException::class)
    fun compareOrdered(subject: Any?, value: Any?, op: Operator): Boolean {
        // If value and subject aren't the same class we will try to convert the value to match...
        // This allows e.g. a numeric string value to be compared against a numeric subject.
        val coercedValue = coerceValueType(subject, value)
        if (!isOrderable(coercedValue)) {
            throw ConditionException("subject and value types are different, or orderable value type is not allowed (it's a boolean)")
        }
        if (!isSameClass(subject, coercedValue)) {
            throw ConditionException("subject and value types are different, or orderable value type is not allowed (it's a boolean)")
        }

        return when(subject) {
            is Int -> {
                val b = coercedValue as Int
                // Any operator other than GT, LT and LTE is treated as GTE.
                when(op) {
                    Operator.GT -> subject > b
                    Operator.LT -> subject < b
                    Operator.LTE -> subject <= b
                    else -> subject >= b
                }
            }
            is Double -> {
                val b = coercedValue as Double
                when(op) {
                    Operator.GT -> subject > b
                    Operator.LT -> subject < b
                    Operator.LTE -> subject <= b
                    else -> subject >= b
                }
            }
            is String -> {
                val b = coercedValue as String
                // Strings are compared lexicographically, so "10" is less than "9".
                when(op) {
                    Operator.GT -> subject.compareTo(b) > 0
                    Operator.LT -> subject.compareTo(b) < 0
                    Operator.LTE -> subject.compareTo(b) <= 0
                    else -> subject.compareTo(b) >= 0
                }
            }
            else -> false
        }
    }

    // Mark: Evaluation Helper Methods
    fun isSameClass(a: Any?, b: Any?): Boolean {
        // Compares runtime classes exactly, so Int and Double differ. A null argument throws
        // NullPointerException, which the ConditionException handlers do not catch.
        return a!!.javaClass == b!!.javaClass
    }

    @Throws(ConditionException::class)
    fun coerceValueType(a: Any?, b: Any?): Any? {
        // Values of the same class are returned unchanged.
        if (isSameClass(a, b)) {
            return b
        }
        try {
            // Conversion goes through toString. For example, Double 3.0 becomes "3.0", which toInt
            // rejects, giving a ConditionException. The Boolean case never throws, because
            // toBoolean is true only for "true" ignoring case. For other subject types the value
            // is returned unchanged, and the later class check decides.
            return when(a) {
                is Int -> b.toString().toInt() // try to convert value to the subject's type
                is Double -> b.toString().toDouble()
                is String -> b.toString()
                is Boolean -> b.toString().toBoolean()
                else -> b
            }
        } catch (error: NumberFormatException) {
            throw ConditionException("subject and value types are different and to convert the value to type of the subject has failed", error)
        }
    }

    /**
     * Only these four types can take part in equality; Long or Float values, for instance, are
     * rejected.
     */
    fun isSupportedValue(value: Any?): Boolean {
        return when(value) {
            is Int -> true
            is Double -> true
            is Boolean -> true
            is String -> true
            else -> false
        }
    }

    /**
     * Boolean is excluded, so ordered operators never compare booleans.
     */
    fun isOrderable(value: Any?): Boolean {
        return when(value) {
            is Int -> true
            is Double -> true
            is String -> true
            else -> false
        }
    }

    /**
     * Any exception, including a failed template resolution, yields false, and a null lookup
     * counts as missing.
     */
    fun keyPathExists(keyPath: String, context: BindingContext) : Boolean {
        return try {
            val replacedKeyPath = if(keyPath.contains("{{")) context.resolve(keyPath) else keyPath
            val lookup = context.variables.getValueByKeyPath(replacedKeyPath.split("."))
            if (lookup == null) {
                throw BindingException("KeyPath lookup for path '$keyPath' has failed.")
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }
}
