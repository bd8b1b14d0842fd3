/*
 * Hosts the create-or-edit screen for an asset. onCreate builds the progress dialog, binds views,
 * obtains AssetViewModel, picks the mode from the launching intent's extras and wires a tabbed
 * ViewPager. The create button turns on offline mode when there is no network, then asks the tab
 * adapter and the view model to save. The view model answers through LiveData, which the activity
 * observes for errors, save success and edit mode. Edit mode also gates the second tab, and the
 * permission check feeds camera, storage and location grants back into the view model.
 */
package uoc.gesta.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import uoc.gesta.R;
import uoc.gesta.fragment.AssetTabPageAdapter;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.AssetViewModel;

public class AssetActivity extends AppCompatActivity {

    private MaterialButton createBtn, cancelBtn;
    private AssetViewModel assetViewModel;
    private AssetTabPageAdapter tabsPagerAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private Dialog dialogProgressBar;

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult to
     * recognise this activity's own request.
     */
    int PERMISSION_ALL = 1;
    /**
     * The order of this array is relied on by onRequestPermissionsResult, which reads grant
     * results by index: 0 camera, 1 write storage, 3 coarse location.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);

        //Dialog Progressbar
        setDialog();

        //ViewBinding
        bindViews();
        // setToolbar uses the toolbar found by bindViews just above, and loadData later uses the
        // buttons, so binding must come first.
        setToolbar();

        //View Model & adapters
        assetViewModel = ViewModelProviders.of(this).get(AssetViewModel.class);

        //Datos por parámetro
        loadData();

        //ViewPager
        loadPageViewer();

        //ViewEvents
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the shared offline flag is switched on before saving; this
                // listener only ever sets it to true and never back to false.
                boolean isNetworkAvailable = MethodsUtil.isNetworkDeviceAvailable(AssetActivity.this);
                //Control de uso offline
                if (!isNetworkAvailable){
                    DefaultValues.MODE_OFFLINE = true;
                }
                //Guardamos!
                saveData();
            }
        });
        // Cancelling reports RESULT_OK with an empty intent, the same result the save-success path
        // sends, so the caller cannot tell the two apart by result code.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        //Data Binding
        assetViewModel.getError().observe(AssetActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty error value shows nothing; any other text is shown as a long
                // toast.
                if (s != null && !s.equals("")){
                    Toast.makeText(AssetActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }});
        // Only a true value acts. The toast depends on edit mode: the save message when editing,
        // and the create message otherwise, including when edit mode is null.
        assetViewModel.getSaveSuccessfully().observe(AssetActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ret) {
                if (ret != null && ret){
                    //Guardado ok!
                    //Mensaje usuario
                    if (assetViewModel.getEditMode() != null && assetViewModel.getEditMode().getValue() != null && assetViewModel.getEditMode().getValue()){
                        //GUARDADO EDICIÓN
                        Toast.makeText(AssetActivity.this,getString(R.string.str_save_ok), Toast.LENGTH_LONG).show();
                    }else{
                        //CREACIÓN
                        Toast.makeText(AssetActivity.this,getString(R.string.str_create_asset_ok), Toast.LENGTH_LONG).show();
                    }
                    //return result
                    Intent returnIntent = new Intent();
                    // The caller gets RESULT_OK with no extras just before the screen closes.
                    setResult(Activity.RESULT_OK, returnIntent);
                    //Salida
                    finish();
                }
            }
        });
        // Edit mode gates the view at index 1 inside the TabLayout's first child, used here as the
        // second tab. When creating (false) it is dimmed to 30% opacity and made unclickable; true
        // or null restores full opacity and clicks.
        assetViewModel.getEditMode().observe(AssetActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ret) {
                if (ret != null && !ret) {
                    ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
                    View tabs = vg.getChildAt(1);
                    //Error
                    tabs.setClickable(false);
                    tabs.setAlpha(0.3f);
                }else{
                    ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
                    View tabs = vg.getChildAt(1);
                    //ok
                    tabs.setClickable(true);
                    tabs.setAlpha(1);
                }
            }
        });

        //Granted permissions
        if (!hasPermissions(this, PERMISSIONS)) {
            // Only asked when at least one permission is missing; the answer comes back in
            // onRequestPermissionsResult under PERMISSION_ALL.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        createBtn = findViewById(R.id.createBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
    }
    /**
     * Gives the toolbar a white title and, after enabling up navigation, tints the back arrow
     * white if a navigation icon exists.
     */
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
     * Extras are checked in priority order idAsset, nfcCode, barcode. The matching value goes into
     * its own slot of loadDataAsset and the other two stay empty; for example, nfcCode "X" gives
     * loadDataAsset("", "X", ""). An idAsset selects edit mode, relabels the create button as save
     * and hides cancel. With no extras, create mode loads with three empty strings. Extras holding
     * none of the three keys run no branch, so edit mode is not set and nothing is loaded.
     */
    private void loadData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("idAsset") != null){
                String idAsset = getIntent().getExtras().getString("idAsset");
                assetViewModel.setEditMode(true);
                createBtn.setText(R.string.str_save);
                cancelBtn.setVisibility(View.GONE);
                //Carga datos
                assetViewModel.loadDataAsset(idAsset,"","");
            }else if (getIntent().getExtras().getString("nfcCode") != null){
                String nfcCode = getIntent().getExtras().getString("nfcCode");
                assetViewModel.setEditMode(false);
                assetViewModel.loadDataAsset("",nfcCode,"");
            }else if (getIntent().getExtras().getString("barcode") != null){
                String barcode = getIntent().getExtras().getString("barcode");
                assetViewModel.setEditMode(false);
                assetViewModel.loadDataAsset("","",barcode);
            }
        }else{
            assetViewModel.setEditMode(false);
            //Carga datos
            assetViewModel.loadDataAsset("","","");
        }
    }

    /**
     * Links the TabLayout to the pager so its tabs follow the adapter's pages. This runs before
     * the edit-mode observer is registered, so the tab views that observer reads already exist.
     */
    private void loadPageViewer() {
        tabsPagerAdapter = new AssetTabPageAdapter(AssetActivity.this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(tabsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabLayout);
        tabs.setupWithViewPager(viewPager);
    }
    /**
     * The tab adapter's saveData runs before the view model's createAsset, so the pages act first.
     * The outcome returns through the getError and getSaveSuccessfully observers.
     */
    private void saveData(){
        tabsPagerAdapter.saveData();
        assetViewModel.createAsset();
    }

    /**
     * Checks every permission without stopping at the first missing one, and returns false if any
     * is not granted. As a side effect, granted ones are pushed to the view model: camera, write
     * storage as storage, and coarse location as location; read storage and fine location have no
     * flag. A null context or array returns true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        boolean ret = true;
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    //Requerido
                    ret = false;
                }else{
                    //Ya concedido
                    switch (permission){
                        case Manifest.permission.CAMERA:
                            assetViewModel.setAccessCameraGranted(true);
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            assetViewModel.setAccessStorageGranted(true);
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            assetViewModel.setAccessLocationGranted(true);
                            break;
                    }
                }
            }
        }
        return ret;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of PERMISSIONS, so indices 0, 1 and 3 are camera, write
        // storage and coarse location. An empty array from a cancelled request sets nothing, and
        // flags are only ever set to true here.
        if (requestCode == PERMISSION_ALL) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                assetViewModel.setAccessCameraGranted(true);
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                assetViewModel.setAccessStorageGranted(true);
            }
            //ACCESS_COARSE_LOCATION
            if (grantResults.length > 3 && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                assetViewModel.setAccessLocationGranted(true);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() { //back button pressed
        // Up navigation is routed to the normal back behaviour, which in this activity sets no
        // result.
        onBackPressed();
        return true;
    }

    /**
     * Builds a non-cancelable dialog around the progress layout. showDialog and hideDialog use the
     * dialog stored here, so onCreate calls this before anything else.
     */
    public void setDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.progress, null);
        dialogBuilder.setView(dialogView);
        dialogProgressBar = dialogBuilder.create();
    }
    public void showDialog() {
        dialogProgressBar.show();
    }
    public void hideDialog() {
        dialogProgressBar.dismiss();
    }
}
