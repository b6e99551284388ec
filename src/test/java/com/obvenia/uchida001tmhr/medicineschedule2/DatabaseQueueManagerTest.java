/*
 * Tests DatabaseQueueManager's doubly linked list kept in SQLite rows: a per-user root row whose
 * next_id is the head and prev_id the tail, and node rows linked by prev_id and next_id, with 0
 * meaning none. Each test builds a fresh database with two roots and five nodes, then appends,
 * inserts and removes nodes through the manager for user 1. After each step it walks the list both
 * ways to check the order and the tail, and checks that user 2's root is untouched.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The queue rules the medicine order rests on, on the same table shapes as DatabaseManager's. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseQueueManagerTest {
    private SQLiteDatabase db;
    private DatabaseQueueManager queue;

    @Before
    public void setUp() {
        // SQLiteDatabase.create(null) gives an in-memory database, so every test starts from empty
        // tables.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table root (_id integer primary key autoincrement, user integer, next_id integer, prev_id integer)");
        db.execSQL("create table node (_id integer primary key autoincrement, next_id integer, prev_id integer)");
        db.execSQL("insert into root (user, next_id, prev_id) values (1, 0, 0)");
        // A second user's root lets assertOrder check that the manager only edits the root row
        // whose user is 1.
        db.execSQL("insert into root (user, next_id, prev_id) values (2, 0, 0)");
        // Nodes 1 to 5 start with links of 9, so queueInit's reset to 0 shows in their rows.
        for (int i = 0; i < 5; i++) db.execSQL("insert into node (next_id, prev_id) values (9, 9)");
        // Root and node tables share one database here; the user value 1 picks which root row the
        // manager uses.
        queue = new DatabaseQueueManager(db, "root", "_id", "prev_id", "next_id", "user", 1,
                db, "node", "_id", "prev_id", "next_id");
    }

    /**
     * Returns {prev_id, next_id} of the first row the where clause matches.
     */
    private long[] links(String table, String where) {
        Cursor c = db.rawQuery("select prev_id, next_id from " + table + " where " + where, null);
        c.moveToFirst();
        long[] r = {c.getLong(0), c.getLong(1)};
        c.close();
        return r;
    }

    /** Walks the list from the root both ways and checks it is the given order. */
    private void assertOrder(long... ids) {
        List<Long> forward = new ArrayList<>();
        long[] root = links("root", "user=1");
        long prev = 0;
        // Walks next links from the head, and each node's prev must be the id before it, 0 for the
        // head; the size bound stops a cycle after six ids so it fails the list comparison instead
        // of looping.
        for (long id = root[1]; id != 0 && forward.size() <= 5; prev = id, id = links("node", "_id=" + id)[1]) {
            assertEquals("prev of " + id, prev, links("node", "_id=" + id)[0]);
            forward.add(id);
        }
        List<Long> expected = new ArrayList<>();
        for (long id : ids) expected.add(id);
        assertEquals(expected, forward);
        // The root's prev_id is the tail, 0 when the list is empty.
        assertEquals("root's tail", ids.length == 0 ? 0 : ids[ids.length - 1], root[0]);
        assertEquals("other user's root", 0, links("root", "user=2")[1]);
    }

    private void append(long id) {
        queue.queueInit(id);
        // insert's second argument is the node to follow, here the current tail; on an empty list
        // that is 0, which puts the node first.
        queue.insert(id, links("root", "user=1")[0]);
    }

    @Test
    public void insertsAndRemovesFirstLastAndMiddleNodes() {
        queue.queueInit(1);
        // queueInit alone turns node 1's 9s into 0s without linking it.
        assertEquals(0, links("node", "_id=1")[0] + links("node", "_id=1")[1]);
        append(1);
        assertOrder(1);
        append(2);
        append(3);
        assertOrder(1, 2, 3);
        queue.queueInit(4);
        queue.insert(4, 0);             // first
        queue.queueInit(5);
        // Inserting 4 at the front of 1, 2, 3 and then 5 after node 1 gives 4, 1, 5, 2, 3.
        queue.insert(5, 1);             // middle
        assertOrder(4, 1, 5, 2, 3);

        queue.remove(4);                // first
        assertOrder(1, 5, 2, 3);
        queue.remove(3);                // last
        assertOrder(1, 5, 2);
        queue.remove(5);                // middle
        assertOrder(1, 2);
        // a removed row stays, unlinked
        assertEquals(0, links("node", "_id=5")[0] + links("node", "_id=5")[1]);
        queue.remove(1);
        queue.remove(2);
        assertOrder();
        // With the root back to 0 and 0, appending works as on a fresh list.
        append(3);
        assertOrder(3);
    }

    @Test
    public void removeThenInsertMovesANodeAsTheDropListenerDoes() {
        append(1);
        append(2);
        append(3);
        // No queueInit is needed for a move, since remove already leaves the node's links at 0.
        queue.remove(3);
        queue.insert(3, 0);             // last to first
        assertOrder(3, 1, 2);
        queue.remove(3);
        queue.insert(3, 2);             // first to last
        assertOrder(1, 2, 3);
        queue.remove(1);
        queue.insert(1, 2);             // first to middle
        // Trace: removing 1 from 2, 3, 1 leaves 2, 3... then 3 is removed and inserted after 2,
        // giving 2, 3, 1.
        assertOrder(2, 1, 3);
        queue.remove(3);
        queue.insert(3, 2);             // last to middle
        assertOrder(2, 3, 1);
    }
}
