/*
 * Runs each DAO job against a live database reached through Example's DataSource, with the DAOs
 * registered in a Spring context the way a user would register them. The tables are dropped before
 * the context starts, so refreshing it builds t_item, t_owner and t_pet again from the current
 * annotations. Only t_item is emptied before each test. The other tables keep rows across tests,
 * so tests on them work only with the ids their own saves return. The entity cache lives as long
 * as the context, so several tests check whether a find answers from the cache or from the row.
 */
package com.dalvarel.dao.dao4comm;

import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;
import com.dalvarel.dao.dao4comm.annotation.MyTable;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectHandlerSelector;
import com.dalvarel.dao.dao4comm.base.MyEntityManager;
import com.dalvarel.dao.dao4comm.cache.DefaultCache;
import com.dalvarel.dao.dao4comm.example.Example;
import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.orm.MySession;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * One test a job, through DAOs wired in a Spring container as a user wires them.
 */
public class JobsTest {

    /**
     * A unique, NOT NULL name lets the update test force a constraint failure. note has no
     * MyColumn and must stay out of the table.
     */
    @MyTable(tableName = "t_item")
    public static class Item {
        @MyId
        long id;
        @MyColumn(isColumnNullable = false, ColumnDefaultValue = "", isColumnUnique = true)
        String name;
        @MyColumn(isColumnNullable = false, ColumnDefaultValue = "0")
        int qty;
        @MyColumn
        long big;
        @MyColumn
        boolean active;
        @MyColumn
        double price;
        @MyColumn
        Date created;
        String note;

        public Item() {
        }

        Item(String name, int qty) {
            this.name = name;
            this.qty = qty;
        }
    }

    @MyTable(tableName = "t_owner")
    public static class Owner {
        @MyId
        long id;
        @MyColumn
        String name;
        @MyOneToOne(mappedBy = "ownerId")
        Pet pet;
    }

    /**
     * The id column is named petId rather than id, and ownerId holds the key that the Owner
     * relation points at.
     */
    @MyTable(tableName = "t_pet")
    public static class Pet {
        @MyId(IdColumName = "petId")
        long petId;
        @MyColumn
        long ownerId;
        @MyColumn
        String petName;
    }

    /**
     * The boxed Long id and the two unique columns cover cases that the primitive-id Item does
     * not. No DAO is registered, so the table exists only once checkTableExist has run.
     */
    @MyTable(tableName = "t_odd")
    public static class Odd {
        @MyId
        Long id;
        @MyColumn(isColumnUnique = true)
        String code;
        @MyColumn(isColumnUnique = true)
        String label;
    }

    public static class ItemDao extends MyEntityManager<Item> {
    }

    public static class OwnerDao extends MyEntityManager<Owner> {
    }

    public static class PetDao extends MyEntityManager<Pet> {
    }

    static AnnotationConfigApplicationContext context;
    static JdbcTemplate jdbc;
    static ItemDao items;
    static MySession session;

    @BeforeAll
    static void start() {
        // This uses a JdbcTemplate built directly from Example because the context does not exist
        // yet. Tables left from an earlier run would otherwise keep their old columns.
        new Example().jdbcTemplate(new Example().dataSource()).execute("DROP TABLE IF EXISTS t_item, t_owner, t_pet, t_odd");
        context = new AnnotationConfigApplicationContext();
        context.register(Example.class);
        context.registerBean(ItemDao.class);
        context.registerBean(OwnerDao.class);
        context.registerBean(PetDao.class);
        context.refresh();
        jdbc = context.getBean(JdbcTemplate.class);
        items = context.getBean(ItemDao.class);
        // The item DAO's session covers calls the DAO does not expose, such as forced reloads,
        // half updates and work on Odd.
        session = items.getMyOrmSession();
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @BeforeEach
    void clear() {
        // DELETE keeps the AUTO_INCREMENT counter, so new ids never meet cache entries left by
        // earlier tests.
        jdbc.execute("DELETE FROM t_item");
    }

    /**
     * The ids come back in save order. For example, saveItems(3) stores item1/1, item2/2 and
     * item3/3.
     */
    static long[] saveItems(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = items.save(new Item("item" + (i + 1), i + 1));
        }
        return ids;
    }

    @Test
    void daoInitCreatesTableFromAnnotations() {
        String ddl = (String) jdbc.queryForMap("SHOW CREATE TABLE t_item").get("Create Table");
        // The server reports its own display widths, so the builder's bigint and int come back as
        // bigint(20) and int(11).
        assertTrue(ddl.contains("`id` bigint(20) NOT NULL AUTO_INCREMENT"), ddl);
        assertTrue(ddl.contains("`name` varchar(255) NOT NULL DEFAULT ''"), ddl);
        assertTrue(ddl.contains("`qty` int(11) NOT NULL DEFAULT 0"), ddl);
        assertTrue(ddl.contains("`active` tinyint(1) DEFAULT NULL"), ddl);
        assertTrue(ddl.contains("`created` datetime DEFAULT NULL"), ddl);
        assertTrue(ddl.contains("UNIQUE KEY `name` (`name`)"), ddl);
        assertFalse(ddl.contains("note"), ddl);
        session.checkTableExist(Odd.class);
        ddl = (String) jdbc.queryForMap("SHOW CREATE TABLE t_odd").get("Create Table");
        assertTrue(ddl.contains("UNIQUE KEY `code` (`code`)"), ddl);
        assertTrue(ddl.contains("UNIQUE KEY `label` (`label`)"), ddl);
    }

    /**
     * 1L << 40 is 1099511627776, beyond int range, so it checks the bigint round trip.
     * 1700000000000 ms is a whole second, so a datetime column without fractions reads back an
     * equal Date.
     */
    @Test
    void saveReturnsGeneratedIdAndRowReadsBack() {
        Item item = new Item("full", 7);
        item.big = 1L << 40;
        item.active = true;
        item.price = 2.5;
        item.created = new Date(1700000000000L);
        long id = items.save(item);
        assertTrue(id > 0);
        Item read = items.find(id);
        assertEquals(id, read.id);
        assertEquals("full", read.name);
        assertEquals(7, read.qty);
        assertEquals(1L << 40, read.big);
        assertTrue(read.active);
        assertEquals(2.5, read.price);
        assertEquals(item.created, read.created);
    }

    @Test
    void saveListInsertsBatch() {
        // The result holds one update count per item in list order. Ordering by id shows the rows
        // went in in list order.
        int[] counts = items.saveList(Arrays.asList(new Item("a", 1), new Item("b", 2), new Item("c", 3)));
        assertArrayEquals(new int[]{1, 1, 1}, counts);
        assertEquals(Arrays.asList("a", "b", "c"), jdbc.queryForList("SELECT name FROM t_item ORDER BY id", String.class));
    }

    @Test
    void getCountCountsRows() {
        saveItems(3);
        assertEquals(3, items.getCount());
    }

    /**
     * The direct SQL update bypasses the cache, so find still returns the first instance with qty
     * 1. The forced find reads qty 99 and puts its object in the cache, so later finds return that
     * object.
     */
    @Test
    void findUsesCacheUntilForcedReload() {
        long id = saveItems(1)[0];
        Item first = items.find(id);
        jdbc.update("UPDATE t_item SET qty = 99 WHERE id = ?", id);
        assertSame(first, items.find(id));
        assertEquals(1, items.find(id).qty);
        Item reloaded = (Item) session.find(Item.class, id, true);
        assertEquals(99, reloaded.qty);
        assertSame(reloaded, items.find(id));
    }

    @Test
    void findByIdsGivesTypedArrayOrderedById() {
        long[] ids = saveItems(3);
        // Id 999999 is taken to be absent and is skipped, leaving two results. They come back in
        // id order, not request order, so ids[0] is first.
        Item[] found = items.findByIds(null, new long[]{ids[2], 999999, ids[0]});
        assertEquals(2, found.length);
        assertEquals("item1", found[0].name);
        assertEquals("item3", found[1].name);
        // An empty id array gives an empty array, not null.
        assertEquals(0, items.findByIds(null, new long[0]).length);
    }

    @Test
    void pageQueryWithWhereOrderPagingColumnsAndTotal() {
        saveItems(4);
        Map<String, String> orderby = new LinkedHashMap<String, String>();
        orderby.put("qty", "desc");
        // Items have qty 1..4. Three rows match qty > 1, so the total is 3, and the page of two
        // from offset 0 in descending qty holds item4 and item3.
        ResultHelp<Item> page = items.getScrollData(new MyQueryCondition(0, 2, new String[]{"name", "qty"},
                "qty > ?", new Object[]{1}, new int[]{Types.INTEGER}, orderby));
        assertEquals(3, page.getTotalrecord());
        assertEquals(2, page.getResultlist().size());
        Item top = page.getResultlist().get(0);
        assertEquals("item4", top.name);
        assertEquals(4, top.qty);
        // Only name and qty are selected, so id keeps its default of 0.
        assertEquals(0, top.id);
        assertEquals("item3", page.getResultlist().get(1).name);
        // This overload takes no type array and still returns rows. qty > 2 matches item3 and
        // item4.
        page = items.getScrollData(0, 10, "qty > ?", new Object[]{2});
        assertEquals(2, page.getTotalrecord());
        assertEquals(2, page.getResultlist().size());
    }

    @Test
    void findIDsFollowsCondition() {
        long[] ids = saveItems(3);
        // With -1 for both paging values every match comes back. qty >= 2 hits item2 and item3.
        long[] found = items.findIDs(null, new MyQueryCondition(-1, -1, null, "qty >= ?", new Object[]{2}, new int[]{Types.INTEGER}, null));
        assertArrayEquals(new long[]{ids[1], ids[2]}, found);
    }

    @Test
    void updateAndUpdateListWriteEveryColumn() {
        long[] ids = saveItems(2);
        Item one = items.find(ids[0]);
        one.name = "renamed";
        one.price = 9.5;
        assertEquals(1, items.update(one));
        Item two = items.find(ids[1]);
        two.qty = 20;
        assertArrayEquals(new int[]{1}, items.updateList(Collections.singletonList(two)));
        assertEquals("renamed", ((Item) session.find(Item.class, ids[0], true)).name);
        assertEquals(9.5, ((Item) session.find(Item.class, ids[0], true)).price);
        assertEquals(20, ((Item) session.find(Item.class, ids[1], true)).qty);
        // ids[1] is still named item2, so writing that name to ids[0] breaks the unique key.
        Item clash = new Item("item2", 1);
        clash.id = ids[0];
        assertThrows(DataAccessException.class, () -> items.update(clash));
        // The cached object for ids[0] stays the one with the name renamed after the failed
        // update.
        assertEquals("renamed", items.find(ids[0]).name);
    }

    /**
     * The session.find first puts the saved Odd in the cache. The update must read the boxed Long
     * id and then put the changed object in its place, as assertSame shows.
     */
    @Test
    void updateFindsRowByBoxedId() {
        Odd odd = new Odd();
        odd.code = "c";
        long id = session.save(odd);
        session.find(Odd.class, id);
        Odd changed = new Odd();
        changed.id = id;
        changed.code = "d";
        assertEquals(1, session.update(changed));
        assertEquals("d", jdbc.queryForObject("SELECT code FROM t_odd WHERE id = ?", String.class, id));
        assertSame(changed, session.find(Odd.class, id));
    }

    @Test
    void halfUpdateChangesOnlyListedColumns() {
        long id = saveItems(1)[0];
        Item item = items.find(id);
        item.name = "not written";
        item.qty = 5;
        item.price = 1.5;
        item.active = true;
        // Only qty is written, so the row keeps name item1 and price 0.0 even though the object
        // changed them.
        assertEquals(1, session.halfUpdate(item, new String[]{"qty"}));
        Map<String, Object> row = jdbc.queryForMap("SELECT name, qty, price, active FROM t_item WHERE id = ?", id);
        assertEquals("item1", row.get("name"));
        assertEquals(5, row.get("qty"));
        assertEquals(0.0, row.get("price"));
        // The string form names columns separated by commas. The driver reads tinyint(1) back as
        // Boolean true.
        assertEquals(1, session.halfUpdate(item, "price,active"));
        row = jdbc.queryForMap("SELECT name, price, active FROM t_item WHERE id = ?", id);
        assertEquals("item1", row.get("name"));
        assertEquals(1.5, row.get("price"));
        assertEquals(true, row.get("active"));
        item.name = null;
        // A null for the NOT NULL name column throws IllegalArgumentException, and the row keeps
        // item1.
        assertThrows(IllegalArgumentException.class, () -> session.halfUpdate(item, new String[]{"name"}));
        assertEquals("item1", jdbc.queryForObject("SELECT name FROM t_item WHERE id = ?", String.class, id));
    }

    @Test
    void deleteAndDeleteListRemoveRowsAndCacheEntries() {
        long[] ids = saveItems(3);
        // These finds fill the cache first, so the checks below show that delete also removes
        // cache entries.
        for (long id : ids) {
            items.find(id);
        }
        items.delete(ids[0]);
        items.deleteList(new long[]{ids[1], ids[2]});
        assertEquals(0, items.getCount());
        DefaultCache cache = context.getBean(DefaultCache.class);
        for (long id : ids) {
            assertNull(cache.get(Item.class, id));
            assertNull(items.find(id));
        }
    }

    /**
     * Owner.pet is mappedBy ownerId, so finding the owner also loads the pet row saved with that
     * ownerId.
     */
    @Test
    void findFillsOneToOneField() {
        Owner owner = new Owner();
        owner.name = "olga";
        long ownerId = context.getBean(OwnerDao.class).save(owner);
        Pet pet = new Pet();
        pet.ownerId = ownerId;
        pet.petName = "rex";
        context.getBean(PetDao.class).save(pet);
        Owner found = context.getBean(OwnerDao.class).find(ownerId);
        assertEquals("olga", found.name);
        assertEquals("rex", found.pet.petName);
        assertEquals(ownerId, found.pet.ownerId);
    }

    @Test
    void oneToOneHandlerLoadsRelatedObject() {
        Pet pet = new Pet();
        pet.petName = "tom";
        long petId = context.getBean(PetDao.class).save(pet);
        Owner owner = new Owner();
        // The last argument is the key the handler looks up. Given the new pet's id, it fills
        // owner.pet with that pet.
        DialectHandlerSelector.selectOneToOneHandler(null).handleOneToOne(jdbc,
                AnnotationParser.LoadAnnotationStructureStrategy(Owner.class).getFieldOneToOne()[0], owner, petId);
        assertEquals(petId, owner.pet.petId);
        assertEquals("tom", owner.pet.petName);
    }
}
