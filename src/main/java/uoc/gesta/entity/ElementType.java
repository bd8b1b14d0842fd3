/*
 * Room entity for the ElementType table. Each row has a non-null string key, a display text, the
 * id of its user group and an integer flag, and the DAO fills it through the empty constructor and
 * the setters.
 */
package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "ElementType",
        indices = {@Index("idElementType")})
// Entitat que guarda els tipus d'elements
public class ElementType {

    // Primary key. The REPLACE inserts in ElementTypeDao overwrite any row with the same value.
    @PrimaryKey
    @NonNull
    private String idElementType;
    @ColumnInfo(name = "Text")
    private String text;
    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;
    // ElementTypeDao.getAllByGroupNotSync returns only rows where this is 1. A new instance starts
    // at 0.
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    public ElementType(){
    }

    public String getIdElementType() {
        return idElementType;
    }

    public void setIdElementType(String idElementType) {
        this.idElementType = idElementType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIdUserGroup() {
        return idUserGroup;
    }

    public void setIdUserGroup(String idUserGroup) {
        this.idUserGroup = idUserGroup;
    }

    public int getUpdateFirebase() {
        return updateFirebase;
    }

    public void setUpdateFirebase(int updateFirebase) {
        this.updateFirebase = updateFirebase;
    }
}
