package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for one event in an asset's history. HistoryType holds one of the DefaultValues
 * history codes.
 */
@Entity(tableName = "History")
public class History {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "idHistory")
    private String idHistory = "";
    @ColumnInfo(name = "IdAsset")
    private String idAsset;
    @ColumnInfo(name = "HistoryType")
    private int historyType;
    @ColumnInfo(name = "IdUser")
    private String idUser;
    @ColumnInfo(name = "Date")
    private Date date;
    @ColumnInfo(name = "Observations")
    private String observations;
    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    @NonNull
    public String getIdHistory() {
        return idHistory;
    }

    public void setIdHistory(@NonNull String idHistory) {
        this.idHistory = idHistory;
    }

    public String getIdAsset() {
        return idAsset;
    }

    public void setIdAsset(String idAsset) {
        this.idAsset = idAsset;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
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
