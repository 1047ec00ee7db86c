/*
 * Room entity for one notification in table notifications, keyed by the id passed in, with sent,
 * read and delete kept as int values.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "notifications")
public class Notification {

    @PrimaryKey(autoGenerate = false)
    public int id;

    public String title;

    /**
     * The table column is named short; the Java field needs the underscore because short is a
     * reserved word.
     */
    @ColumnInfo(name = "short")
    public String _short;

    public String text;

    public int sent;

    public int read;

    public int delete;

    public int type;

    public int idItem;

    public Notification(int id, String title, String _short, String text, int sent, int read,
                        int delete, int type, int idItem) {
        this.id = id;
        this.title = title;
        this._short = _short;
        this.text = text;
        this.sent = sent;
        this.read = read;
        this.delete = delete;
        this.type = type;
        this.idItem = idItem;
    }
}
