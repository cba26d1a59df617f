// Stand-in for the maker's content-provider library (not served): a content provider over SQLite whose tables
// are the subclass's nested types annotated with @Table.
package bratania.android.simpleprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import bratania.android.simpleprovider.annotation.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SimpleProvider extends ContentProvider {

    /**
     * Set to {@link SimpleContract#TRUE_AS_STRING} on an update's URI, the update runs its selection as SQL.
     */
    public static final String PARAM__USE_RAW_SQL = "8f0c7dd3-8671-464d-982e-fa8d93658938.use_raw_sql";

    private final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    private final Map<String, Table> tables = new HashMap<>();

    /**
     * Asked at each use, so a new name opens another database.
     */
    protected abstract String getDatabaseFileName();

    protected abstract int getDatabaseVersion();

    /**
     * Brings a database from {@code oldVersion} to {@code newVersion}; here, nothing.
     */
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public boolean onCreate() {
        for (Class<?> type : getClass().getDeclaredClasses()) {
            final Table table = type.getAnnotation(Table.class);
            if (table != null) tables.put(table.value(), table);
        }
        return true;
    }

    private SQLiteDatabase getDatabase() {
        final String fileName = getDatabaseFileName();
        synchronized (helpers) {
            SQLiteOpenHelper helper = helpers.get(fileName);
            if (helper == null) {
                helper = new SQLiteOpenHelper(getContext(), fileName, null, getDatabaseVersion()) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        for (Class<?> type : SimpleProvider.this.getClass().getDeclaredClasses()) {
                            final Table table = type.getAnnotation(Table.class);
                            if (table != null && table.since() <= getDatabaseVersion())
                                db.execSQL(SimpleContract.buildSqlCreator(type, null));
                        }
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        onDatabaseUpgrade(db, oldVersion, newVersion);
                    }
                };
                helpers.put(fileName, helper);
            }
            return helper.getWritableDatabase();
        }
    }

    private Table getTable(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        final Table table = segments.isEmpty() || segments.size() > 2 ? null : tables.get(segments.get(0));
        if (table == null) throw new IllegalArgumentException("Unknown URI: " + uri);
        return table;
    }

    /**
     * @return the selection, limited to the row of an item URI ({@code /<table>/<id>}).
     */
    private static String getSelection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        final String byId = "_id = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    private Uri getTableUri(Uri uri) {
        return new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                .appendPath(uri.getPathSegments().get(0)).build();
    }

    protected void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(getTableUri(uri), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Table table = getTable(uri);
        final Cursor cursor = getDatabase().query(table.value(), projection, getSelection(uri, selection),
                selectionArgs, null, null,
                TextUtils.isEmpty(sortOrder) && !table.defaultSortOrder().isEmpty() ? table.defaultSortOrder()
                        : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), getTableUri(uri));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id = getDatabase().insertOrThrow(getTable(uri).value(), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(getTableUri(uri), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final Table table = getTable(uri);
        final int count;
        if (SimpleContract.TRUE_AS_STRING.equals(uri.getQueryParameter(PARAM__USE_RAW_SQL))) {
            final SQLiteStatement statement = getDatabase().compileStatement(selection);
            try {
                if (selectionArgs != null) statement.bindAllArgsAsStrings(selectionArgs);
                count = statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } else
            count = getDatabase().update(table.value(), values, getSelection(uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = getDatabase().delete(getTable(uri).value(), getSelection(uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

}
