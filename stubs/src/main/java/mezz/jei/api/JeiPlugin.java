// Stand-in for JEI's @JeiPlugin: marks the classes JEI loads as plugins.
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Kept at run time so the stand-in runtime can check it, as JEI finds plugins by it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
