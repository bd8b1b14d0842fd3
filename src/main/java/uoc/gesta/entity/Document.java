package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for a document of an asset. The file itself lies in Firebase Storage under
 * DOCS/<idAsset>/<idDocument>.<type>.
 */
@Entity(tableName = "Document")
public class Document {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "idDocument")
    private String idDocument = "";
    @ColumnInfo(name = "Type")
    private String type;
    @ColumnInfo(name = "Description")
    private String description;
    @ColumnInfo(name = "IdAsset")
    private String idAsset;
    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    @NonNull
    public String getIdDocument() {
        return idDocument;
    }

    public void setIdDocument(@NonNull String idDocument) {
        this.idDocument = idDocument;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdAsset() {
        return idAsset;
    }

    public void setIdAsset(String idAsset) {
        this.idAsset = idAsset;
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
