/*
 * Resolves configured field definitions into concrete values by evaluating each definition's
 * expression against a BindingContext and converting the text by the definition's type. resolveAll
 * walks a name-to-definition map, calls resolveField for each entry and keeps only the non-null
 * results. No state is shared between calls, so they can run in any order.
 */
package analytics;

import kotlin.NoWhenBranchMatchedException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.FieldDefinition;

public final class BindingResolutionKt {

   /**
    * Evaluates the definition's expression against the binding context and converts it by declared
    * type. A null expression, and the NONE, OBJECT and ARRAY types, always yield null. NUMBER and
    * BOOLEAN pass the evaluated text through StringsKt.toIntOrNull and StringsKt.toBooleanStrictOrNull.
    */
   public static final Object resolveField(FieldDefinition definition, BindingContext bindingContext) {
      // The "<this>" label marks the definition as the receiver of a Kotlin extension function; a
      // null definition fails here before any evaluation.
      Intrinsics.checkNotNullParameter(definition, "<this>");
      Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
      String expression = definition.getExpression();
      Object value;
      if (expression == null) {
         value = null;
      } else {
         switch (definition.getType()) {
            case STRING:
               // evaluate$default with mask 2 leaves the second evaluate argument at its declared
               // default and passes only the expression.
               value = BindingContext.evaluate$default(bindingContext, expression, null, 2, null);
               break;
            case NUMBER:
               // Non-integer text gives null rather than an exception: "42" becomes 42, while
               // "3.5" or "abc" become null.
               value = StringsKt.toIntOrNull(BindingContext.evaluate$default(bindingContext, expression, null, 2, null));
               break;
            case BOOLEAN:
               // Only the exact text "true" or "false" converts; "True", "1" or " true" give null.
               value = StringsKt.toBooleanStrictOrNull(BindingContext.evaluate$default(bindingContext, expression, null, 2, null));
               break;
            case NONE:
            case OBJECT:
            case ARRAY:
               value = null;
               break;
            default:
               // Thrown for any type constant not named in the cases above.
               throw new NoWhenBranchMatchedException();
         }
      }

      return value;
   }

   public static final Map<String, Object> resolveAll(Map<String, FieldDefinition> map, BindingContext bindingContext) {
      Intrinsics.checkNotNullParameter(map, "<this>");
      Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
      // A LinkedHashMap keeps the result in the iteration order of the input map.
      Map<String, Object> result = new LinkedHashMap<>();
      Iterator<Map.Entry<String, FieldDefinition>> iterator = map.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry<String, FieldDefinition> entry = iterator.next();
         String key = entry.getKey();
         Object value = resolveField(entry.getValue(), bindingContext);
         // Null results are dropped, so the key is absent rather than mapped to null; for example,
         // a NUMBER field that evaluates to "abc" is left out.
         if (value != null) {
            result.put(key, value);
         }
      }

      return result;
   }
}
