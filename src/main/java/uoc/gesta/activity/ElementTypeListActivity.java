/*
 * Lists element types from ElementTypeListViewModel in a RecyclerView and shows their count in the
 * title. The button opens ElementTypeActivity with no extras, which puts it in create mode.
 * Tapping a row passes that row's "idElementType", which puts it in edit mode. Leaving through
 * back or up always returns RESULT_OK to the caller.
 */
package uoc.gesta.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.adapter.ElementTypeAdapter;
import uoc.gesta.entity.ElementType;
import uoc.gesta.viewmodel.ElementTypeListViewModel;

public class ElementTypeListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView elementTypeList;
    private ElementTypeAdapter adapter;
    private FloatingActionButton newElementTypeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_type_list);

        bindViews();
        setToolbar();
        // The view model is kept local because only the observer below uses it.
        ElementTypeListViewModel elementTypeListViewModel = ViewModelProviders.of(this).get(ElementTypeListViewModel.class);
        // The adapter must exist before the observer is added, because onChanged calls
        // adapter.updateData.
        setListElementTypeAdapter();

        newElementTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ElementTypeListActivity.this, ElementTypeActivity.class);
                startActivity(intent);
            }
        });

        elementTypeListViewModel.getElementTypeList().observe(ElementTypeListActivity.this, new Observer<List<ElementType>>() {
            @Override
            public void onChanged(@Nullable List<ElementType> elementTypeList) {
                // updateData gets even a null list. The title is updated only for a non-null list,
                // so three items give the title string followed by "3".
                adapter.updateData(elementTypeList);

                if(elementTypeList!=null){
                    setTitle(getString(R.string.str_element_types_)+elementTypeList.size());
                }
            }
        });
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        elementTypeList = findViewById(R.id.elementTypeList);
        newElementTypeBtn = findViewById(R.id.newElementTypeBtn);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void setListElementTypeAdapter() {
        // setHasFixedSize tells RecyclerView that content changes never resize the list view
        // itself, which saves layout passes.
        elementTypeList.setHasFixedSize(true);

        // create a new linear layout manager
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);

        // use the linear layout manager
        elementTypeList.setLayoutManager(linearLayoutManager);

        // set recycler adapter
        adapter= new ElementTypeAdapter(new ElementTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the clicked row's adapter index. getItemSelect maps it to the
                // ElementType whose id is sent to the edit screen.
                ElementType itemSelect=adapter.getItemSelect(position);

                Intent intent =new Intent(ElementTypeListActivity.this, ElementTypeActivity.class);
                intent.putExtra("idElementType", itemSelect.getIdElementType());
                startActivity(intent);
            }
        });
        elementTypeList.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the result
        // would not reach the caller. The up arrow reaches here too through onSupportNavigateUp.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }
}
