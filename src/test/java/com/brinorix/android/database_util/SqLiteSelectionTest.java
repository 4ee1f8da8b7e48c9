package com.brinorix.android.database_util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class SqLiteSelectionTest {

    @Test
    public void conditionsAreJoinedWithAndAndEveryValueIsABoundArg() {
        SqLiteSelection selection = SqLiteSelection.create()
                .equalTo("name", "x' OR '1'='1")
                .and().in("id", new long[]{2, 3})
                .in("tag", "a, b,,c")
                .isNull("path")
                .orderBy("startTime").desc()
                .limit(5)
                .build();

        assertEquals("`name` = ? AND `id` IN (?,?) AND `tag` IN (?,?,?) AND `path` IS NULL", selection.getSelection());
        assertArrayEquals(new Object[]{"x' OR '1'='1", 2L, 3L, "a", "b", "c"}, selection.getArgs());
        assertEquals("`startTime` DESC", selection.getOrderBy());
        assertEquals("5", selection.getLimit());
        assertEquals("WHERE " + selection.getSelection() + " ORDER BY `startTime` DESC LIMIT 5", selection.getSql());
    }

    @Test
    public void anEmptySelectionHasNoClauses() {
        SqLiteSelection selection = SqLiteSelection.create().orderBy(null).desc().build();

        assertEquals("", selection.getSelection());
        assertEquals(0, selection.getArgs().length);
        assertNull(selection.getOrderBy());
        assertNull(selection.getLimit());
        assertEquals("", selection.getSql());
    }

    @Test
    public void endWithMatchesWildcardsLiterally() {
        SqLiteSelection selection = SqLiteSelection.create().endWith("url", "get_user%").inLong("id", Arrays.asList(7L)).build();

        assertEquals("`url` LIKE ? ESCAPE '\\' AND `id` IN (?)", selection.getSelection());
        assertArrayEquals(new Object[]{"%get\\_user\\%", 7L}, selection.getArgs());
    }
}
