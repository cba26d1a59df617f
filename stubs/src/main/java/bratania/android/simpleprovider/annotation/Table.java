// Stand-in for the maker's content-provider library (not served): marks a provider's nested table type.
package bratania.android.simpleprovider.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /** The table name. */
    String value();

    /** The database version that first has this table. */
    int since() default 1;

    /** The sort order of a query that gives none. */
    String defaultSortOrder() default "";

}
