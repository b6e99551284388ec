package com.obvenia.uchida001tmhr.databasequeuemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the rows of a node table in a doubly linked list whose ends are held by a root row.
 *
 * The root row is the first row (lowest id) whose key column equals the key value. Its next column
 * holds the first node and its prev column the last node, both 0 when the list is empty. Each node
 * holds its neighbours in its own next and prev columns, 0 at the ends. Every root row with the key
 * value is written alike.
 *
 * The database handles are the caller's shared open ones and are never closed here. All table and
 * column names come from the constructor; values are always passed as arguments.
 */
public class DatabaseQueueManager {
    // One lock for every instance, so a move on a worker thread and a change on the UI thread do
    // not interleave their link updates.
    private static final Object sync = new Object();

    private final SQLiteDatabase rootDb;
    private final String rootTable;
    private final String rootIdColumn;
    private final String rootPrevColumn;
    private final String rootNextColumn;
    private final String rootKeyColumn;
    private final long rootKeyValue;

    private final SQLiteDatabase nodeDb;
    private final String nodeTable;
    private final String nodeIdColumn;
    private final String nodePrevColumn;
    private final String nodeNextColumn;

    public DatabaseQueueManager(SQLiteDatabase rootDb, String rootTable, String rootIdColumn,
                                String rootPrevColumn, String rootNextColumn,
                                String rootKeyColumn, long rootKeyValue,
                                SQLiteDatabase nodeDb, String nodeTable, String nodeIdColumn,
                                String nodePrevColumn, String nodeNextColumn) {
        this.rootDb = rootDb;
        this.rootTable = rootTable;
        this.rootIdColumn = rootIdColumn;
        this.rootPrevColumn = rootPrevColumn;
        this.rootNextColumn = rootNextColumn;
        this.rootKeyColumn = rootKeyColumn;
        this.rootKeyValue = rootKeyValue;
        this.nodeDb = nodeDb;
        this.nodeTable = nodeTable;
        this.nodeIdColumn = nodeIdColumn;
        this.nodePrevColumn = nodePrevColumn;
        this.nodeNextColumn = nodeNextColumn;
    }

    /**
     * Marks a node as not linked: its prev and next become 0. Meant for a row that was just
     * inserted and is not in the list yet.
     */
    public void queueInit(long id) {
        synchronized (sync) {
            setNodeLinks(id, 0L, 0L);
        }
    }

    /**
     * Links the node directly after prevId, or at the head when prevId is 0, and updates the
     * neighbours and the root. A node that is still linked is first taken out of its old place.
     * A prevId that is not a linked node of this list appends the node at the tail instead.
     */
    public void insert(long id, long prevId) {
        synchronized (sync) {
            if (id == 0 || readNode(id) == null) {
                return;
            }
            if (prevId == id) {
                // "After itself": a linked node stays where it is, an unlinked one goes to the tail.
                if (isLinked(id)) {
                    return;
                }
                long[] root = readRoot();
                prevId = root != null ? root[1] : 0L;
            }
            if (isLinked(id)) {
                removeLocked(id);
            }

            long[] root = readRoot();
            if (root == null) {
                // Without a root row the node could not be reached; it stays unlinked.
                return;
            }
            if (prevId != 0 && !isLinked(prevId)) {
                prevId = root[1];
            }
            long nextId;
            if (prevId != 0) {
                long[] prev = readNode(prevId);
                if (prev == null) {
                    prevId = 0;
                    nextId = root[0];
                } else {
                    nextId = prev[1];
                }
            } else {
                nextId = root[0];
            }
            if (nextId == id || (nextId != 0 && readNode(nextId) == null)) {
                // A link to a missing row would stop the order scan; the node becomes the tail.
                nextId = 0;
            }

            setNodeLinks(id, prevId, nextId);
            if (prevId != 0) {
                setNodeNext(prevId, id);
            } else {
                setRootNext(id);
            }
            if (nextId != 0) {
                setNodePrev(nextId, id);
            } else {
                setRootPrev(id);
            }
        }
    }

    /**
     * Unlinks the node and joins its neighbours, or moves the root's end when the node was at
     * one. The row itself is kept, with prev and next set to 0.
     */
    public void remove(long id) {
        synchronized (sync) {
            removeLocked(id);
        }
    }

    private void removeLocked(long id) {
        long[] node = readNode(id);
        if (node == null) {
            return;
        }
        long prevId = node[0];
        long nextId = node[1];
        long[] prev = prevId != 0 ? readNode(prevId) : null;
        long[] next = nextId != 0 ? readNode(nextId) : null;
        if (prev == null) {
            prevId = 0;
        }
        if (next == null) {
            nextId = 0;
        }
        long[] root = readRoot();

        // A neighbour is only changed when it really points back at this node.
        if (prev != null) {
            if (prev[1] == id) {
                setNodeNext(prevId, nextId);
            }
        } else if (root != null && root[0] == id) {
            setRootNext(nextId);
        }
        if (next != null) {
            if (next[0] == id) {
                setNodePrev(nextId, prevId);
            }
        } else if (root != null && root[1] == id) {
            setRootPrev(prevId);
        }
        setNodeLinks(id, 0L, 0L);
    }

    /** True when the node row exists and is part of the list. */
    private boolean isLinked(long id) {
        long[] node = readNode(id);
        if (node == null) {
            return false;
        }
        if (node[0] != 0 || node[1] != 0) {
            return true;
        }
        long[] root = readRoot();
        return root != null && (root[0] == id || root[1] == id);
    }

    /** Returns {next, prev} of the root row, or null when the key has no root row. */
    private long[] readRoot() {
        return readPair(rootDb.query(rootTable, new String[]{rootNextColumn, rootPrevColumn},
                rootKeyColumn + "=?", new String[]{Long.toString(rootKeyValue)},
                null, null, rootIdColumn + " ASC", "1"));
    }

    /** Returns {prev, next} of the node, or null when the row does not exist. */
    private long[] readNode(long id) {
        if (id == 0) {
            return null;
        }
        return readPair(nodeDb.query(nodeTable, new String[]{nodePrevColumn, nodeNextColumn},
                nodeIdColumn + "=?", new String[]{Long.toString(id)},
                null, null, null));
    }

    /** Returns the two columns of the cursor's first row, or null when it has none; closes it. */
    private static long[] readPair(Cursor cursor) {
        try {
            return cursor.moveToFirst() ? new long[]{cursor.getLong(0), cursor.getLong(1)} : null;
        } finally {
            cursor.close();
        }
    }

    private void setNodeLinks(long id, long prevId, long nextId) {
        ContentValues values = new ContentValues();
        values.put(nodePrevColumn, prevId);
        values.put(nodeNextColumn, nextId);
        updateNode(id, values);
    }

    private void setNodePrev(long id, long prevId) {
        ContentValues values = new ContentValues();
        values.put(nodePrevColumn, prevId);
        updateNode(id, values);
    }

    private void setNodeNext(long id, long nextId) {
        ContentValues values = new ContentValues();
        values.put(nodeNextColumn, nextId);
        updateNode(id, values);
    }

    private void updateNode(long id, ContentValues values) {
        nodeDb.update(nodeTable, values, nodeIdColumn + "=?", new String[]{Long.toString(id)});
    }

    private void setRootNext(long nextId) {
        ContentValues values = new ContentValues();
        values.put(rootNextColumn, nextId);
        updateRoot(values);
    }

    private void setRootPrev(long prevId) {
        ContentValues values = new ContentValues();
        values.put(rootPrevColumn, prevId);
        updateRoot(values);
    }

    private void updateRoot(ContentValues values) {
        rootDb.update(rootTable, values, rootKeyColumn + "=?", new String[]{Long.toString(rootKeyValue)});
    }
}
