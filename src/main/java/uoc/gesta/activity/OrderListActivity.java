/*
 * Lets the user build a sort order by moving items between two lists, then hands the result back
 * to the caller. The OrderModel received under the "order" extra goes to OrderListViewModel, which
 * holds both the option list and the selected list. Each adapter shows one of those lists. A tap
 * moves an item to the other list and refreshes both adapters, clear rebuilds both lists, and
 * apply returns the view model's OrderModel.
 */
package uoc.gesta.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import uoc.gesta.R;
import uoc.gesta.adapter.OrderItemAdapter;
import uoc.gesta.model.OrderItem;
import uoc.gesta.model.OrderModel;
import uoc.gesta.viewmodel.OrderListViewModel;

public class OrderListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView optionList;
    private RecyclerView selectedList;
    private MaterialButton clearBtn, applyBtn;

    private OrderListViewModel orderListViewModel;
    private OrderItemAdapter adapterOptionsToSelect, adapterSelectedOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // Views are bound first because the fields stay null until findViewById fills them. The
        // view model is then obtained before loadData and both adapters, which all read from it.
        bindViews();
        setToolbar();

        // inicia viewmodel
        orderListViewModel = ViewModelProviders.of(this).get(OrderListViewModel.class);

        // carga datos
        loadData();

        // configurar adapter
        setAdapterOptionsToSelect();

        // configura adapter seleccionado
        setAdapterSelectedOptions();

        // escucha boton limpiar
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOrderOptions();
            }
        });

        // escucha boton aplicar
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyOrderOptions();
            }
        });
    }

    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        optionList = findViewById(R.id.optionList);
        selectedList = findViewById(R.id.selectedList);

        clearBtn = findViewById(R.id.clearBtn);
        applyBtn = findViewById(R.id.applyBtn);
    }

    public void setToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setTitle(getString(R.string.str_list_order));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The up-arrow icon may be absent, so it is tinted only when present; SRC_ATOP paints
            // white over the icon's opaque pixels only.
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reads the OrderModel sent by the calling activity under the "order" key; this must run
     * before the adapters are built, since they take their first lists from the view model.
     */
    public void loadData() {
        // recupera orden
        orderListViewModel.setOrderModel((OrderModel) getIntent().getSerializableExtra("order"));
    }

    // configura para seleccionar
    public void setAdapterOptionsToSelect() {
        optionList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderListActivity.this);
        optionList.setLayoutManager(layoutManager);

        final Context contextToSelect = OrderListActivity.this;
        adapterOptionsToSelect = new OrderItemAdapter(new OrderItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the tapped row: remove(position) returns the item, which is appended to
                // the selected list. Example: tapping position 1 of [A, B, C] leaves [A, C] and
                // puts B at the end of the selected list. Both adapters refresh because both lists
                // changed.
                OrderItem selectItem = orderListViewModel.getOptionList().remove(position);
                orderListViewModel.getSelectedList().add(selectItem);
                adapterOptionsToSelect.updateData(orderListViewModel.getOptionList());
                adapterSelectedOptions.updateData(orderListViewModel.getSelectedList());
            }
        }, orderListViewModel.getOptionList(), contextToSelect);

        optionList.setAdapter(adapterOptionsToSelect);
    }

    // configura seleccionados
    public void setAdapterSelectedOptions() {
        selectedList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderListActivity.this);
        selectedList.setLayoutManager(layoutManager);

        final Context contextSelected = OrderListActivity.this;
        adapterSelectedOptions = new OrderItemAdapter(new OrderItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reverse move: the item is appended at the end of the option list, so it may not
                // return to its earlier place.
                OrderItem deselectedItem = orderListViewModel.getSelectedList().remove(position);
                orderListViewModel.getOptionList().add(deselectedItem);
                adapterSelectedOptions.updateData(orderListViewModel.getSelectedList());
                adapterOptionsToSelect.updateData(orderListViewModel.getOptionList());
            }
        }, orderListViewModel.getSelectedList(), contextSelected);

        selectedList.setAdapter(adapterSelectedOptions);
    }

    // reset datos para configurar el orden
    public void clearOrderOptions() {
        // Rebuilds the option list and empties the selected list in the view model, then pushes
        // both to the adapters so the screen matches.
        orderListViewModel.initOptionList();
        orderListViewModel.resetSelectedList();
        adapterOptionsToSelect.updateData(orderListViewModel.getOptionList());
        adapterSelectedOptions.updateData(orderListViewModel.getSelectedList());
    }

    // retorna nuevo orden
    public void applyOrderOptions() {
        // The result uses the same "order" key the input arrived with; RESULT_OK sets it apart
        // from leaving by back or up.
        Intent intent = new Intent();
        intent.putExtra("order", orderListViewModel.getOrderModel());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like back and finishes without setting a result; returning
        // true marks it handled.
        onBackPressed();
        return true;
    }
}
