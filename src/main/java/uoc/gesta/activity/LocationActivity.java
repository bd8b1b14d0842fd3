package uoc.gesta.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import uoc.gesta.R;
import uoc.gesta.entity.Location;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.LocationViewModel;

/**
 * Creates a new location or, with an "idLocation" extra, edits an existing one.
 */
public class LocationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputEditText locationTxt;
    private MaterialButton cancelBtn;
    private MaterialButton createBtn;
    private LocationViewModel locationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        bindViews();
        setToolbar();
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel.class);
        loadData();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MethodsUtil.isNetworkDeviceAvailable(LocationActivity.this)){
                    DefaultValues.MODE_OFFLINE=true;
                }
                saveLocation();
            }
        });

        locationViewModel.getError().observe(LocationActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                if (errorMessage!=null && !errorMessage.equals("")) {
                    Toast.makeText(LocationActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        locationViewModel.getSaveSuccessfully().observe(LocationActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String successMessage) {
                if (successMessage!=null && !successMessage.equals("")) {
                    Toast.makeText(LocationActivity.this, successMessage, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        locationTxt = findViewById(R.id.locationTxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        createBtn = findViewById(R.id.createBtn);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void loadData(){
        if(getIntent().getExtras()!=null) {
            String idLocation=getIntent().getExtras().getString("idLocation");
            locationViewModel.setEditMode(true);
            createBtn.setText(R.string.str_save);
            cancelBtn.setVisibility(View.GONE);
            setTitle(getString(R.string.str_edit_location));
            locationViewModel.loadDataLocation(idLocation);
            locationViewModel.getLocationData().observe(LocationActivity.this, new Observer<Location>() {
                @Override
                public void onChanged(Location location) {
                    if(location!=null){
                        locationTxt.setText(location.getText());
                    }
                }
            });
        }else{
            setTitle(getString(R.string.str_create_location));
            locationViewModel.setEditMode(false);
        }
    }

    private void saveLocation(){
        if(locationTxt.getText()!=null) {
            locationViewModel.setTextLocation(locationTxt.getText().toString());
        }else{
            locationViewModel.setTextLocation("");
        }
        locationViewModel.saveLocation();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
