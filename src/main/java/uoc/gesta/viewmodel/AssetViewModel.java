/*
 * Holds one asset for a form that shows, creates or edits it. loadDataAsset asks the repository
 * for the asset's data, and the repository answers through returnAssetModel. That callback
 * snapshots the loaded coordinates, state and location, then posts the model. The form then reads
 * and writes single fields through getters and setters that change the held asset in place.
 * createAsset checks the tag and description and then either writes history records for changed
 * fields and updates the asset, or gives it a new id and inserts it. Separately, getLocation takes
 * one GPS fix into the asset and posts it.
 */
package uoc.gesta.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import uoc.gesta.R;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.Document;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.History;
import uoc.gesta.entity.Location;
import uoc.gesta.interfaces.AssetViewModelInterface;
import uoc.gesta.model.AssetModel;
import uoc.gesta.repository.AssetModelRepository;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;

public class AssetViewModel extends AndroidViewModel implements AssetViewModelInterface {

    /**
     * The model currently on screen, null until returnAssetModel posts one. The field setters
     * below change the contained asset object directly and never post, so observers of this
     * LiveData are not told about form edits.
     */
    private MutableLiveData<AssetModel> assetMutableLiveData;
    /**
     * Starts false and is set true by updateAssetModelSuccessfully or insertAssetSuccessfully once
     * the repository reports a save.
     */
    private MutableLiveData<Boolean> saveSuccessfully;
    /**
     * Validation messages from createAsset, taken from string resources. It starts as an empty
     * string rather than null.
     */
    private MutableLiveData<String> error;
    /**
     * Together with latitude, it is created with no value and only receives one after the location
     * callback in getLocation gets a fix.
     */
    private MutableLiveData<Double> longitude;
    private MutableLiveData<Double> latitude;
    /**
     * Read by createAsset to choose between updating with history and inserting a new asset. It
     * starts false, so the default path is insert.
     */
    private MutableLiveData<Boolean> editMode;
    /**
     * Both the client and the callback are kept in fields so that onCleared can unregister a
     * pending request.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback locationCallback;

    /**
     * Permission flags that the UI records through the setters. Nothing in this class reads them
     * before using the camera, location or storage.
     */
    private boolean accessCameraGranted;
    private boolean accessLocationGranted;
    private boolean accessStorageGranted;

    /**
     * Snapshot of the loaded values, set in returnAssetModel. checkChangesAndInsertHistory
     * compares against it to decide which history records to write.
     */
    private Double initLatitude;
    private Double initLongitude;
    private String initAssetState;
    private String initLocation;


    private AssetModelRepository repository;

    /**
     * Every LiveData except longitude and latitude gets an initial value here, so getValue on them
     * is non-null from the start, apart from the asset itself.
     */
    public AssetViewModel(Application application) {
        super(application);
        repository = new AssetModelRepository(application);
        accessCameraGranted = false;
        accessLocationGranted = false;
        accessStorageGranted = false;
        assetMutableLiveData = new MutableLiveData<>(null);
        saveSuccessfully = new MutableLiveData<>(false);
        error = new MutableLiveData<>("");
        longitude = new MutableLiveData<>();
        latitude = new MutableLiveData<>();
        editMode = new MutableLiveData<>(false);
    }

    /**
     * Reads the asset id from the current value with no guard, so call it only after
     * returnAssetModel has delivered a model.
     */
    public LiveData<List<Document>> getDocumentList() {
        return repository.getDocumentList(assetMutableLiveData.getValue().getAsset().getIdAsset());
    }

    /**
     * Same precondition as getDocumentList: the asset must already be loaded, or the chained
     * getValue().getAsset() call fails.
     */
    public LiveData<List<History>> getHistoryList() {
        return repository.getHistoryList(assetMutableLiveData.getValue().getAsset().getIdAsset());
    }

    public MutableLiveData<Boolean> getSaveSuccessfully() {
        return saveSuccessfully;
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MutableLiveData<AssetModel> getAsset() {
        return assetMutableLiveData;
    }

    public MutableLiveData<Boolean> getEditMode() {
        return editMode;
    }

    public boolean getAccessCameraGranted() {
        return accessCameraGranted;
    }

    public boolean getAccessLocationGranted() {
        return accessLocationGranted;
    }

    public boolean getAccessStorageGranted() {
        return accessStorageGranted;
    }

    public void setAccessCameraGranted(boolean accessCameraGranted) {
        this.accessCameraGranted = accessCameraGranted;
    }

    public void setAccessLocationGranted(boolean accessLocationGranted) {
        this.accessLocationGranted = accessLocationGranted;
    }

    public void setAccessStorageGranted(boolean accessStorageGranted) {
        this.accessStorageGranted = accessStorageGranted;
    }

    /**
     * postValue hands the change to the main thread later, so editMode.getValue() read straight
     * after this call can still return the old flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode.postValue(editMode);
    }

    /**
     * Like the other simple setters, the input is silently dropped when no model has been loaded
     * yet.
     */
    public void setAssetTag(String tag) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setTag(tag);
        }
    }

    public void setAssetDescription(String description) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setDescription(description);
        }
    }

    public void setAssetSerialNumber(String serialNumber) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setSerialNumber(serialNumber);
        }
    }

    public void setAssetBrand(String brand) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setBrand(brand);
        }
    }

    public void setAssetModel(String model) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setModel(model);
        }
    }

    public void setAssetNFCCode(String NFCCode) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setNfcCode(NFCCode);
        }
    }

    public void setAssetQRCode(String QRCode) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setQrCode(QRCode);
        }
    }

    /**
     * The string is converted by MethodsUtil.getSqlDateFromStringDate; this is the text entry
     * path, while the day, month and year overload takes picker values.
     */
    public void setAssetPurchaseDate(String purchaseDate) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setPurchaseDate(MethodsUtil.getSqlDateFromStringDate(purchaseDate));
        }
    }

    public void setAssetPurchasePrice(String purchasePrice) {
        if (assetMutableLiveData.getValue() != null) {
            // Any parse failure stores 0.0 instead of keeping the previous price. For example
            // "abc" or "12,5" throws NumberFormatException, and null throws NullPointerException;
            // the catch takes both.
            try {
                assetMutableLiveData.getValue().getAsset().setPurchasePrice(Float.parseFloat(purchasePrice));
            } catch (Exception e) {
                e.printStackTrace();
                assetMutableLiveData.getValue().getAsset().setPurchasePrice(0.0f);
            }
        }
    }

    /**
     * Starts from the current instant, so the time of day comes from now and only the date fields
     * are replaced. The month is zero-based as date pickers deliver it: 0 means January and 11
     * means December.
     */
    public void setAssetStartUpDate(int day, int month, int year) {
        if (assetMutableLiveData.getValue() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            assetMutableLiveData.getValue().getAsset().setStartUpDate(calendar.getTime());
        }
    }

    /**
     * Picker path for the purchase date, built the same way as the start-up date: the current time
     * of day with the given day, zero-based month and year.
     */
    public void setAssetPurchaseDate(int day, int month, int year) {
        if (assetMutableLiveData.getValue() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            assetMutableLiveData.getValue().getAsset().setPurchaseDate(calendar.getTime());
        }
    }

    /**
     * Only the id is stored. Display text for it is looked up later through getAssetState when a
     * history record is written.
     */
    public void setSelectedAssetState(String idAssetState) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setIdAssetState(idAssetState);
        }
    }

    /**
     * Stores the location id only. getLocations turns it into the name used in the change history.
     */
    public void setSelectedLocation(String idLocation) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setIdLocation(idLocation);
        }
    }

    public void setSelectedElementType(String idElementType) {
        if (assetMutableLiveData.getValue() != null) {
            assetMutableLiveData.getValue().getAsset().setIdElementType(idElementType);
        }
    }

    /**
     * Text getters such as this one return an empty string when there is no model or no asset, so
     * form fields can be filled before loading finishes.
     */
    public String getAssetTag() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getTag();
        } else return "";
    }

    public String getAssetDescription() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getDescription();
        } else return "";
    }

    public String getAssetSerialNumber() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getSerialNumber();
        } else return "";
    }

    public String getAssetBrand() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getBrand();
        } else return "";
    }

    public String getAssetModel() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getModel();
        } else return "";
    }

    public String getAssetNFCCode() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getNfcCode();
        } else return "";
    }

    public String getAssetQRCode() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return assetMutableLiveData.getValue().getAsset().getQrCode();
        } else return "";
    }

    /**
     * Converts the float for display, for example 12.5f gives "12.5", and an unset price of 0
     * shows as "0.0".
     */
    public String getAssetPurchasePrice() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null) {
            return String.valueOf(assetMutableLiveData.getValue().getAsset().getPurchasePrice());
        } else return "";
    }

    /**
     * Unlike the text getters above, this one and the location and element-type id getters check
     * only the model, not the asset inside it.
     */
    public String getAssetAssetState() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getAsset().getIdAssetState();
        } else return "";
    }

    /**
     * Returns null rather than an empty list when nothing is loaded, so a spinner adapter built
     * from this must handle null.
     */
    public List<AssetState> getAssetStates() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getAssetStates();
        } else return null;
    }

    public String getAssetLocation() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getAsset().getIdLocation();
        } else return "";
    }

    public List<Location> getAssetLocations() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getLocations();
        } else return null;
    }

    public String getAssetElementType() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getAsset().getIdElementType();
        } else return "";
    }

    public List<ElementType> getAssetElementTypes() {
        if (assetMutableLiveData.getValue() != null) {
            return assetMutableLiveData.getValue().getElementTypes();
        } else return null;
    }

    /**
     * Linear search over the loaded states for the given id, returning its display text. It
     * returns "" when the lists are absent or no id matches; that empty text then goes into the
     * history record.
     */
    private String getAssetState(String idState) {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAssetStates() != null) {
            for(int i = 0; i < assetMutableLiveData.getValue().getAssetStates().size(); i++) {
                if (assetMutableLiveData.getValue().getAssetStates().get(i).getIdAssetState().equals(idState)) {
                    return assetMutableLiveData.getValue().getAssetStates().get(i).getText();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getAssetState but over locations. An id that is missing from the list also
     * yields "".
     */
    private String getLocations(String idLocation) {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getLocations() != null) {
            for(int i = 0; i < assetMutableLiveData.getValue().getLocations().size(); i++) {
                if (assetMutableLiveData.getValue().getLocations().get(i).getIdLocation().equals(idLocation)) {
                    return assetMutableLiveData.getValue().getLocations().get(i).getText();
                }
            }
        }
        return "";
    }

    public MutableLiveData<Double> getLongitude() {
        return longitude;
    }

    public MutableLiveData<Double> getLatitude() {
        return latitude;
    }

    /**
     * Requests high-accuracy updates with a 10 s interval and a 1 s fastest interval, but the
     * callback consumes only the first result. The accessLocationGranted flag is not checked here,
     * so the caller must hold location permission before calling.
     */
    public void getLocation(Context context) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);

        // Takes a single fix and stops listening
        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                android.location.Location lastLocation = locationResult.getLastLocation();
                // Unregisters before touching the model, so no further fixes arrive even if the
                // code below fails. The field is already assigned because the client is created
                // before the request is made.
                mFusedLocationClient.removeLocationUpdates(this);
                // A fix that arrives before any model has been loaded is thrown away, and nothing
                // is posted to longitude or latitude.
                if (assetMutableLiveData.getValue() != null) {
                    assetMutableLiveData.getValue().getAsset().setLongitude(lastLocation.getLongitude());
                    assetMutableLiveData.getValue().getAsset().setLatitude(lastLocation.getLatitude());
                    // Posts the values read back from the asset, so observers see exactly what
                    // will be saved. postValue also allows delivery off the main thread.
                    longitude.postValue(assetMutableLiveData.getValue().getAsset().getLongitude());
                    latitude.postValue(assetMutableLiveData.getValue().getAsset().getLatitude());
                }
            }
        };
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Looper.myLooper() delivers results on the calling thread's looper, so this must be
        // called from a thread that has one, such as the main thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * A fix that has not arrived when the view model is cleared is no longer waited for.
     */
    @Override
    protected void onCleared() {
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * When there is no purchase date, the calendar keeps the current instant, so a date picker
     * opens on today. The same fallback applies to the month and day getters below.
     */
    public int getYearPurchaseDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getPurchaseDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getPurchaseDate());
        }

        return calendar.get(Calendar.YEAR);

    }

    /**
     * Returns Calendar.MONTH, which is zero-based (January is 0), matching what
     * setAssetPurchaseDate(int, int, int) expects back.
     */
    public int getMonthPurchaseDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getPurchaseDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getPurchaseDate());
        }
        return calendar.get(Calendar.MONTH);
    }

    public int getDayPurchaseDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getPurchaseDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getPurchaseDate());
        }
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The pattern's MM is one-based, unlike Calendar.MONTH. A date with day 3 and month index 2
     * formats as "03/03/" followed by the four-digit year.
     */
    public String getAssetPurchaseDate() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getPurchaseDate() != null) {
            try {
                String pattern = "dd/MM/yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                return simpleDateFormat.format(assetMutableLiveData.getValue().getAsset().getPurchaseDate());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else return "";
    }

    /**
     * Falls back to the current date when no start-up date is set, like the purchase-date getters.
     */
    public int getYearStartUpDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getStartUpDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getStartUpDate());
        }
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Zero-based month, suitable for passing straight back into setAssetStartUpDate.
     */
    public int getMonthStartUpDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getStartUpDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getStartUpDate());
        }
        return calendar.get(Calendar.MONTH);
    }

    public int getDayStartUpDate() {
        Calendar calendar = Calendar.getInstance();
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getStartUpDate() != null) {
            calendar.setTime(assetMutableLiveData.getValue().getAsset().getStartUpDate());
        }
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats the start-up date as day/month/year with two-digit day and month, or "" when there
     * is no date.
     */
    public String getAssetStartUpDate() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset().getStartUpDate() != null) {
            try {
                String pattern = "dd/MM/yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                return simpleDateFormat.format(assetMutableLiveData.getValue().getAsset().getStartUpDate());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else return "";
    }

    /**
     * Converts the stored coordinate with String.valueOf, so an unset value shows in its numeric
     * default form rather than as an empty string.
     */
    public String getAssetLongitude() {
        if (assetMutableLiveData.getValue() != null) return String.valueOf(assetMutableLiveData.getValue().getAsset().getLongitude());
        else return "";
    }

    public String getAssetLatitude() {
        if (assetMutableLiveData.getValue() != null) return String.valueOf(assetMutableLiveData.getValue().getAsset().getLatitude());
        else return "";
    }

    /**
     * Asynchronous: the result comes back through returnAssetModel, since this view model is
     * passed as the callback. Which of the three identifiers selects the asset is decided by the
     * repository.
     */
    public void loadDataAsset(String idAsset, String nfcCode, String qrCode) {
        repository.getAssetData(idAsset, nfcCode, qrCode, this);
    }

    /**
     * The tag is checked first, then the description, so at most one error is posted per call. In
     * edit mode, history is written before the update is requested. For a new asset, a random UUID
     * and the default user group are assigned, and then the insert is requested. The result
     * arrives through the success callbacks below.
     */
    public void createAsset() {
        if (assetMutableLiveData.getValue() != null && assetMutableLiveData.getValue().getAsset() != null &&
                !assetMutableLiveData.getValue().getAsset().getTag().equals("")) {
            if (!assetMutableLiveData.getValue().getAsset().getDescription().equals("")) {
                if (editMode != null && editMode.getValue() != null && editMode.getValue()) {
                    checkChangesAndInsertHistory();
                    repository.updateAssetModel(assetMutableLiveData.getValue().getAsset(), this);
                } else {
                    assetMutableLiveData.getValue().getAsset().setIdAsset(UUID.randomUUID().toString());
                    assetMutableLiveData.getValue().getAsset().setIdUserGroup(DefaultValues.ID_USER_GROUP);
                    repository.insertAsset(assetMutableLiveData.getValue().getAsset(), this);
                }
            } else error.postValue(getApplication().getString(R.string.str_error_asset_description));
        } else error.postValue(getApplication().getString(R.string.str_error_asset_tag));
    }

    /**
     * Each changed aspect writes its own record, so one save can add up to three history entries.
     * It needs the snapshot from returnAssetModel, because initLatitude and initLongitude are
     * unboxed in the first check. Coordinates are compared exactly, so any difference, however
     * small, counts as a move. The state and location records store the looked-up display text,
     * not the id.
     */
    private void checkChangesAndInsertHistory() {
        if (assetMutableLiveData.getValue() != null) {
            // Coordinates changed
            if (assetMutableLiveData.getValue().getAsset().getLatitude() != initLatitude.doubleValue() ||
                    assetMutableLiveData.getValue().getAsset().getLongitude() != initLongitude.doubleValue()) {
                History newHistory = new History();
                newHistory.setIdHistory(UUID.randomUUID().toString());
                newHistory.setIdAsset(assetMutableLiveData.getValue().getAsset().getIdAsset());
                newHistory.setDate(new Date());
                // The observation records the new position, for example "Lat: 41.5 Lon: 2.1",
                // built from the double values of the asset.
                newHistory.setObservations("Lat: " + assetMutableLiveData.getValue().getAsset().getLatitude() + " Lon: " + assetMutableLiveData.getValue().getAsset().getLongitude());
                newHistory.setHistoryType(DefaultValues.CHANGE_GEO_LOCATION);
                newHistory.setIdUser(DefaultValues.ID_USER);
                newHistory.setIdUserGroup(DefaultValues.ID_USER_GROUP);
                repository.insertHistory(newHistory);
            }
            // Asset state changed
            if (!assetMutableLiveData.getValue().getAsset().getIdAssetState().equals(initAssetState)) {
                History newHistory = new History();
                newHistory.setIdHistory(UUID.randomUUID().toString());
                newHistory.setIdAsset(assetMutableLiveData.getValue().getAsset().getIdAsset());
                newHistory.setDate(new Date());
                newHistory.setObservations(getAssetState(assetMutableLiveData.getValue().getAsset().getIdAssetState()));
                newHistory.setHistoryType(DefaultValues.CHANGE_STATE_ASSET);
                newHistory.setIdUser(DefaultValues.ID_USER);
                newHistory.setIdUserGroup(DefaultValues.ID_USER_GROUP);
                repository.insertHistory(newHistory);
            }
            // Assigned location changed
            if (!assetMutableLiveData.getValue().getAsset().getIdLocation().equals(initLocation)) {
                History newHistory = new History();
                newHistory.setIdHistory(UUID.randomUUID().toString());
                newHistory.setIdAsset(assetMutableLiveData.getValue().getAsset().getIdAsset());
                newHistory.setDate(new Date());
                newHistory.setObservations(getLocations(assetMutableLiveData.getValue().getAsset().getIdLocation()));
                newHistory.setHistoryType(DefaultValues.CHANGE_LOCATION);
                newHistory.setIdUser(DefaultValues.ID_USER);
                newHistory.setIdUserGroup(DefaultValues.ID_USER_GROUP);
                repository.insertHistory(newHistory);
            }
        }
    }

    @Override
    public void returnAssetModel(AssetModel assetModel) {
        // The snapshot is taken before posting, so it reflects the values as loaded. Later edits
        // change the same asset object, so comparing against the asset itself would never show a
        // change.
        initLatitude = assetModel.getAsset().getLatitude();
        initLongitude = assetModel.getAsset().getLongitude();
        initAssetState = assetModel.getAsset().getIdAssetState();
        initLocation = assetModel.getAsset().getIdLocation();
        // postValue lets the repository call this from a background thread. getValue() may still
        // return the previous model until the main thread applies it.
        assetMutableLiveData.postValue(assetModel);
    }

    @Override
    public void updateAssetModelSuccessfully() {
        // Insert and update both post the same true value, so observers cannot tell which kind of
        // save finished.
        saveSuccessfully.postValue(true);
    }

    @Override
    public void insertAssetSuccessfully() {
        // Same signal as an update. A screen that closes on saveSuccessfully handles both paths
        // the same way.
        saveSuccessfully.postValue(true);
    }

}
