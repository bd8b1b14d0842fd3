/*
 * Shows the history entries of the asset held in the activity-scoped AssetViewModel as a list.
 * onCreateView fetches the shared view model, inflates the layout and lets bindViews find the
 * RecyclerView. onActivityCreated then observes the asset. On the first non-null asset it builds
 * the layout manager and adapter, then observes the history list and hands each non-null list to
 * the adapter. onActivityCreated depends on the view model and list field that onCreateView sets
 * first.
 */
package uoc.gesta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.adapter.AssetHistoryAdapter;
import uoc.gesta.entity.History;
import uoc.gesta.model.AssetModel;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.AssetViewModel;

public class AssetHistoryFragment extends Fragment {

    private RecyclerView assetHistoryList;
    private AssetHistoryAdapter adapter;
    private AssetViewModel assetViewModel;

    public static AssetHistoryFragment newInstance() {
        return new AssetHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Scoping to the activity returns the same AssetViewModel instance to any fragment of that
        // activity that asks for it, so the asset and history come from shared state.
        assetViewModel = ViewModelProviders.of(getActivity()).get(AssetViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_asset_history, container, false);

        // Setup views
        bindViews(view);

        return view;
    }

    /**
     * Binds views
     *
     * @param view This param contains the fragment view
     */
    private void bindViews(View view) {
        this.assetHistoryList = view.findViewById(R.id.assetHistoryList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view lifecycle owner ties this observation to the current view, so it stops when
        // that view is destroyed.
        assetViewModel.getAsset().observe(getViewLifecycleOwner(), new Observer<AssetModel>() {
            @Override
            public void onChanged(AssetModel assetModel) {
                if (assetModel != null) {
                    // Setup runs only on the first non-null asset of each view. Later asset
                    // changes reuse the adapter, so the history observer is registered once per view.
                    if (assetHistoryList.getAdapter() == null) {
                        // Lets the RecyclerView skip re-measuring itself when only the adapter
                        // contents change.
                        assetHistoryList.setHasFixedSize(true);
                        // use a LinearLayoutManager
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        assetHistoryList.setLayoutManager(mLayoutManager);

                        adapter = new AssetHistoryAdapter(new AssetHistoryAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                            }
                        }, getActivity());
                        assetHistoryList.setAdapter(adapter);
                        assetViewModel.getHistoryList().observe(getViewLifecycleOwner(), new Observer<List<History>>() {
                            @Override
                            public void onChanged(List<History> histories) {
                                // A null history list is ignored, so the adapter keeps the last
                                // rows it was given.
                                if (histories != null) {
                                    adapter.updateData(histories);
                                }
                            }
                        });

                    }
                }
            }
        });

        // getActivity can return null once the fragment is detached, so hideKeyboard is only
        // called with a live activity.
        if (getActivity() != null) {
            MethodsUtil.hideKeyboard(getActivity());
        }

    }
}
