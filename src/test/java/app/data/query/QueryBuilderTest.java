/*
 * Checks that QueryBuilder turns a chain of where, group, order and limit calls into parameterised
 * SQL plus a list of bound values, and into a debug string with those values written inline. An
 * anonymous subclass supplies the table name and maps each field to a column by prefixing c_. The
 * same builder and its values are checked in both forms.
 */
package app.data.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class QueryBuilderTest {

    private static QueryBuilder<Object> builder() {
        return new QueryBuilder<Object>(Object.class) {
            @Override
            public String columnName(String fieldName) {
                return "c_" + fieldName;
            }

            @Override
            public String tableName() {
                return "jobs";
            }
        };
    }

    @Test
    public void buildsWhereGroupsOrderAndLimitWithBoundValues() {
        QueryBuilder<Object> query = builder();
        query.whereLike("code", "LH");
        query.beginGroup().whereIsNull("airport").or().whereAfter("until", new Date(5000L)).endGroup();
        // Two columns but only one sort order: the expected SQL shows the second column, until,
        // falling back to ASC.
        query.orderBy(new String[]{"from", "until"}, new SortOrder[]{SortOrder.DESCENDING});
        query.limit = 3;

        List<Object> values = new ArrayList<>();
        assertEquals("SELECT * FROM jobs WHERE c_code LIKE ? AND (c_airport IS NULL OR c_until > ?)"
                + " ORDER BY c_from DESC, c_until ASC LIMIT 3;", query.buildSql(values));
        // Values come back in placeholder order: the LIKE value gets a trailing % added, and the
        // Date is bound as its epoch milliseconds, so LH becomes LH% and new Date(5000) becomes
        // 5000L.
        assertArrayEquals(new Object[]{"LH%", 5000L}, values.toArray());
        assertEquals("SELECT * FROM jobs WHERE c_code LIKE 'LH%' AND (c_airport IS NULL OR c_until > 5000)"
                + " ORDER BY c_from DESC, c_until ASC LIMIT 3;", query.toDebugSql());
    }
}
