/*
 * Lets the user create an element type, or edit the text of an existing one. loadData picks the
 * mode: any intent extras mean edit mode, which loads "idElementType" into the text field; no
 * extras mean create mode. Saving copies the field text into ElementTypeViewModel and calls
 * saveElementType. The getError observer shows a toast, and the getSaveSuccessfully observer shows
 * a toast and closes the screen. Before each save, a missing network sets the static
 * DefaultValues.MODE_OFFLINE flag.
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
import uoc.gesta.entity.ElementType;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.ElementTypeViewModel;

public class ElementTypeActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextInputEditText elementTxt;
    private MaterialButton cancelBtn;
    private MaterialButton createBtn;
    private ElementTypeViewModel elementTypeViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_type);

        bindViews();
        setToolbar();
        elementTypeViewModel = ViewModelProviders.of(this).get(ElementTypeViewModel.class);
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
                if(!MethodsUtil.isNetworkDeviceAvailable(ElementTypeActivity.this)){
                    // MODE_OFFLINE is static and shared across the app. This handler only ever
                    // sets it to true and never back to false.
                    DefaultValues.MODE_OFFLINE=true;
                }

                // The save runs whether or not the network is up. The offline flag set just before
                // is the only difference.
                saveElementType();
            }
        });

        elementTypeViewModel.getError().observe(ElementTypeActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                // Null and empty strings are ignored, so clearing the error with "" shows nothing.
                if (errorMessage!=null && !errorMessage.equals("")) {
                    Toast.makeText(ElementTypeActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        elementTypeViewModel.getSaveSuccessfully().observe(ElementTypeActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String successMessage) {
                // A non-empty success message both shows a toast and ends the activity. An empty
                // or null value leaves the form open.
                if (successMessage!=null && !successMessage.equals("")) {
                    Toast.makeText(ElementTypeActivity.this, successMessage, Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        });
    }

    private void bindViews(){
        elementTxt = findViewById(R.id.elementTxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        createBtn = findViewById(R.id.createBtn);
        toolbar = findViewById(R.id.toolbar);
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
        // Any extras at all trigger edit mode, even without "idElementType", in which case a null
        // id is passed to loadDataElementType. Edit mode relabels the button to save, hides cancel
        // and changes the title.
        if(getIntent().getExtras()!=null) {

            String idElementType=getIntent().getExtras().getString("idElementType");
            elementTypeViewModel.setEditMode(true);

            createBtn.setText(R.string.str_save);
            cancelBtn.setVisibility(View.GONE);
            setTitle(getString(R.string.str_edit_element_type));

            elementTypeViewModel.loadDataElementType(idElementType);
            // The field is filled each time the element type data changes. A null value leaves the
            // current text untouched.
            elementTypeViewModel.getElementTypeData().observe(ElementTypeActivity.this, new Observer<ElementType>() {
                @Override
                public void onChanged(ElementType elementTypeData) {
                    if(elementTypeData!=null){
                        elementTxt.setText(elementTypeData.getText());
                    }
                }
            });
        }else{
            setTitle(getString(R.string.str_create_element_type));
            elementTypeViewModel.setEditMode(false);
        }
    }

    private void saveElementType(){
        // getText can return null, in which case an empty string is stored. The view model decides
        // how to handle empty text.
        if(elementTxt.getText()!=null) {
            elementTypeViewModel.setTextElementType(elementTxt.getText().toString());
        }else{
            elementTypeViewModel.setTextElementType("");
        }

        elementTypeViewModel.saveElementType();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }
}
