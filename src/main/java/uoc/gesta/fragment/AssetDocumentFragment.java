/*
 * Lists the documents of the asset held in the activity-scoped AssetViewModel and opens
 * DocumentActivity to add or open one. The add button needs storage and camera permission and
 * fails with a toast in offline mode. A list item needs online mode and storage permission and
 * also passes the document id. The RecyclerView, its adapter and the document list observer are
 * created on the first non-null asset emission for each view, and later emissions only reuse them.
 */
package uoc.gesta.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.activity.DocumentActivity;
import uoc.gesta.adapter.AssetDocumentAdapter;
import uoc.gesta.entity.Document;
import uoc.gesta.model.AssetModel;
import uoc.gesta.util.DefaultValues;
import uoc.gesta.util.MethodsUtil;
import uoc.gesta.viewmodel.AssetViewModel;

public class AssetDocumentFragment extends Fragment {

    /**
     * Shared with the activity and its other fragments, so the asset shown here is the one the
     * basic data tab edits.
     */
    private AssetViewModel assetViewModel;
    private AssetDocumentAdapter adapter;
    private RecyclerView assetDocumentList;
    private FloatingActionButton newDocumentBtn;

    public static AssetDocumentFragment newInstance() {
        return new AssetDocumentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        assetViewModel = ViewModelProviders.of(getActivity()).get(AssetViewModel.class);
        View root = inflater.inflate(R.layout.fragment_asset_document, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View v) {
        assetDocumentList = v.findViewById(R.id.assetDocumentList);
        newDocumentBtn = v.findViewById(R.id.newDocumentBtn);
        newDocumentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked before offline mode, so a missing permission shows its
                // toast even when offline.
                if (assetViewModel.getAccessStorageGranted() && assetViewModel.getAccessCameraGranted()) {
                    if (DefaultValues.MODE_OFFLINE) {
                        Toast.makeText(getActivity(), getString(R.string.str_error_action_offline), Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(getContext(), DocumentActivity.class);
                        // Only the asset id is sent. An item click also sends idDocument, so this
                        // intent carries no document id. getValue() must already hold an asset.
                        intent.putExtra("idAsset", assetViewModel.getAsset().getValue().getAsset().getIdAsset());
                        startActivity(intent);
                    }
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.str_error_permission), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assetViewModel.getAsset().observe(getViewLifecycleOwner(), new Observer<AssetModel>() {
            @Override
            public void onChanged(AssetModel assetModel) {

                if (assetModel != null) {
                    // The guard makes the list setup run once per view. Later asset emissions do
                    // not register another document list observer.
                    if (assetDocumentList.getAdapter() == null) {
                        assetDocumentList.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        assetDocumentList.setLayoutManager(layoutManager);
                        adapter = new AssetDocumentAdapter(new AssetDocumentAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // Offline mode is checked first here, the reverse of the add
                                // button's order, and camera permission is not required to open an
                                // existing document.
                                if (DefaultValues.MODE_OFFLINE) {
                                    Toast.makeText(getActivity(), getString(R.string.str_error_action_offline), Toast.LENGTH_LONG).show();
                                }
                                else if (!assetViewModel.getAccessStorageGranted()) {
                                    Toast.makeText(getActivity(), getString(R.string.str_error_permission), Toast.LENGTH_LONG).show();
                                }
                                else {
                                    // Resolves the tapped position through the adapter's current
                                    // data, which the document list observer keeps up to date.
                                    final Document document = adapter.getItemSelect(position);
                                    Intent intent = new Intent(getContext(), DocumentActivity.class);
                                    intent.putExtra("idAsset", assetViewModel.getAsset().getValue().getAsset().getIdAsset());
                                    intent.putExtra("idDocument", document.getIdDocument());
                                    startActivity(intent);
                                }
                            }
                        });

                        assetDocumentList.setAdapter(adapter);
                        // Tied to the view lifecycle, so it is removed with the view. A recreated
                        // view has no adapter, so it runs the setup again.
                        assetViewModel.getDocumentList().observe(getViewLifecycleOwner(), new Observer<List<Document>>() {
                            @Override
                            public void onChanged(List<Document> documents) {
                                // A null list is ignored, and the adapter keeps showing its
                                // previous documents.
                                if (documents != null) {
                                    adapter.updateData(documents);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Runs on each activity creation, independent of whether an asset has loaded.
        if (getActivity() != null) {
            //Ocultar teclado
            MethodsUtil.hideKeyboard(getActivity());
        }
    }

}
