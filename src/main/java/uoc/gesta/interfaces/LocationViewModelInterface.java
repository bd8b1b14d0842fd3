package uoc.gesta.interfaces;

import uoc.gesta.entity.Location;

/**
 * Callbacks through which loading and saving a location report back to the ViewModel.
 */
public interface LocationViewModelInterface {
    /**
     * Method that add the location to ViewModel
     *
     * @param location
     */
    void returnLocation(Location location);

    /**
     * Method that update the location when the changes have been saved successfully
     */
    void updateLocationSuccessfully();

    /**
     * Method that update the location when the new location have been saved successfully
     */
    void insertLocationSuccessfully();
}
