// Stand-in for the maker's content-provider library (not served): marks a table type's column-name constant.
package bratania.android.simpleprovider.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    enum Type {INTEGER, REAL, TEXT, BLOB}

    Type type();

    boolean primaryKey() default false;

    boolean notNull() default false;

    boolean hasDefaultValue() default false;

    long defaultValueAsLong() default 0;

}
