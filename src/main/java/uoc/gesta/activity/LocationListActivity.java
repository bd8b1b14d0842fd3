/*
 * Lists all locations from LocationListViewModel in a RecyclerView and shows their count in the
 * title. Tapping a row opens LocationActivity with that row's id under "idLocation", and the
 * floating button opens it with no id. The observer pushes each new list into the adapter. Leaving
 * through Back or Up sets RESULT_OK with an empty intent.
 */
package uoc.gesta.activity;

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
import uoc.gesta.adapter.LocationAdapter;
import uoc.gesta.entity.Location;
import uoc.gesta.viewmodel.LocationListViewModel;

/**
 * LocationList activity class
 * <p>
 */

public class LocationListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView locationList;
    private FloatingActionButton newLocationBtn;
    private LocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);

        // Binding Views
        bindViews();

        // Set toolbar
        setToolbar();

        // Init view model
        LocationListViewModel locationListViewModel = ViewModelProviders.of(this).get(LocationListViewModel.class);

        // Set list adapter
        setListLocationAdapter();

        // New Location button
        newLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationListActivity.this, LocationActivity.class);
                // No "idLocation" extra is sent on this path, unlike a row tap.
                startActivity(intent);
            }
        });

        // Locations subscriber
        locationListViewModel.getLocationList().observe(this, new Observer<List<Location>>() {
            @Override
            public void onChanged(List<Location> locations) {
                // The adapter also receives a null list; only the title waits for a non-null one.
                // For 3 locations the title is the str_locations_ text followed by 3.
                adapter.updateData(locations);
                if(locations != null) {
                    setTitle(getString(R.string.str_locations_) + locations.size());
                }
            }
        });
    }

    /**
     * Binding views
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        locationList = findViewById(R.id.locationList);
        newLocationBtn = findViewById(R.id.newLocationBtn);
    }

    /**
     * Set toolbar
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Set location list adapter
     */
    private void setListLocationAdapter() {
        // Tells the RecyclerView that changes to the adapter's contents do not change the list
        // view's own size.
        locationList.setHasFixedSize(true);

        //use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        locationList.setLayoutManager(layoutManager);

        //specify an adapter
        adapter = new LocationAdapter( new LocationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is looked up by its adapter position, so the id sent comes from the item
                // the adapter holds at that position.
                Location itemSelect = adapter.getItemSelect(position);
                Intent intent = new Intent(LocationListActivity.this, LocationActivity.class);
                intent.putExtra("idLocation", itemSelect.getIdLocation());
                startActivity(intent);
            }
        });
        locationList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routed through onBackPressed so that Up also sets the RESULT_OK result below.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed because that call finishes the activity.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
