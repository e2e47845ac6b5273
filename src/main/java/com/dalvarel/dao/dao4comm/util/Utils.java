/*
 * Builds SQL text fragments for column lists and ORDER BY clauses, quoting every column name with
 * the backtick from ConstantsKeeper through quoteIdentifier.
 */
package com.dalvarel.dao.dao4comm.util;

import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
    private final static  Logger log = LoggerFactory.getLogger(Utils.class);

    /**
     * Each name becomes " `name` ," and the final comma is cut, so {"id","name"} gives " `id` ,
     * `name` "; null or empty input gives an empty string.
     */
    public static String buildProjection(String[] ts) {
        if (ts == null || ts.length == 0) {
            return "";
        }
        String result = "";
        for (String s : ts) {
            result += " " + quoteIdentifier(s) + " ,";
        }
        result = result.substring(0, result.length() - 1);
        log.info("the buildProjection:" + result);
        return result;
    }

    /**
     * The table name is put in front unquoted, for example " t.`id` ".
     */
    public static String buildProjectionWithTableName(String tableName, String[] ts) {
        if (ts == null || ts.length == 0) {
            return "";
        }
        String result = "";
        for (String s : ts) {
            result += " " + tableName + "." + quoteIdentifier(s) + " ,";
        }
        result = result.substring(0, result.length() - 1);
        log.info("the buildProjection:" + result);
        return result;
    }
    /**
     * Entries follow the map's iteration order. A blank direction leaves just the column, so {"a":
     * null} gives " ORDER BY `a` ".
     */
    public static String buildOrderby(Map<String, String> orderby) {
        StringBuilder orderbyql = new StringBuilder("");
        if (orderby != null && orderby.size() > 0) {
            orderbyql.append(" ORDER BY ");
            for (String key : orderby.keySet()) {
                orderbyql.append(quoteIdentifier(key)).append(" ").append(orderDirection(orderby.get(key))).append(",");
            }
            orderbyql.deleteCharAt(orderbyql.length() - 1);
        }
        return orderbyql.toString();
    }

    /**
     * Splits on dots, removes one pair of surrounding backticks from each part, doubles any
     * backtick left inside, and wraps the part again: "t.`name`" gives "`t`.`name`" and "a`b"
     * gives "`a``b`". A bare "*", or a "*" that is the last part after a dot, stays unquoted.
     */
    private static String quoteIdentifier(String name) {
        if (name == null) {
            throw new IllegalArgumentException("column name must not be null");
        }
        String q = ConstantsKeeper.quotation_mark;
        String trimmed = name.trim();
        if ("*".equals(trimmed)) {
            return trimmed;
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = trimmed.split("\\.", -1);
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith(q) && part.endsWith(q)) {
                part = part.substring(1, part.length() - 1);
            }
            if (i > 0) {
                sb.append('.');
            }
            if ("*".equals(part) && i == parts.length - 1 && i > 0) {
                sb.append(part);
            } else {
                sb.append(q).append(part.replace(q, q + q)).append(q);
            }
        }
        return sb.toString();
    }

    /**
     * Only ASC or DESC, in any case, pass; they are returned upper-cased with Locale.ROOT so the
     * default locale cannot change the letters, and anything else throws IllegalArgumentException.
     */
    private static String orderDirection(String direction) {
        if (direction == null) {
            return "";
        }
        String d = direction.trim();
        if ("".equals(d)) {
            return "";
        }
        if ("ASC".equalsIgnoreCase(d) || "DESC".equalsIgnoreCase(d)) {
            return d.toUpperCase(Locale.ROOT);
        }
        throw new IllegalArgumentException("invalid order direction:" + direction);
    }
}
