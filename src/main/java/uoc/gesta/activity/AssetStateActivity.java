/*
 * Creates or edits one asset state, a single text value, backed by AssetStateViewModel. onCreate
 * binds views, sets up the toolbar, picks the mode from the intent and wires the buttons. Saving
 * copies the text field into the view model and asks it to save. Results come back through
 * LiveData: a non-empty error string is toasted, and a non-empty success string is toasted before
 * the screen closes.
 */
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
import uoc.gesta.entity.AssetState;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.AssetStateViewModel;

public class AssetStateActivity extends AppCompatActivity {

    private TextInputEditText assetStateTxt;
    private MaterialButton createBtn, cancelBtn;
    private AssetStateViewModel assetStateViewModel;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_state);

        //ViewBinding
        bindViews();
        setToolbar();

        //View Model
        assetStateViewModel = ViewModelProviders.of(this).get(AssetStateViewModel.class);

        //Load data
        loadData();

        //ViewEvents
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Salida
                finish();
            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device has no network the shared offline flag is set before saving;
                // this listener never resets it.
                boolean isNetworkAvailable = MethodsUtil.isNetworkDeviceAvailable(AssetStateActivity.this);
                //Control de uso offline
                if (!isNetworkAvailable){
                    DefaultValues.MODE_OFFLINE = true;
                }
                //Guardamos!
                saveAssetState();
            }
        });

        //Data Binding
        assetStateViewModel.getError().observe(AssetStateActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null or empty error values show nothing.
                if (s != null && !s.equals("")){
                    Toast.makeText(AssetStateActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }});
        assetStateViewModel.getSaveSuccessfully().observe(AssetStateActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Success is signalled by a non-empty message, which is both shown and used as the
                // cue to finish; an empty or null value leaves the screen open.
                if (s != null && !s.equals("")){
                    //Mensaje usuario
                    Toast.makeText(AssetStateActivity.this, s, Toast.LENGTH_LONG).show();
                    //Salida
                    finish();
                }
            }
        });
    }

    private void bindViews(){
        assetStateTxt = findViewById(R.id.assetStateTxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        createBtn = findViewById(R.id.createBtn);
        toolbar = findViewById(R.id.toolbar);
    }
    private void setToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            //Back Button Color
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(
                        getResources().getColor(R.color.colorWhite),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Any extras bundle selects edit mode, even one without idAssetState, in which case a null id
     * is passed to loadDataAssetState. Edit mode relabels the button as save, hides cancel, loads
     * the state, and fills the text field each time the loaded AssetState changes to a non-null
     * value. Without extras the title reads as create, edit mode is off and no data observer is
     * registered. AssetStateListActivity starts this screen without extras for a new state and
     * with idAssetState for an existing one.
     */
    private void loadData() {
        if (getIntent().getExtras() != null) {
            String idAssetState = getIntent().getExtras().getString("idAssetState");
            assetStateViewModel.setEditMode(true);
            createBtn.setText(R.string.str_save);
            cancelBtn.setVisibility(View.GONE);
            //Sets Label
            setTitle(getString(R.string.str_edit_asset_state));
            //Carga datos
            assetStateViewModel.loadDataAssetState(idAssetState);
            assetStateViewModel.getAssetStateData().observe(AssetStateActivity.this, new Observer<AssetState>() {
                @Override
                public void onChanged(AssetState aState) {
                    if (aState != null){
                        assetStateTxt.setText(aState.getText());
                    }
                }
            });
        }else{
            //Sets Label
            setTitle(getString(R.string.str_create_asset_state));
            assetStateViewModel.setEditMode(false);
        }
    }

    /**
     * A null Editable is replaced with an empty string, so the view model always receives non-null
     * text before saveAssetState runs.
     */
    private void saveAssetState(){
        if (assetStateTxt.getText() != null){
            assetStateViewModel.setTextAssetState(assetStateTxt.getText().toString());
        }else{
            assetStateViewModel.setTextAssetState("");
        }
        assetStateViewModel.saveAssetState();
    }

    @Override
    public boolean onSupportNavigateUp() { //back button pressed
        // Up navigation falls back to the standard back behaviour and sets no activity result.
        onBackPressed();
        return true;
    }
}
