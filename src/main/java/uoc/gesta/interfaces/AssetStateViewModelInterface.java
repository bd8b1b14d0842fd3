package uoc.gesta.interfaces;

import uoc.gesta.entity.AssetState;

/**
 * Callbacks through which loading and saving an asset state report back to the ViewModel.
 */
public interface AssetStateViewModelInterface {

    /**
     * Method that add the asset state to ViewModel
     *
     * @param assetState
     */
    void returnAssetState(AssetState assetState);

    /**
     * Method that update the asset state when the changes have been saved successfully
     */
    void updateAssetStateSuccessfully();

    /**
     * Method that update the asset state when the new asset state have been saved successfully
     */
    void insertAssetStateSuccessfully();
}
