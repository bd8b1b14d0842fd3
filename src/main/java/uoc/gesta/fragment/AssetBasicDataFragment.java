/*
 * Shows and edits the basic data of one asset inside an AssetActivity, reading and writing
 * everything through the AssetViewModel that the fragment shares with its activity. onCreateView
 * binds the views and wires the buttons. The location button starts a lookup and shows the
 * activity's dialog, and the latitude and longitude observers hide it again when values arrive.
 * The date buttons open pickers that store the chosen date in the view model, and the map button
 * opens GoogleMapsActivity with the asset's coordinates. onActivityCreated observes the asset and
 * refills fields and spinners through loadData on each non-null emission, while the public
 * saveData copies the edited text back into the view model.
 */
package uoc.gesta.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;

import uoc.gesta.R;
import uoc.gesta.activity.AssetActivity;
import uoc.gesta.activity.GoogleMapsActivity;
import uoc.gesta.adapter.AssetStateSpinnerAdapter;
import uoc.gesta.adapter.ElementTypeSpinnerAdapter;
import uoc.gesta.adapter.LocationSpinnerAdapter;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.Location;
import uoc.gesta.model.AssetModel;
import uoc.gesta.viewmodel.AssetViewModel;

public class AssetBasicDataFragment extends Fragment {

    /**
     * Shared by both date buttons; each click replaces it with a new dialog, so only the most
     * recent picker is referenced.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Obtained from the activity scope, so every fragment of the same activity reads and writes
     * the same asset state.
     */
    private AssetViewModel assetViewModel;
    private TextInputEditText tagTxt;
    private TextInputEditText descriptionTxt;
    private TextInputEditText serialNumberTxt;
    private TextInputEditText brandTxt;
    private TextInputEditText modelTxt;
    private TextInputEditText NFCCodeTxt;
    private TextInputEditText QRCodeTxt;
    private TextInputEditText longitudeTxt;
    private TextInputEditText latitudeTxt;
    private TextInputEditText purchaseDateTxt;
    private TextInputEditText purchasePriceTxt;
    private TextInputEditText startUpDateTxt;
    private ImageButton geolocationBtn;
    private ImageButton purchaseDateBtn;
    private ImageButton startUpDateBtn;
    private ImageButton mapsBtn;
    private Spinner assetStateSpinner;
    private Spinner elementTypeSpinner;
    private Spinner locationSpinner;
    private AssetStateSpinnerAdapter assetStateSpinnerAdapter;
    private ElementTypeSpinnerAdapter elementTypeSpinnerAdapter;
    private LocationSpinnerAdapter locationSpinnerAdapter;

    /**
     * Takes no arguments because all asset state comes from the activity's view model, not from
     * fragment arguments.
     */
    public static AssetBasicDataFragment newInstance() {
        return new AssetBasicDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be assigned here, before any listener runs and before onActivityCreated registers
        // its observer on it.
        assetViewModel = ViewModelProviders.of(getActivity()).get(AssetViewModel.class);
        View root = inflater.inflate(R.layout.fragment_asset_basic_data, container, false);
        bindViews(root);
        // Needs location permission, which the view model reports. Without it, only a toast
        // appears and no lookup starts.
        geolocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Comprobar perms
                if (assetViewModel.getAccessLocationGranted()) {
                    //Inicia la ubicación

                    if (getActivity() != null) {
                        ((AssetActivity) getActivity()).showDialog();
                    }
                    // The observers on getLatitude and getLongitude below hide the dialog shown
                    // just above once either coordinate is emitted.
                    assetViewModel.getLocation(getActivity());
                    //Falta inhabilitar el botón
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.str_error_permission), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The picker opens at the date given by the view model's year, month and day getters, so
        // an asset that already has a purchase date starts there.
        purchaseDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based (0 = January) and are passed through
                // unconverted. Picking 5 March 2020 calls setAssetPurchaseDate(5, 2, 2020). The
                // view model must use the same zero-based month for both the setter and
                // getMonthPurchaseDate().
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The setter takes day, month and year, the reverse of the listener's
                        // argument order.
                        assetViewModel.setAssetPurchaseDate(dayOfMonth, month, year);
                        // The field shows the view model's formatted string rather than the picker
                        // values, so the display matches what is stored.
                        purchaseDateTxt.setText(assetViewModel.getAssetPurchaseDate());
                    }
                },assetViewModel.getYearPurchaseDate(),assetViewModel.getMonthPurchaseDate(),assetViewModel.getDayPurchaseDate());
                datePickerDialog.show();
            }
        });
        // Same flow as the purchase date, with the same zero-based month passed through
        // unconverted.
        startUpDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        assetViewModel.setAssetStartUpDate(dayOfMonth, month, year);
                        startUpDateTxt.setText(assetViewModel.getAssetStartUpDate());
                    }
                },assetViewModel.getYearStartUpDate(),assetViewModel.getMonthStartUpDate(),assetViewModel.getDayStartUpDate());
                datePickerDialog.show();
            }
        });
        // Observers are tied to the view lifecycle. LiveData redelivers its latest value to a
        // recreated view, which refills the field and calls hideDialog again.
        assetViewModel.getLatitude().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                if (getActivity() != null) {
                    ((AssetActivity) getActivity()).hideDialog();
                }
                // A null emission displays the text "null", because String.valueOf receives a
                // Double object.
                latitudeTxt.setText(String.valueOf(aDouble));
            }
        });
        assetViewModel.getLongitude().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                if (getActivity() != null) {
                    ((AssetActivity) getActivity()).hideDialog();
                }
                longitudeTxt.setText(String.valueOf(aDouble));
            }
        });
        mapsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapsIntent = new Intent(getActivity(), GoogleMapsActivity.class);
                // The coordinates come from the loaded asset model, not from the text fields, so
                // edits made but not saved are not sent. getValue() must already hold an asset
                // when the button is pressed.
                mapsIntent.putExtra("latitude", assetViewModel.getAsset().getValue().getAsset().getLatitude());
                mapsIntent.putExtra("longitude", assetViewModel.getAsset().getValue().getAsset().getLongitude());
                startActivity(mapsIntent);
            }
        });
        return root;
    }

    /**
     * Only looks views up by id. It runs before any listener is attached, because the listeners
     * use these fields.
     */
    private void bindViews(View v) {
        tagTxt = v.findViewById(R.id.tagTxt);
        descriptionTxt = v.findViewById(R.id.descriptionTxt);
        serialNumberTxt = v.findViewById(R.id.serialNumberTxt);
        brandTxt = v.findViewById(R.id.brandTxt);
        modelTxt = v.findViewById(R.id.modelTxt);
        NFCCodeTxt = v.findViewById(R.id.NFCCodeTxt);
        QRCodeTxt = v.findViewById(R.id.QRCodeTxt);
        longitudeTxt = v.findViewById(R.id.longitudeTxt);
        latitudeTxt = v.findViewById(R.id.latitudeTxt);
        purchaseDateTxt = v.findViewById(R.id.purchaseDateTxt);
        purchasePriceTxt = v.findViewById(R.id.purchasePriceTxt);
        startUpDateTxt = v.findViewById(R.id.startUpDateTxt);
        geolocationBtn = v.findViewById(R.id.geolocationBtn);
        purchaseDateBtn = v.findViewById(R.id.purchaseDateBtn);
        startUpDateBtn = v.findViewById(R.id.startUpDateBtn);
        mapsBtn = v.findViewById(R.id.mapsBtn);
        assetStateSpinner = v.findViewById(R.id.assetStateSpinner);
        elementTypeSpinner = v.findViewById(R.id.elementTypeSpinner);
        locationSpinner = v.findViewById(R.id.locationSpinner);
    }

    /**
     * Called from the asset observer. It overwrites every field with the view model's values, so
     * text typed but not saved is replaced.
     */
    private void loadData() {
        if (getActivity() != null) {
            // A null or empty tag is treated as a new asset. Otherwise the title is the asset
            // label, a space and the tag, so tag "A12" gives "<asset label> A12".
            if (assetViewModel.getAssetTag() == null || assetViewModel.getAssetTag().equals("")) {
                getActivity().setTitle(R.string.str_new_active);
            }
            else {
                String title = getString(R.string.str_asset) +  " " + assetViewModel.getAssetTag();
                getActivity().setTitle(title);
            }
        }
        tagTxt.setText(assetViewModel.getAssetTag());
        descriptionTxt.setText(assetViewModel.getAssetDescription());
        serialNumberTxt.setText(assetViewModel.getAssetSerialNumber());
        brandTxt.setText(assetViewModel.getAssetBrand());
        modelTxt.setText(assetViewModel.getAssetModel());
        NFCCodeTxt.setText(assetViewModel.getAssetNFCCode());
        QRCodeTxt.setText(assetViewModel.getAssetQRCode());
        longitudeTxt.setText(assetViewModel.getAssetLongitude());
        latitudeTxt.setText(assetViewModel.getAssetLatitude());
        purchaseDateTxt.setText(assetViewModel.getAssetPurchaseDate());
        purchasePriceTxt.setText(assetViewModel.getAssetPurchasePrice());
        startUpDateTxt.setText(assetViewModel.getAssetStartUpDate());
        // Each spinner is rebuilt only when its list has entries. With an empty list it keeps
        // whatever adapter it already had.
        if (assetViewModel.getAssetStates().size() > 0) {
            setSpinnerAssetState();
        }
        if (assetViewModel.getAssetElementTypes().size() > 0) {
            setSpinnerElementType();
        }
        if (assetViewModel.getAssetLocations().size() > 0) {
            setSpinnerLocation();
        }
    }

    /**
     * Called from outside the fragment. A null Editable is stored as an empty string, so these
     * setters never receive null from the fields.
     */
    public void saveData() {
        if (tagTxt.getText() != null) {
            assetViewModel.setAssetTag(tagTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetTag("");
        }
        if (descriptionTxt.getText() != null) {
            assetViewModel.setAssetDescription(descriptionTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetDescription("");
        }
        if (serialNumberTxt.getText() != null) {
            assetViewModel.setAssetSerialNumber(serialNumberTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetSerialNumber("");
        }
        if (brandTxt.getText() != null) {
            assetViewModel.setAssetBrand(brandTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetBrand("");
        }
        if (modelTxt.getText() != null) {
            assetViewModel.setAssetModel(modelTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetModel("");
        }
        if (NFCCodeTxt.getText() != null) {
            assetViewModel.setAssetNFCCode(NFCCodeTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetNFCCode("");
        }
        if (QRCodeTxt.getText() != null) {
            assetViewModel.setAssetQRCode(QRCodeTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetQRCode("");
        }
        if (purchaseDateTxt.getText() != null) {
            // Uses the string overload, which differs from the day, month, year overload called by
            // the picker listener.
            assetViewModel.setAssetPurchaseDate(purchaseDateTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetPurchaseDate("");
        }
        if (purchasePriceTxt.getText() != null) {
            assetViewModel.setAssetPurchasePrice(purchasePriceTxt.getText().toString());
        }
        else {
            assetViewModel.setAssetPurchasePrice("");
        }
    }

    /**
     * Registered after onCreateView, so the view model and views exist when loadData first runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assetViewModel.getAsset().observe(getViewLifecycleOwner(), new Observer<AssetModel>() {
            @Override
            public void onChanged(AssetModel assetModel) {
                // A null asset leaves the fields unchanged.
                if (assetModel != null) {
                    loadData();
                }
            }
        });
    }

    /**
     * Every call builds the adapter from the loaded list, registers the listener and applies the
     * stored selection, so a new asset or a recreated view gets all three.
     */
    private void setSpinnerAssetState() {
        assetStateSpinnerAdapter = new AssetStateSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, assetViewModel.getAssetStates());
        assetStateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assetStateSpinner.setAdapter(assetStateSpinnerAdapter);
        // The listener is attached before the stored selection is applied, so the selection the
        // spinner reports, including the preselection made below, is written back as the selected
        // state.
        assetStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AssetState  dataModel = (AssetState) adapterView.getItemAtPosition(position);
                if (dataModel!=null) {
                    assetViewModel.setSelectedAssetState(dataModel.getIdAssetState());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Linear search for the stored id, stopping at the first match. With ids "1", "2", "3" and
        // stored "2", position 1 is selected. A null or unmatched stored id leaves the spinner's
        // default position.
        for (int i = 0; i< assetStateSpinnerAdapter.getCount(); i++) {
            String idAssetState = assetStateSpinnerAdapter.getItem(i).getIdAssetState();
            String actualIdAssetState = assetViewModel.getAssetAssetState();
            if (actualIdAssetState != null) {
                if (actualIdAssetState.equals(idAssetState)) {
                    assetStateSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    //Localizaciones
    private void setSpinnerLocation() {
        // Same build and preselection rules as the asset state spinner.
        locationSpinnerAdapter = new LocationSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, assetViewModel.getAssetLocations());
        locationSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerAdapter);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Location  dataModel = (Location) adapterView.getItemAtPosition(position);
                if (dataModel!=null) {
                    assetViewModel.setSelectedLocation(dataModel.getIdLocation());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same search as the asset state loop, matched on location id.
        for (int i = 0; i< locationSpinnerAdapter.getCount(); i++) {
            String idLocation = locationSpinnerAdapter.getItem(i).getIdLocation();
            String actualIdLocation = assetViewModel.getAssetLocation();
            if (actualIdLocation != null) {
                if (actualIdLocation.equals(idLocation)) {
                    locationSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    //Tipos de activos/elementos
    private void setSpinnerElementType() {
        // Same build and preselection rules as the asset state spinner.
        elementTypeSpinnerAdapter = new ElementTypeSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, assetViewModel.getAssetElementTypes());
        elementTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        elementTypeSpinner.setAdapter(elementTypeSpinnerAdapter);
        elementTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ElementType  dataModel = (ElementType) adapterView.getItemAtPosition(position);
                if (dataModel!=null) {
                    assetViewModel.setSelectedElementType(dataModel.getIdElementType());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same search as the asset state loop, matched on element type id.
        for (int i = 0; i< elementTypeSpinnerAdapter.getCount(); i++) {
            String idTipoActivo = elementTypeSpinnerAdapter.getItem(i).getIdElementType();
            String actualIdElementType = assetViewModel.getAssetElementType();
            if (actualIdElementType != null) {
                if (actualIdElementType.equals(idTipoActivo)) {
                    elementTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

}
