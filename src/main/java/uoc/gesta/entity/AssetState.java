/*
 * Room entity for the AssetState table. Each row is one state, with a non-null string key, a
 * display text, the id of the user group it belongs to and an integer flag. AssetStateDao_Impl
 * reads and writes rows through the setters.
 */
package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "AssetState",
        indices = {@Index("idAssetState")})
public class AssetState {

    // Primary key. The DAO's REPLACE inserts overwrite any existing row that has the same value.
    @PrimaryKey
    @NonNull
    private String idAssetState;
    @ColumnInfo(name = "Text")
    private String text;
    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;
    // AssetStateDao.getAllByGroupNotSync returns only rows where this is exactly 1. A new instance
    // starts at 0.
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    // The DAO creates each row object with this constructor, then fills it field by field through
    // the setters.
    public AssetState(){
    }

    public String getIdAssetState() {
        return idAssetState;
    }

    public void setIdAssetState(String idAssetState) {
        this.idAssetState = idAssetState;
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
