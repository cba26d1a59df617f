// Stand-in for the maker's content-provider library (not served): the base of tables whose rows change over time.
package bratania.android.simpleprovider.database;

public interface BaseTimingTable extends BaseTable {
}
