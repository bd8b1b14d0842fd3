/*
 * Lets the user edit a list filter passed in under the "filter" extra and hands the edited filter
 * back as the activity result. onCreate binds the views, loads the incoming FilterModel into the
 * view model, fills the text fields, checkboxes and AND/OR radio from it, then observes three
 * lists from the view model; each non-null list fills its spinner and reselects the id saved in
 * the filter. The view model's FilterModel is the shared state: checkbox clicks and spinner
 * selections write into it immediately, while the five text fields and the AND/OR choice are
 * copied in only by saveFilterData when Apply is pressed. Apply then returns the model with
 * RESULT_OK.
 */
package uoc.gesta.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.adapter.AssetStateSpinnerAdapter;
import uoc.gesta.adapter.ElementTypeSpinnerAdapter;
import uoc.gesta.adapter.LocationSpinnerAdapter;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.Location;
import uoc.gesta.model.FilterModel;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.viewmodel.FilterListViewModel;

/**
 * Filter List Activity class.
 * <p>
 */
public class FilterListActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private TextInputEditText tagTxt;
    private TextInputEditText descriptionTxt;
    private TextInputEditText serialNumberTxt;
    private TextInputEditText brandTxt;
    private TextInputEditText modelTxt;
    private RadioGroup radioGroup;

    private Spinner assetStateSpinner;
    private Spinner elementTypeSpinner;
    private Spinner locationSpinner;

    private CheckBox assetStateCheck;
    private CheckBox elementTypeCheck;
    private CheckBox locationCheck;

    private MaterialButton clearBtn;
    private MaterialButton applyBtn;
    private AssetStateSpinnerAdapter assetStateSpinnerAdapter;
    private ElementTypeSpinnerAdapter elementTypeSpinnerAdapter;
    private LocationSpinnerAdapter locationSpinnerAdapter;
    private FilterListViewModel filterListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because findViewById searches only the
        // inflated view tree and would return null for every field.
        setContentView(R.layout.activity_filter_list);

        // Bind views
        bindViews();

        // Action bar
        setToolbar();

        // Init list view model
        filterListViewModel = ViewModelProviders.of(this).get(FilterListViewModel.class);

        // Load previous filter
        loadData();

        // Click clear filter
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the model in the view model, then redraws texts, checkboxes and radio
                // from it; the spinners keep the item they currently show, because setFilterData
                // does not change spinner selections.
                filterListViewModel.clearFilter();
                setFilterData();
            }
        });

        // Click save filter
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the model is put into the intent, or text typed and the AND/OR
                // choice made since opening would be missing from the result; checkbox and spinner
                // choices are already in the model.
                saveFilterData();
                Intent intent = new Intent();
                // Uses the same "filter" key that loadData reads, so the caller can pass this
                // result straight back in the next time it opens this screen.
                intent.putExtra("filter", filterListViewModel.getFilterModel());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // AssetState subscriber
        filterListViewModel.getAssetStates().observe(this, new Observer<List<AssetState>>() {
            @Override

            public void onChanged(List<AssetState> assetStates) {
                // A null list is ignored, so the spinner keeps whatever adapter it already has.
                if(assetStates != null) {
                    setAssetStateSpinner(assetStates);
                }
            }
        });

        // ElementType subscriber
        filterListViewModel.getElementTypes().observe(this, new Observer<List<ElementType>>() {
            @Override
            public void onChanged(List<ElementType> elementTypes) {
                if(elementTypes != null) {
                    setElementTypeSpinner(elementTypes);
                }
            }
        });

        // Location subscriber
        filterListViewModel.getLocations().observe(this, new Observer<List<Location>>() {
            @Override
            public void onChanged(List<Location> locations) {
                if(locations != null) {
                    setLocationSpinner(locations);
                }
            }
        });


        // Check click on assetStateCheck
        assetStateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag in the model changes here; the id last chosen in the spinner stays
                // in the model while the box is unchecked, and the disabled spinner just keeps the
                // user from changing it.
                if(((CheckBox)v).isChecked()) {
                    filterListViewModel.getFilterModel().setWithAssetState(true);
                    assetStateSpinner.setEnabled(true);
                } else {
                    filterListViewModel.getFilterModel().setWithAssetState(false);
                    assetStateSpinner.setEnabled(false);
                }
            }
        });

        // Check click on ElementTypeCheck
        elementTypeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(((CheckBox)v).isChecked()) {
                   filterListViewModel.getFilterModel().setWithElementType(true);
                   elementTypeSpinner.setEnabled(true);
               } else {
                   filterListViewModel.getFilterModel().setWithElementType(false);
                   elementTypeSpinner.setEnabled(false);
               }
            }
        });

        // Check click on locationCheck
        locationCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()) {
                    filterListViewModel.getFilterModel().setWithLocation(true);
                    locationSpinner.setEnabled(true);
                } else {
                    filterListViewModel.getFilterModel().setWithLocation(false);
                    locationSpinner.setEnabled(false);
                }
            }
        });
    }

    /**
     * Bind activity views
     */
    public void bindViews() {
        // Each id must exist in activity_filter_list, otherwise the field stays null and the first
        // use in onCreate throws.
        tagTxt = findViewById(R.id.tagTxt);
        descriptionTxt = findViewById(R.id.descriptionTxt);
        serialNumberTxt = findViewById(R.id.serialNumberTxt);
        modelTxt = findViewById(R.id.modelTxt);
        brandTxt = findViewById(R.id.brandTxt);
        radioGroup = findViewById(R.id.radioGroup);
        clearBtn = findViewById(R.id.clearBtn);
        applyBtn = findViewById(R.id.applyBtn);
        toolbar = findViewById(R.id.toolbar);

        assetStateSpinner = findViewById(R.id.assetStateSpinner);
        elementTypeSpinner = findViewById(R.id.elementTypeSpinner);
        locationSpinner = findViewById(R.id.locationSpinner);

        assetStateCheck = findViewById(R.id.assetStateCheck);
        elementTypeCheck = findViewById(R.id.elementTypeCheck);
        locationCheck = findViewById(R.id.locationCheck);
    }

    /**
     * Set tool bar
     */
    private void setToolbar() {
        // The toolbar must be installed first, so getSupportActionBar returns it; the null check
        // guards the case where no action bar is available.
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setTitle(getString(R.string.str_list_filter));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (toolbar.getNavigationIcon() != null) {
                // Tints the back arrow white with SRC_ATOP so it matches the white title set
                // above.
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Set asset state spinner
     * @param assetStates the list of AssetStates
     */
    private void setAssetStateSpinner(List<AssetState> assetStates) {
        // Every non-null list builds the adapter, registers the listener and restores the saved
        // selection, which the listener keeps up to date.
        assetStateSpinnerAdapter = new AssetStateSpinnerAdapter(FilterListActivity.this, android.R.layout.simple_spinner_item, assetStates);
        assetStateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assetStateSpinner.setAdapter(assetStateSpinnerAdapter);

        // The listener is attached before the restore loop below, so the item chosen by
        // setSelection is reported back and its id is written to the model.
        assetStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AssetState assetStateSelected = (AssetState)parent.getItemAtPosition(position);
                if (assetStateSelected != null){
                    filterListViewModel.setAssetFilterModelIdAssetState(assetStateSelected.getIdAssetState());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Linear search for the filter's saved id; for ids A, B, C and a saved id B, i is 1 when
        // they match, so the spinner shows B and the loop stops. A null saved id matches nothing
        // and the spinner keeps its default position.
        for(int i = 0; i < assetStateSpinnerAdapter.getCount(); i++) {
            String idAssetState = assetStateSpinnerAdapter.getItem(i).getIdAssetState();
            String idAssetStateFilter = filterListViewModel.getFilterModel().getIdAssetState();
            if(idAssetStateFilter != null && idAssetStateFilter.equals(idAssetState)) {
                assetStateSpinner.setSelection(i);
                break;
            }
        }

        // Reapplies the model flag to the checkbox and the spinner's enabled state every time a
        // list arrives.
        if(!filterListViewModel.getFilterModel().isWithAssetState()) {
            assetStateCheck.setChecked(false);
            assetStateSpinner.setEnabled(false);
        } else {
            assetStateCheck.setChecked(true);
            assetStateSpinner.setEnabled(true);
        }
    }

    /**
     * Set element type spinner
     * @param elementTypes The list of ElementTypes
     */
    private void setElementTypeSpinner(List<ElementType> elementTypes)  {
        // Every non-null list builds the adapter, registers the listener and restores the saved
        // selection.
        elementTypeSpinnerAdapter = new ElementTypeSpinnerAdapter(FilterListActivity.this, android.R.layout.simple_spinner_item, elementTypes);
        // Same steps as setAssetStateSpinner, applied to the element type spinner, its checkbox
        // and the element type id in the model.
        elementTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        elementTypeSpinner.setAdapter(elementTypeSpinnerAdapter);

        elementTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ElementType elementTypeSelected = (ElementType)parent.getItemAtPosition(position);
                if (elementTypeSelected != null){
                    filterListViewModel.setAssetFilterModelIdElementType(elementTypeSelected.getIdElementType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A null saved element type id matches no item, so the spinner stays on its default
        // position.
        for(int i = 0; i < elementTypeSpinnerAdapter.getCount(); i++) {
            String idElementType = elementTypeSpinnerAdapter.getItem(i).getIdElementType();
            String idElementTypeFilter = filterListViewModel.getFilterModel().getIdElementType();
            if(idElementTypeFilter != null && idElementTypeFilter.equals(idElementType)) {
                elementTypeSpinner.setSelection(i);
                break;
            }
        }

        if(!filterListViewModel.getFilterModel().isWithElementType()) {
            elementTypeCheck.setChecked(false);
            elementTypeSpinner.setEnabled(false);
        } else {
            elementTypeCheck.setChecked(true);
            elementTypeSpinner.setEnabled(true);
        }
    }

    /**
     * Set location spinner
     * @param locations The list of Locations
     */
    private void setLocationSpinner(List<Location> locations) {
        // Every non-null list builds the adapter, registers the listener and restores the saved
        // selection.
        locationSpinnerAdapter = new LocationSpinnerAdapter(FilterListActivity.this, android.R.layout.simple_spinner_item, locations);
        // Same steps as setAssetStateSpinner, applied to the location spinner, its checkbox and
        // the location id in the model.
        locationSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationSpinnerAdapter);

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Location locationSelected = (Location)parent.getItemAtPosition(position);
                if (locationSelected != null){
                    filterListViewModel.setAssetFilterModelIdLocation(locationSelected.getIdLocation());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Example: with location ids X and Y and a saved id Y, the match is found at i equal to 1
        // and the spinner shows Y.
        for(int i = 0; i < locationSpinnerAdapter.getCount(); i++) {
            String idLocation = locationSpinnerAdapter.getItem(i).getIdLocation();
            String idLocationFilter = filterListViewModel.getFilterModel().getIdLocation();
            if(idLocationFilter != null && idLocationFilter.equals(idLocation)) {
                locationSpinner.setSelection(i);
                break;
            }
        }

        if(!filterListViewModel.getFilterModel().isWithLocation()) {
            locationCheck.setChecked(false);
            locationSpinner.setEnabled(false);
        } else {
            locationCheck.setChecked(true);
            locationSpinner.setEnabled(true);
        }
    }


    /**
     * Load previous asset filer model
     */
    private void loadData() {
        // getSerializableExtra returns null when the caller passes no "filter" extra, and the cast
        // throws ClassCastException if the extra is some other Serializable type.
        filterListViewModel.setFilterModel((FilterModel)getIntent().getSerializableExtra("filter"));

        setFilterData();
    }

    /**
     * Set Data of filter
     */
    private void setFilterData() {
        // Copies the model into the text fields and the three checkboxes, and enables each spinner
        // only when its flag is set.
        tagTxt.setText(filterListViewModel.getFilterModel().getTag());
        descriptionTxt.setText(filterListViewModel.getFilterModel().getDescription());
        serialNumberTxt.setText(filterListViewModel.getFilterModel().getSerialNumber());
        brandTxt.setText(filterListViewModel.getFilterModel().getBrand());
        modelTxt.setText(filterListViewModel.getFilterModel().getModel());

        assetStateCheck.setChecked(filterListViewModel.getFilterModel().isWithAssetState());
        assetStateSpinner.setEnabled(filterListViewModel.getFilterModel().isWithAssetState());

        elementTypeCheck.setChecked(filterListViewModel.getFilterModel().isWithElementType());
        elementTypeSpinner.setEnabled(filterListViewModel.getFilterModel().isWithElementType());

        locationCheck.setChecked(filterListViewModel.getFilterModel().isWithLocation());
        locationSpinner.setEnabled(filterListViewModel.getFilterModel().isWithLocation());

        // Option type 2 is AND, anything else is OR
        if(filterListViewModel.getFilterModel().getOptionType() != DefaultValues.FILTER_AND) {
            // A value not equal to FILTER_AND, including an unset one, shows OR.
            radioGroup.check(R.id.orRbtn);
        } else {
            radioGroup.check(R.id.andRbtn);
        }


    }

    /**
     * Save filter data
     */
    private void saveFilterData() {
        // The text of a field can be null, so an empty string is stored instead; these five model
        // fields are never set to null from here.
        filterListViewModel.setAssetFilterModelTag(tagTxt.getText() != null? tagTxt.getText().toString() : "");
        filterListViewModel.setAssetFilterModelDescription(descriptionTxt.getText() != null ? descriptionTxt.getText().toString() : "");
        filterListViewModel.setAssetFilterModelSerialNumber(serialNumberTxt.getText() != null ? serialNumberTxt.getText().toString() : "");
        filterListViewModel.setAssetFilterModelBrand(brandTxt.getText() != null ? brandTxt.getText().toString() : "");
        filterListViewModel.setAssetFilterModelModel(modelTxt.getText() != null ? modelTxt.getText().toString() : "");

        // 1 = OR, 2 = AND
        if(radioGroup.getCheckedRadioButtonId() != R.id.andRbtn) {
            // Anything other than the AND button, including no button checked at all, is saved as
            // OR.
            filterListViewModel.setFilterTypeOption(DefaultValues.FILTER_OR);
        } else {
            filterListViewModel.setFilterTypeOption(DefaultValues.FILTER_AND);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back; no result is set on that path, so the caller receives
        // RESULT_CANCELED and edits made on this screen are not returned.
        onBackPressed();
        return true;
    }
}
