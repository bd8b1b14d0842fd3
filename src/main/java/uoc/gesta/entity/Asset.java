package uoc.gesta.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Room entity for the Asset table, also written to Firebase under Asset/<idAsset>. Rows are scoped
 * by IdUserGroup; UpdateFirebase=1 marks a row not yet synced.
 */
@Entity(tableName = "Asset")
public class Asset {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "IdAsset")
    private String idAsset = "";
    @ColumnInfo(name = "Tag")
    private String tag;
    @ColumnInfo(name = "Description")
    private String description;
    @ColumnInfo(name = "SerialNumber")
    private String serialNumber;
    @ColumnInfo(name = "Brand")
    private String brand;
    @ColumnInfo(name = "Model")
    private String model;
    @ColumnInfo(name = "NFCCode")
    private String nfcCode;
    @ColumnInfo(name = "QRCode")
    private String qrCode;
    @ColumnInfo(name = "Latitude")
    private double latitude;
    @ColumnInfo(name = "Longitude")
    private double longitude;
    @ColumnInfo(name = "PurchaseDate")
    private Date purchaseDate;
    @ColumnInfo(name = "PurchasePrice")
    private float purchasePrice;
    @ColumnInfo(name = "StartUpDate")
    private Date startUpDate;
    @ColumnInfo(name = "IdAssetState")
    private String idAssetState;
    @ColumnInfo(name = "IdElementType")
    private String idElementType;
    @ColumnInfo(name = "IdLocation")
    private String idLocation;
    @ColumnInfo(name = "IdUserGroup")
    private String idUserGroup;
    @ColumnInfo(name = "UpdateFirebase")
    private int updateFirebase;

    @NonNull
    public String getIdAsset() {
        return idAsset;
    }

    public void setIdAsset(@NonNull String idAsset) {
        this.idAsset = idAsset;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNfcCode() {
        return nfcCode;
    }

    public void setNfcCode(String nfcCode) {
        this.nfcCode = nfcCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Date getStartUpDate() {
        return startUpDate;
    }

    public void setStartUpDate(Date startUpDate) {
        this.startUpDate = startUpDate;
    }

    public String getIdAssetState() {
        return idAssetState;
    }

    public void setIdAssetState(String idAssetState) {
        this.idAssetState = idAssetState;
    }

    public String getIdElementType() {
        return idElementType;
    }

    public void setIdElementType(String idElementType) {
        this.idElementType = idElementType;
    }

    public String getIdLocation() {
        return idLocation;
    }

    public void setIdLocation(String idLocation) {
        this.idLocation = idLocation;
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
