package uoc.gesta.interfaces;

import uoc.gesta.model.AssetModel;

/**
 * Callbacks through which loading and saving an asset report back to the ViewModel.
 */
public interface AssetViewModelInterface {
    /**
     * Method that add the asset model to ViewModel
     *
     * @param assetModel
     */
    void returnAssetModel(AssetModel assetModel);

    /**
     * Method that update the asset model when the changes have been saved successfully
     */
    void updateAssetModelSuccessfully();

    /**
     * Method that update the asset model the new asset model have been saved successfully
     */
    void insertAssetSuccessfully();


}
