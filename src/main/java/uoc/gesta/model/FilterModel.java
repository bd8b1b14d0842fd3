package uoc.gesta.model;

import java.io.Serializable;

import uoc.gesta.util.DefaultValues;

/**
 * Class model of any filter of the list fragment
 */
public class FilterModel implements Serializable {

    /**
     * Default constructor
     */
    public FilterModel() {

    }

    /**
     * Field that contains the tag filter
     */
    private String tag;

    /**
     * Field that contains the description filter
     */
    private String description;

    /**
     * Field that contains the serial number filter
     */
    private String serialNumber;

    /**
     * Field that contains the brand filter
     */
    private String brand;

    /**
     * Field that contains the model filter
     */
    private String model;

    /**
     * Field that contains the nfc code filter
     */
    private String nfcCode;

    /**
     * Field that contains the qr code filter
     */
    private String qrCode;


    /**
     * Exact-match ids. Each one is applied only while its matching with-flag is true.
     */
    private String IdAssetState;
    private String IdElementType;
    private String IdLocation;

    /**
     * Field that contains the option type filter
     */
    private int optionType;

    /**
     * These flags switch the id criteria on and off, independently of whether the ids are set.
     */
    private boolean withAssetState;
    private boolean withElementType;
    private boolean withLocation;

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

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getNfcCode() {
        return nfcCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * Method that obtains the option type
     *
     * @return integer with the option type
     */
    public int getOptionType() {
        // Zero, which resetFilter sets, and negative values are read as 1 (OR).
        if (optionType <= 0) {
            return DefaultValues.FILTER_OR;
        }
        return optionType;
    }

    /**
     * Method that obtains the concat string
     *
     * @return concat string
     */
    public String getConcat() {
        // OR as getOptionType reports it, so 0 from resetFilter joins with " or " too. Every other
        // value joins with " and ".
        if (getOptionType() == DefaultValues.FILTER_OR) {
            return " or ";
        } else {
            return " and ";
        }
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setNfcCode(String nfcCode) {
        this.nfcCode = nfcCode;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getIdAssetState() {
        return IdAssetState;
    }

    public void setIdAssetState(String idAssetState) {
        this.IdAssetState = idAssetState;
    }

    public String getIdElementType() {
        return IdElementType;
    }

    public void setIdElementType(String idElementType) {
        this.IdElementType = idElementType;
    }

    public String getIdLocation() {
        return IdLocation;
    }

    public void setIdLocation(String idLocation) {
        this.IdLocation = idLocation;
    }

    public boolean isWithAssetState() {
        return withAssetState;
    }

    public void setWithAssetState(boolean withAssetState) {
        this.withAssetState = withAssetState;
    }

    public boolean isWithElementType() {
        return withElementType;
    }

    public void setWithElementType(boolean withElementType) {
        this.withElementType = withElementType;
    }

    public boolean isWithLocation() {
        return withLocation;
    }

    public void setWithLocation(boolean withLocation) {
        this.withLocation = withLocation;
    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal
     *
     * @param value The raw value
     * @return The escaped value
     */
    private static String escape(String value) {
        // Every caller in this class checks the value for null before calling.
        return value.replace("'", "''");
    }

    /**
     * Method that obtains the filter string
     *
     * @return filter string
     */
    public String getFilter() {

        // Text criteria match as substrings with like, while ids match exactly with =. A null or
        // empty value adds no criterion.
        String filterAux = "";
        // Set once any criterion is written, so the connector goes only between criteria and never
        // before the first one.
        boolean isThereFilter = false;

        // Set a filter tag like
        if (tag != null && !tag.equals("")) {
            filterAux = "Tag like '%" + escape(tag) + "%'";
            isThereFilter = true;
        }

        // Set a filter description like
        if (description != null && !description.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "Description like '%" + escape(description) + "%'";
            isThereFilter = true;
        }

        // Set a filter serial number like
        if (serialNumber != null && !serialNumber.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "SerialNumber like '%" + escape(serialNumber) + "%'";
            isThereFilter = true;
        }

        // Set a filter brand like
        if (brand != null && !brand.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "Brand like '%" + escape(brand) + "%'";
            isThereFilter = true;
        }

        // Set a filter model like
        if (model != null && !model.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "Model like '%" + escape(model) + "%'";
            isThereFilter = true;
        }

        // Set a filter nfc code like
        if (nfcCode != null && !nfcCode.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "NFCCode like '%" + escape(nfcCode) + "%'";
            isThereFilter = true;
        }

        // Set a filter qr code like
        if (qrCode != null && !qrCode.equals("")) {
            if (isThereFilter)
                filterAux = filterAux + getConcat();

            filterAux = filterAux + "QRCode like '%" + escape(qrCode) + "%'";
            isThereFilter = true;
        }

        // While the flag is false the id is ignored, even if it holds a value.
        if (isWithAssetState()) {
            if (IdAssetState != null && !IdAssetState.equals("")) {
                if (isThereFilter)
                    filterAux = filterAux + getConcat();

                filterAux = filterAux + "IdAssetState='" + escape(IdAssetState) + "'";
                isThereFilter = true;
            }
        }

        if (isWithElementType()) {
            if (IdElementType != null && !IdElementType.equals("")) {
                if (isThereFilter)
                    filterAux = filterAux + getConcat();

                filterAux = filterAux + "IdElementType='" + escape(IdElementType) + "'";
                isThereFilter = true;
            }
        }
        if (isWithLocation()) {
            if (IdLocation != null && !IdLocation.equals("")) {
                if (isThereFilter)
                    filterAux = filterAux + getConcat();

                filterAux = filterAux + "IdLocation='" + escape(IdLocation) + "'";
                isThereFilter = true;
            }
        }

        // Example: tag "ab", brand "x's" and optionType 1 give " WHERE IdUserGroup='<group>' and
        // (Tag like '%ab%' or Brand like '%x''s%')". The parentheses keep the group condition on
        // every criterion.
        if (!filterAux.equals("")) {
            filterAux = " WHERE IdUserGroup='" + DefaultValues.ID_USER_GROUP + "' and (" + filterAux + ")";
        } else {
            // With no criteria the query is still limited to the current user group. The leading
            // space lets the result follow a table name directly.
            filterAux = " WHERE IdUserGroup='" + DefaultValues.ID_USER_GROUP + "'";
        }

        return filterAux;
    }

    /**
     * Method that reset the values of the class
     */
    public void resetFilter() {
        // Clears the text criteria, the join option and the id flags. The id strings keep their
        // values but are ignored while their flags are false.
        this.tag = "";
        this.description = "";
        this.serialNumber = "";
        this.brand = "";
        this.model = "";
        this.nfcCode = "";
        this.qrCode = "";
        this.optionType = 0;
        this.withAssetState = false;
        this.withElementType = false;
        this.withLocation = false;
    }
}
