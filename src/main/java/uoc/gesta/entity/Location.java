/*
 * Maps one row of the Location table, keyed by the non-null string idLocation. The row carries a
 * Text column that LocationDao sorts by, the IdUserGroup that its reads filter on, and an int
 * UpdateFirebase that LocationDao selects on with the value 1.
 */
package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Location" )
public class Location {
    /**
     * As the primary key, this value is what delete and update match on and what INSERT OR REPLACE
     * compares. It must therefore be set before a Location is written.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "idLocation")
    private String idLocation;

    @ColumnInfo(name = "Text")
    private String text;

    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;

    /**
     * As a primitive int, this field holds 0 until it is set, and it can never reach the table as
     * NULL.
     */
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    @NonNull
    public String getIdLocation() {
        return this.idLocation;
    }

    public void setIdLocation(@NonNull String idLocation) {
        this.idLocation = idLocation;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIdUserGroup() {
        return this.idUserGroup;
    }

    public void setIdUserGroup(String idUserGroup) {
        this.idUserGroup = idUserGroup;
    }

    public int getUpdateFirebase() {
        return this.updateFirebase;
    }

    public void setUpdateFirebase(int updateFirebase) {
        this.updateFirebase = updateFirebase;
    }
}
