// Stand-in for the Jump insights SDK's bundled Gson annotation (jump.libs.gson.annotations), which
// no registry here serves: the copies under jump/ in the "via" program's tree name their fields'
// JSON names with it.
package jump.libs.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
