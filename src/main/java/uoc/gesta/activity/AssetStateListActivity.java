/*
 * Lists asset states in a RecyclerView fed by AssetStateListViewModel's LiveData and shows their
 * count in the title. Tapping an item opens AssetStateActivity with its idAssetState for editing,
 * and the floating button opens it without extras to create one. Leaving through back or up
 * navigation reports RESULT_OK to the caller.
 */
package uoc.gesta.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.adapter.AssetStateAdapter;
import uoc.gesta.entity.AssetState;
import uoc.gesta.viewmodel.AssetStateListViewModel;

public class AssetStateListActivity extends AppCompatActivity {

    private FloatingActionButton newAssetStateBtn;
    private RecyclerView assetStateList;
    private AssetStateAdapter adapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_state_list);

        //ViewBinding
        bindViews();
        setToolbar();

        //View Model & Adapter
        AssetStateListViewModel assetStateListViewModel = ViewModelProviders.of(this).get(AssetStateListViewModel.class);
        // The adapter must exist before the list observer below is registered, because onChanged
        // calls adapter.updateData directly.
        setListAssetStateAdapter();

        //ViewEvents
        newAssetStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Inicia NewAssetState
                Intent intent = new Intent(AssetStateListActivity.this, AssetStateActivity.class);
                // No extras are attached, so AssetStateActivity starts in create mode.
                startActivity(intent);
            }
        });

        //Data Binding
        assetStateListViewModel.getAssetStateList().observe(this, new Observer<List<AssetState>>() {
            @Override
            public void onChanged(List<AssetState> assetList) {
                // The adapter receives the list even when it is null; only the title update is
                // skipped then. The title is the label followed by the size, so three states give
                // the label plus 3.
                adapter.updateData(assetList);
                if (assetList != null){
                    setTitle(getString(R.string.str_asset_state_) + assetList.size());
                }
            }
        });
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        assetStateList = findViewById(R.id.assetStateList);
        newAssetStateBtn = findViewById(R.id.newAssetStateBtn);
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

    private void setListAssetStateAdapter() {
        // Fixed size tells the RecyclerView that changes to its items do not alter its own
        // dimensions.
        assetStateList.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        assetStateList.setLayoutManager(layoutManager);

        // specify an adapter with an anonymous class
        adapter = new AssetStateAdapter(new AssetStateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int selected) {
                // The clicked position is mapped back to its AssetState, and its id is sent as the
                // idAssetState extra that AssetStateActivity reads to enter edit mode.
                AssetState itemSelect = adapter.getItemSelect(selected);
                //Inicia edición del estado
                Intent intent = new Intent(AssetStateListActivity.this, AssetStateActivity.class);
                intent.putExtra("idAssetState", itemSelect.getIdAssetState());
                startActivity(intent);
            }
        });
        assetStateList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() { //back button pressed
        // Routes up navigation through onBackPressed so it also sets the result below.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK with an empty intent is set before the default back handling finishes the
        // activity, so back and up report the same result.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
