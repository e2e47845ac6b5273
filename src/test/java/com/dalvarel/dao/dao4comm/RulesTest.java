/*
 * Checks the rules under the DAO jobs without a Spring context, using a session built straight
 * from a JdbcTemplate on Example's DataSource. Builder, Utils and ClassAnalysis outputs are
 * compared as exact strings and maps. The session and DAO calls check which mistakes throw and
 * which return -1, 0 or null.
 */
package com.dalvarel.dao.dao4comm;

import com.dalvarel.dao.dao4comm.JobsTest.Item;
import com.dalvarel.dao.dao4comm.JobsTest.ItemDao;
import com.dalvarel.dao.dao4comm.JobsTest.Pet;
import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.MyOneToMany;
import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;
import com.dalvarel.dao.dao4comm.annotation.MyTable;
import com.dalvarel.dao.dao4comm.annotation.dialect.DataBaseType;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectHandlerSelector;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldMetaData;
import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MysqlSqlBuilder;
import com.dalvarel.dao.dao4comm.cache.DefaultCache;
import com.dalvarel.dao.dao4comm.example.Example;
import com.dalvarel.dao.dao4comm.orm.MySession;
import com.dalvarel.dao.dao4comm.orm.impl.MyOrmSession;
import com.dalvarel.dao.dao4comm.util.ClassAnalysis;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;
import com.dalvarel.dao.dao4comm.util.PreparedStatementBuilder;
import com.dalvarel.dao.dao4comm.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest {

    static final JdbcTemplate jdbc = new Example().jdbcTemplate(new Example().dataSource());
    static final MySession session = MyOrmSession.getMySession(jdbc);

    /**
     * Both has no MyTable and carries both a one-to-one and a one-to-many field, which covers two
     * refusals.
     */
    public static class Both {
        @MyId
        long id;
        @MyOneToOne
        Pet pet;
        @MyOneToMany
        List<Pet> pets;
    }

    /**
     * The boxed Integer field shows which field types get no column.
     */
    @MyTable(tableName = "t_vague")
    public static class Vague {
        @MyId
        long id;
        @MyColumn
        Integer boxed;
        @MyColumn
        String name;
    }

    @Test
    void mysqlBuilderWritesCreateInsertAndUpdate() {
        MysqlSqlBuilder builder = new MysqlSqlBuilder();
        // Each column's text keeps the builder's double spaces. Only the id column gets
        // AUTO_INCREMENT and PRIMARY KEY, and each isColumnUnique column adds a UNIQUE KEY.
        assertEquals("CREATE TABLE IF NOT EXISTS `t_item` ( `id` bigint  NOT NULL AUTO_INCREMENT,"
                + "`name`  varchar(255)  NOT NULL DEFAULT '',`qty`  int  NOT NULL DEFAULT 0,`big`  bigint ,"
                + "`active`  tinyint(1) ,`price`  double ,`created`  datetime , PRIMARY KEY ( `id`)  ,"
                + " UNIQUE KEY `name`  (`name` ))ENGINE=InnoDB DEFAULT CHARSET=utf8", builder.doCreateTable(Item.class));
        assertEquals("INSERT INTO t_item(`name`,`qty`,`big`,`active`,`price`,`created`)  VALUES( ? , ? , ? , ? , ? , ? )",
                builder.doInsertInToTable(Item.class));
        // A null column list sets every MyColumn column. A list sets only its columns in list
        // order, price before name. The id is never in SET, only in WHERE.
        assertEquals("UPDATE t_item SET `name` = ? ,`qty` = ? ,`big` = ? ,`active` = ? ,`price` = ? ,`created` = ?  WHERE id=?",
                builder.doUpdateTable(Item.class, null));
        assertEquals("UPDATE t_item SET `price` = ? ,`name` = ?  WHERE id=?",
                builder.doUpdateTable(Item.class, Arrays.asList("price", "name")));
        // A class without MyTable gives null instead of SQL.
        assertNull(builder.doCreateTable(Both.class));
        // Vague's Integer field leaves no column in the DDL.
        assertEquals("CREATE TABLE IF NOT EXISTS `t_vague` ( `id` bigint  NOT NULL AUTO_INCREMENT,`name`  varchar(255) ,"
                + " PRIMARY KEY ( `id`) )ENGINE=InnoDB DEFAULT CHARSET=utf8", builder.doCreateTable(Vague.class));
        // A null database type selects the same table creator instance as MYSQL.
        assertSame(DialectHandlerSelector.selectTableCreator(null), DialectHandlerSelector.selectTableCreator(DataBaseType.fromValue("MYSQL")));
    }

    @Test
    void utilsQuotesNamesAndRefusesOtherDirections() {
        assertEquals(" t.`id` , t.`name` ", Utils.buildProjectionWithTableName("t", new String[]{"id", "name"}));
        Map<String, String> orderby = new LinkedHashMap<String, String>();
        orderby.put("t.`a`", "desc");
        orderby.put("b`c", null);
        // Names are split on dots and each part is quoted, with existing backticks dropped and an
        // inner backtick doubled, so b`c becomes `b``c`. A null direction adds no keyword.
        assertEquals(" ORDER BY `t`.`a` DESC,`b``c` ", Utils.buildOrderby(orderby));
        orderby.put("d", "desc; DROP TABLE t_item");
        // A direction other than the accepted words throws rather than being copied into SQL.
        assertThrows(IllegalArgumentException.class, () -> Utils.buildOrderby(orderby));
    }

    @Test
    void fieldsMapFollowsColumnListWithIdLast() {
        Item item = new Item("n", 3);
        item.id = 42;
        item.price = 1.5;
        // With a column list, keys run from 1 in list order and the id is added last. This matches
        // the update SQL, where the id's ? comes after the SET values.
        Map<Integer, FieldMetaData> metas = ClassAnalysis.buildFieldsMap(Item.class.getDeclaredFields(), item, true, new String[]{"price", "name"});
        assertEquals(3, metas.size());
        assertEquals("price", metas.get(1).getColumName());
        assertEquals(1.5, metas.get(1).getDataValue());
        assertEquals("name", metas.get(2).getColumName());
        assertEquals(JavaDataTypes.JLong, metas.get(3).getjDataType());
        assertEquals(42L, metas.get(3).getDataValue());
        // Without a list the map holds the six MyColumn fields, with no id and no note.
        assertEquals(6, ClassAnalysis.buildFieldsMap(Item.class.getDeclaredFields(), item).size());
    }

    @Test
    void nullValuesBindTheirTypesDefaults() {
        final Map<Integer, FieldMetaData> metas = new HashMap<Integer, FieldMetaData>();
        metas.put(1, new FieldMetaData(JavaDataTypes.JInt, null, "a"));
        metas.put(2, new FieldMetaData(JavaDataTypes.JBoolen, null, "b"));
        metas.put(3, new FieldMetaData(JavaDataTypes.JChar, null, "c"));
        metas.put(4, new FieldMetaData(JavaDataTypes.JString, null, "d"));
        metas.put(5, new FieldMetaData(JavaDataTypes.JDouble, null, "e"));
        // Each null is bound as its type's default. JInt gives 0, JBoolen 0, JChar an empty
        // string, JDouble 0.0, and JString stays null.
        List<Object> row = jdbc.query("SELECT ?, ?, ?, ?, ?", ps -> PreparedStatementBuilder.initPreparedStatement(metas, ps), rs -> {
            rs.next();
            return Arrays.asList(rs.getObject(1), rs.getObject(2), rs.getObject(3), rs.getObject(4), rs.getObject(5));
        });
        assertEquals("[0, 0, , null, 0.0]", row.toString());
    }

    @Test
    void defaultCachePutsGetsAndRemoves() {
        // Entries are keyed by class and then id, so the same id under another class is a separate
        // entry.
        DefaultCache cache = new DefaultCache();
        Object cached = new Object();
        cache.put(RulesTest.class, cached, 5);
        assertSame(cached, cache.get(RulesTest.class, 5));
        assertNull(cache.get(RulesTest.class, 6));
        assertNull(cache.get(Both.class, 5));
        cache.removeObject(RulesTest.class, 5);
        assertNull(cache.get(RulesTest.class, 5));
        // After the last removal the class's table map is empty, not null.
        assertTrue(cache.getCachedTable(RulesTest.class).isEmpty());
    }

    @Test
    void classWithBothRelationKindsIsRefused() {
        // A class with both relation kinds throws UnsupportedOperationException rather than
        // loading.
        assertThrows(UnsupportedOperationException.class, () -> session.find(Both.class, new MyQueryCondition(0, 1)));
    }

    @Test
    void parametersWithoutTypesGiveNull() {
        // Parameters given with a null type array make find and findIDs return null instead of
        // querying.
        MyQueryCondition condition = new MyQueryCondition(0, 10, null, "qty > ?", new Object[]{1}, null, null);
        assertNull(session.find(Item.class, condition));
        assertNull(session.findIDs(Item.class, condition));
    }

    @Test
    void harmlessMistakesAreRefusedOrIgnored() {
        assertThrows(RuntimeException.class, () -> session.halfUpdates(new ArrayList<Object>(), new String[]{"qty"}));
        assertEquals(-1, session.save(null));
        // The session returns -1 for a null object, while a DAO built outside the container
        // returns 0.
        assertEquals(0, new ItemDao().save(null));
        assertEquals(-1, session.halfUpdate(null, "qty"));
        // An empty list passed to updates gives null, not an empty array.
        assertNull(session.updates(Collections.emptyList()));
    }
}
