// Stand-in for the maker's content-provider library (not served): content URIs and table SQL of a SimpleProvider.
package bratania.android.simpleprovider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import bratania.android.simpleprovider.annotation.Column;
import bratania.android.simpleprovider.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SimpleContract {

    public static final String TRUE_AS_STRING = Boolean.TRUE.toString();

    /**
     * @return {@code content://<authority>/<table name>}, the authority being the provider's entry in the manifest.
     */
    public static Uri getContentUri(Context context, Class<? extends SimpleProvider> providerClass, Class<?> table) {
        final String authority;
        try {
            authority = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, providerClass), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(providerClass + " is not in the manifest", e);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath(table.getAnnotation(Table.class).value()).build();
    }

    /**
     * @return {@code content://<authority>/<table name>/<id>}.
     */
    public static Uri getContentItemUri(Context context, Class<? extends SimpleProvider> providerClass,
                                        Class<?> table, long id) {
        return getContentUri(context, providerClass, table).buildUpon().appendPath(Long.toString(id)).build();
    }

    /**
     * @param tableName the table to create, or {@code null} for the name that {@link Table} gives.
     * @return the {@code CREATE TABLE} statement of the table's {@link Column} fields, those of the types it
     * extends first.
     */
    public static String buildSqlCreator(Class<?> table, String tableName) {
        final Map<String, Column> columns = new LinkedHashMap<>();
        collectColumns(table, columns);
        final StringBuilder sql = new StringBuilder("CREATE TABLE ")
                .append(tableName != null ? tableName : table.getAnnotation(Table.class).value()).append(" (");
        String separator = "";
        for (Map.Entry<String, Column> entry : columns.entrySet()) {
            final Column column = entry.getValue();
            sql.append(separator).append(entry.getKey()).append(' ').append(column.type().name());
            if (column.primaryKey()) sql.append(" PRIMARY KEY");
            if (column.notNull()) sql.append(" NOT NULL");
            if (column.hasDefaultValue()) sql.append(" DEFAULT ").append(column.defaultValueAsLong());
            separator = ", ";
        }
        return sql.append(')').toString();
    }

    private static void collectColumns(Class<?> type, Map<String, Column> columns) {
        for (Class<?> parent : type.getInterfaces()) collectColumns(parent, columns);
        for (Field field : type.getDeclaredFields()) {
            final Column column = field.getAnnotation(Column.class);
            if (column == null || !Modifier.isStatic(field.getModifiers())) continue;
            try {
                columns.put((String) field.get(null), column);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private SimpleContract() {
    }

}
