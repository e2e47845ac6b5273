/*
 * Supplies the beans the library needs: a DataSource from system properties, a JdbcTemplate, the
 * DefaultCache, the MyOrmSession and a UserDao. main then runs save, batch save, find, page,
 * update and delete through the DAO. The tests reuse dataSource and jdbcTemplate outside the
 * container and register the configuration in their own context.
 */
package com.dalvarel.dao.dao4comm.example;

import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.MyTable;
import com.dalvarel.dao.dao4comm.base.MyEntityManager;
import com.dalvarel.dao.dao4comm.cache.DefaultCache;
import com.dalvarel.dao.dao4comm.orm.impl.MyOrmSession;

import java.util.Arrays;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Wires the library in a Spring container against the database named by the system properties
 * db.url, db.user and db.password, then saves, finds, pages, updates and deletes a few users.
 */
@Configuration
public class Example {

    /**
     * age has no NOT NULL rule, while name is NOT NULL with an empty default.
     */
    @MyTable(tableName = "example_user")
    public static class User {
        @MyId
        private long id;
        @MyColumn(isColumnNullable = false, ColumnDefaultValue = "")
        private String name;
        @MyColumn
        private int age;

        public User() {
        }

        public User(String name, int age) {
            this.name = name;
            this.age = age;
        }

        @Override
        public String toString() {
            return "User{id=" + id + ", name=" + name + ", age=" + age + '}';
        }
    }

    public static class UserDao extends MyEntityManager<User> {
    }

    @Bean
    public DataSource dataSource() {
        // Each default is used only when its system property is unset.
        return new DriverManagerDataSource(System.getProperty("db.url", "jdbc:mariadb://localhost:3306/test"),
                System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
    }

    @Bean
    public JdbcTemplate jdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public DefaultCache myTableCacheService() {
        return new DefaultCache();
    }

    @Bean
    public MyOrmSession myOrmSession() {
        return new MyOrmSession();
    }

    @Bean
    public UserDao userDao() {
        return new UserDao();
    }

    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class);
        UserDao userDao = context.getBean(UserDao.class);

        long id = userDao.save(new User("ann", 31));
        System.out.println("saved id " + id);
        // The batch result holds one count per saved user.
        System.out.println("saved batch " + Arrays.toString(userDao.saveList(Arrays.asList(new User("bob", 25), new User("cid", 42)))));

        User ann = userDao.find(id);
        System.out.println("found " + ann);

        // The page holds at most the first 10 rows, so rows from earlier runs can take places in
        // it.
        ResultHelp<User> page = userDao.getScrollData(0, 10);
        System.out.println("page " + page.getResultlist() + " of " + page.getTotalrecord());

        // Main can write the private field because User is nested in Example. update writes every
        // column.
        ann.age = 32;
        System.out.println("updated " + userDao.update(ann) + " row: " + userDao.find(id));

        // Only the users in the page are deleted, so the count left can be above 0 when the table
        // held more than 10 rows.
        for (User user : page.getResultlist()) {
            userDao.delete(user.id);
        }
        System.out.println("deleted, " + userDao.getCount() + " left");
        context.close();
    }
}
