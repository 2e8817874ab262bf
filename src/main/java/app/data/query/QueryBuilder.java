/*
 * Builds a parameterized SELECT from a tree of criteria. Group nodes hold children, leaf nodes
 * render "column operator ?" or "keyword operator (?,...)", and connector nodes replace the
 * implicit AND between siblings. The where-methods attach to whichever group is on top of
 * groupStack, and beginGroup and endGroup push and pop nested, parenthesized groups. buildSql
 * renders table, WHERE, ORDER BY and LIMIT and collects bound values in placeholder order.
 * toSupportQuery passes those values as bind arguments, and toDebugSql splices them back into the
 * text.
 */
package app.data.query;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * SQL query builder.
 */
public class QueryBuilder<E> {

    /**
     * Node of the condition tree; toSql returns this node's SQL fragment and appends its bound
     * values to the given list in placeholder order.
     */
    public abstract static class Criterion {
        public String operator;
        /**
         * Set by GroupCriterion.addChild; a null parent marks the root, whose SQL is not wrapped
         * in parentheses.
         */
        public Criterion parent;

        public abstract String toSql(List<Object> values);

        public void addChild(Criterion child) {
            // Only GroupCriterion overrides this, so adding a child under a leaf or connector
            // throws.
            throw new RuntimeException("No group node");
        }

        @Override
        public String toString() {
            // Renders the SQL, then each bound value in brackets, e.g. "col LIKE ? [ab%]".
            List<Object> values = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            sb.append(toSql(values));
            for (Object value : values) {
                sb.append(" [");
                sb.append(value);
                sb.append(']');
            }

            return sb.toString();
        }
    }

    public static class GroupCriterion extends Criterion {
        public List<Criterion> children;

        @Override
        public String toSql(List<Object> values) {

            StringBuilder sb = new StringBuilder();
            // An empty root group renders as an empty string, which buildSql treats as no WHERE
            // clause.
            if (children != null && children.size() > 0) {
                if (parent != null) {
                    sb.append('(');
                }

                // Siblings join with AND unless a connector sits between them: [A, B] gives "A AND
                // B", while [A, OR, B] gives "A" + " OR" + " " + "B" = "A OR B".
                Criterion previous = null;
                for (Criterion child : children) {
                    if (previous instanceof ConnectorCriterion) {
                        sb.append(' ');
                    } else if (previous != null && !(child instanceof ConnectorCriterion)) {
                        sb.append(" AND ");
                    }
                    sb.append(child.toSql(values));
                    previous = child;
                }

                if (parent != null) {
                    sb.append(')');
                }
            }
            return sb.toString();
        }

        @Override
        public void addChild(Criterion child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(child);
            child.parent = this;
        }
    }

    public static class ParameterListCriterion extends Criterion {
        public String keyword;
        public List<Object> values;

        public ParameterListCriterion(String keyword, String operator, List<Object> values) {
            this.keyword = keyword;
            this.operator = operator;
            this.values = values;
        }

        /**
         * The parameter shadows the field: this.values is this node's list, values is the output
         * list. E.g. keyword status, operator IN and [1, 2] give "status IN (?,?)" and append 1
         * then 2; an empty list gives "status IN ()".
         */
        @Override
        public String toSql(List<Object> values) {
            StringBuilder sb = new StringBuilder();
            // A null keyword renders nothing and binds nothing; a null value list renders only
            // "keyword operator".
            if (keyword != null) {
                sb.append(keyword);
                sb.append(' ');
                sb.append(operator);
                if (this.values != null) {
                    sb.append(" (");
                    boolean first = true;
                    for (Object value : this.values) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append(',');
                        }
                        sb.append("?");
                        values.add(value);
                    }
                    sb.append(')');
                }
            }

            return sb.toString();
        }
    }

    public static class ConnectorCriterion extends Criterion {
        public ConnectorCriterion(String keyword) {
            this.operator = keyword;
        }

        @Override
        public String toSql(List<Object> values) {
            // The leading space fits the group's join logic, which adds no AND before a connector;
            // a null operator falls back to AND.
            if (operator != null) {
                return " " + operator;
            }

            return " AND";
        }
    }

    public static class BinaryCriterion extends Criterion {
        public String column;
        public Object value;

        public BinaryCriterion(String column, String operator, Object value) {
            this.column = column;
            this.operator = operator;
            this.value = value;
        }

        @Override
        public String toSql(List<Object> values) {
            StringBuilder sb = new StringBuilder();
            if (column != null) {
                sb.append(column);
                sb.append(' ');
                sb.append(operator);
                // A null value emits no placeholder, which is how IS NULL renders as "col IS
                // NULL".
                if (value != null) {
                    sb.append(" ?");
                    values.add(value);
                }
            }

            return sb.toString();
        }
    }

    /**
     * The bottom is the root group; the top is the group that receives new conditions.
     */
    public Stack<Criterion> groupStack = new Stack<>();
    public Criterion rootNode = null;
    public List<String> orderColumns = new ArrayList<>();
    /**
     * Parallel to orderColumns: entry i is the direction for column i.
     */
    public List<SortOrder> orderDirections = new ArrayList<>();
    /**
     * Null means no LIMIT clause.
     */
    public Integer limit = null;

    public QueryBuilder(Class entityClass) {

        // The root group is created here, so rootNode is set before any where-method runs and
        // conditions attach under it.
        GroupCriterion node = new GroupCriterion();
        addCondition(node);
    }

    public Criterion addCondition(Criterion node) {
        // Only the first node becomes root and is pushed; later nodes attach under the current top
        // group. If the stack has been emptied, the node is returned but attached nowhere.
        if (rootNode == null) {
            rootNode = node;
            groupStack.push(node);
        } else {
            if (!groupStack.isEmpty()) {
                Criterion parentNode = groupStack.peek();
                parentNode.addChild(node);
            }
        }

        return node;
    }

    public QueryBuilder<E> beginGroup() {
        // Attached to the current top before being pushed, so it becomes a child there and holds
        // everything added until endGroup.
        GroupCriterion node = new GroupCriterion();
        addCondition(node);
        groupStack.push(node);

        return this;
    }

    public QueryBuilder<E> endGroup() {
        // The root can be popped too, after which addCondition attaches nothing.
        if (!groupStack.isEmpty()) {
            groupStack.pop();
        }

        return this;
    }

    public QueryBuilder<E> whereIsNull(String key) {
        addCondition(new BinaryCriterion(columnName(key), "IS NULL", null));
        return this;
    }

    public QueryBuilder<E> or() {
        // E.g. whereIsNull(a).or().whereIsNull(b) renders "a IS NULL OR b IS NULL"; without it the
        // two join with AND.
        addCondition(new ConnectorCriterion("OR"));
        return this;
    }

    public QueryBuilder whereLike(String key, String pattern) {

        // Prefix match: pattern "ab" binds "ab%"; a null pattern becomes "null%".
        String param = pattern + "%";
        addCondition(new BinaryCriterion(columnName(key), "LIKE", param));
        return this;
    }

    public QueryBuilder<E> whereAfter(String name, Date date) {
        // Compares the column against epoch milliseconds with a strict greater-than; a null date
        // throws NullPointerException here.
        Long time = date.getTime();
        addCondition(new BinaryCriterion(columnName(name), ">", time));

        return this;
    }

    public QueryBuilder<E> orderBy(String[] columnNames, SortOrder[] directions) {
        // Each call replaces the previous ordering; null columnNames leaves none.
        orderColumns.clear();
        orderDirections.clear();
        if (columnNames != null) {
            int index = 0;
            for (String name : columnNames) {
                orderColumns.add(columnName(name));
                // Missing directions default to ASCENDING, e.g. columns [a, b] with [DESCENDING]
                // give a DESC, b ASC.
                SortOrder direction = ((directions != null) && (index < directions.length)) ? directions[index] : SortOrder.ASCENDING;
                orderDirections.add(direction);
                index++;
            }
        }

        return this;
    }

    /**
     * Finishes the conditions before the SQL is made: groups left open are closed, so later
     * conditions land in the root group again. Calling it twice changes nothing.
     */
    public QueryBuilder<E> build() {
        while (groupStack.size() > 1) {
            groupStack.pop();
        }

        return this;
    }

    public QueryBuilder<E> prepare() {
        return build();
    }

    /**
     * Column name for a field of the entity; this base implementation always throws.
     *
     * @param fieldName Field name
     * @return Column name
     */
    public String columnName(String fieldName) {
        throw new NullPointerException();
    }

    public String tableName() {
        // buildSql calls this, so building SQL throws unless an override returns a table name.
        throw new NullPointerException();
    }

    public final String buildSql(List<Object> values) {

        StringBuilder sb = new StringBuilder("SELECT * FROM ");
        sb.append(tableName());
        if (rootNode != null) {
            // Values are collected in tree order, matching the left-to-right order of placeholders
            // in the text.
            String where = rootNode.toSql(values);
            if ((where != null) && !where.isEmpty()) {
                sb.append(" WHERE ");
                sb.append(where);
            }
        }

        if ((orderColumns != null) && (orderColumns.size() > 0)) {
            sb.append(" ORDER BY ");
            int index = 0;
            for (String column : orderColumns) {
                if (index > 0) {
                    sb.append(", ");
                }
                sb.append(column);
                // Only an entry equal to ASCENDING, or a missing entry, gives ASC; a null entry
                // gives DESC.
                String direction = (index < orderDirections.size()) && !SortOrder.ASCENDING.equals(orderDirections.get(index)) ? " DESC" : " ASC";
                sb.append(direction);
                index++;
            }
        }

        if (limit != null) {
            sb.append(" LIMIT ");
            sb.append(limit);
        }

        sb.append(';');

        return sb.toString();
    }

    public SupportSQLiteQuery toSupportQuery() {

        List<Object> values = new ArrayList<>();
        String sql = buildSql(values);

        // Bind arguments follow the placeholder order filled by buildSql.
        return new SimpleSQLiteQuery(sql, values.toArray());
    }

    public String toDebugSql() {

        List<Object> values = new ArrayList<>();
        String sql = buildSql(values);

        if (values.size() > 0) {
            // split drops trailing empty strings. The ';' that buildSql always appends keeps a
            // segment after the last '?', so segment i is followed by value i for every value.
            String[] sqlParts = sql.split("\\?");
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (String part : sqlParts) {
                sb.append(part);
                if (index < values.size()) {
                    Object value = values.get(index);
                    // Strings go inside single quotes as they are, booleans print as 1 or 0, and
                    // the rest uses toString, e.g. ["ab%", 1000] gives "a LIKE 'ab%' AND b >
                    // 1000".
                    if (value instanceof String) {
                        sb.append('\'');
                        sb.append((String) value);
                        sb.append('\'');
                    } else if (value instanceof Boolean) {
                        boolean flag = (Boolean) value;
                        int intval = flag ? 1 : 0;
                        sb.append(intval);
                    } else {
                        sb.append(value);
                    }
                }
                index++;
            }
            sql = sb.toString();
        }

        return sql;
    }
}
