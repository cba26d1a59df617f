// Stand-in for the maker's content-provider library (not served): a table with a row ID.
package bratania.android.simpleprovider.database;

import bratania.android.simpleprovider.annotation.Column;

public interface BaseTable {

    @Column(type = Column.Type.INTEGER, primaryKey = true, notNull = true)
    String _ID = "_id";

}
